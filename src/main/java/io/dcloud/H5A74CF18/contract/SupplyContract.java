package io.dcloud.H5A74CF18.contract;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.adapter.KotlinSupplyAdapter;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CallIdBean;
import io.dcloud.H5A74CF18.bean.EventConfig;
import io.dcloud.H5A74CF18.bean.Supply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Contract for the supply screens, which load lists, matches and events, send complaints, and
 * record calls and their call id.
 */
public interface SupplyContract {
    interface SupplyModel extends BaseModel {
        Observable<BaseData<ArrayList<Supply>>> loadSupplies(RequestBody body);

        /**
         * Complaints and redial records answer with a raw ArrayList, so elements must be cast by
         * the caller.
         */
        Observable<BaseData<ArrayList>> submitComplaint(RequestBody body);

        /**
         * The call id is returned typed as CallIdBean.
         */
        Observable<BaseData<CallIdBean>> requestCallId(RequestBody body);

        Observable<BaseData<ArrayList<EventConfig>>> loadEventConfigs(RequestBody body);

        /**
         * Records a call to a goods owner; the payload is a plain String.
         */
        Observable<BaseData<String>> saveRecord(RequestBody body);

        Observable<BaseData<ArrayList>> saveRedialRecord(RequestBody body);

        Observable<BaseData<ArrayList<Supply>>> loadRouteMatches(RequestBody body);

        Observable<BaseData<ArrayList<Supply>>> loadCarMatches(RequestBody body);
    }

    interface SupplyView extends BaseView {
        /**
         * The type argument tells the view which source the list came from.
         */
        void showSupplies(List<Supply> data, int type);

        /**
         * The view gets the whole wrapper rather than only the raw list.
         */
        void showComplaintResult(BaseData<ArrayList> data);

        void showEventConfigs(ArrayList<EventConfig> data);

        void showStatus(int type);

        KotlinSupplyAdapter getAdapter();

        /**
         * The presenter pulls its request parameters from the view.
         */
        Map<String, Object> getParams();

    }

    abstract class SupplyPresenter extends BasePresenter<SupplyView, SupplyModel> {
    }
}
