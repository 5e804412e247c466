/*
 * Declares the car-info screen. The model has a typed car-list load and a deletion. The view
 * reports empty, progress, error and hidden-loading states and hands out its LoadToast, and the
 * abstract presenter is bound to both.
 */
package io.dcloud.H5A74CF18.contract;

import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.view.loadtoast.LoadToast;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Contract for loading and deleting cars.
 */
public interface CarInfoContract {
    interface CarInfoModel extends BaseModel {
        Observable<BaseData<List<Car>>> loadCars(RequestBody body);

        /**
         * Deletion returns only the untyped wrapper.
         */
        Observable<BaseData> deleteCar(RequestBody body);
    }

    interface CarInfoView extends BaseView {
        LoadToast getLoadToast();

        /**
         * Kept apart from showError, so an empty result and a failure can be shown differently.
         */
        void showEmpty();

        void showProgress(String msg);

        void hideLoading();

        /**
         * The message may be null, so implementations must cope with a missing text.
         */
        void showError(@Nullable String err);
    }

    abstract class CarInfoPresenter extends BasePresenter<CarInfoView, CarInfoModel> {
    }
}
