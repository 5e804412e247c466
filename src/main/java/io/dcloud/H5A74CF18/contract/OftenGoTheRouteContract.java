/*
 * Frequent routes load as one OftenGoTheRouteBean inside BaseData and are deleted through an
 * untyped wrapper. The view exposes its adapter and LoadToast and can end a refresh. The abstract
 * presenter binds these types for BasePresenter.
 */
package io.dcloud.H5A74CF18.contract;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.adapter.OftenGoTheRouteAdapter;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.OftenGoTheRouteBean;
import io.dcloud.H5A74CF18.view.loadtoast.LoadToast;

import okhttp3.RequestBody;

public interface OftenGoTheRouteContract {
    interface OftenRouteModel extends BaseModel {
        /**
         * The payload is a single bean, not a list, so any routes are read from inside it.
         */
        Observable<BaseData<OftenGoTheRouteBean>> loadRoutes(RequestBody body);

        Observable<BaseData> deleteRoute(RequestBody body);
    }

    interface OftenRouteView extends BaseView {
        LoadToast getLoadToast();

        /**
         * Ends the refresh once a load is over.
         */
        void finishRefresh();

        OftenGoTheRouteAdapter getAdapter();
    }

    abstract class OftenRoutePresenter extends BasePresenter<OftenRouteView, OftenRouteModel> {

    }
}
