/*
 * Loads cars from a non-null request body as a typed list of Car. The view exposes its
 * CarListAdapter along with status, failure and action callbacks. The abstract presenter only
 * fixes these view and model types for BasePresenter.
 */
package io.dcloud.H5A74CF18.contract;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.adapter.CarListAdapter;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;

import java.util.List;

import okhttp3.RequestBody;

public interface CarAdapterContract {
    interface CarAdapterModel extends BaseModel {
        Observable<BaseData<List<Car>>> loadCars(@NonNull RequestBody body);
    }

    interface CarAdapterView extends BaseView {
        void showStatus(int status);

        /**
         * Takes an int type together with the Throwable, so a failure carries both a code and its
         * cause.
         */
        void showFailure(int type, Throwable e);

        void showAction(int action);

        CarListAdapter getAdapter();
    }

    abstract class CarAdapterPresenter extends BasePresenter<CarAdapterView, CarAdapterModel> {
    }
}
