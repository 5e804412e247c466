package io.dcloud.H5A74CF18.contract;

import android.support.annotation.Nullable;

import io.a.g_2;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.view.loadtoast.LoadToast;

import java.util.List;

import okhttp3.ab;

/**
 * Contract for loading cars and submitting car information.
 */
public interface CarInfoContract {
    interface CarInfoModel extends BaseModel {
        g_2<BaseData<List<Car>>> loadCars(ab body);

        /**
         * Submission returns only the untyped wrapper.
         */
        g_2<BaseData> submitCarInfo(ab body);
    }

    interface CarInfoView extends BaseView {
        LoadToast getLoadToast();

        /**
         * Shown when the loaded car list has nothing to display.
         */
        void showEmpty();

        void hideLoading();

        void showError(@Nullable String err);
    }

    abstract class CarInfoPresenter extends BasePresenter<CarInfoView, CarInfoModel> {
    }
}
