/*
 * Loading returns the settings typed as CarSting inside BaseData, while submitting returns raw
 * JSON. The view supplies the submitted values as a map and has separate loading states for the
 * screen and for a dialog.
 */
package io.dcloud.H5A74CF18.contract;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CarSting;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Contract for loading and submitting the smart-match car settings.
 */
public interface CarSettingContract {
    interface CarSettingModel extends BaseModel {
        Observable<BaseData<CarSting>> loadCarSetting(RequestBody body);

        Observable<JsonObject> submitCarSetting(RequestBody body);
    }

    interface CarSettingView extends BaseView {
        /**
         * Values are untyped Objects, so each entry's type is set only by the view that builds the
         * map.
         */
        Map<String, Object> getParameter();

        /**
         * Receives the whole BaseData wrapper rather than only the CarSting inside it.
         */
        void showCarSetting(BaseData<CarSting> data);

        void showError(@Nullable String err);

        void hideLoading();

        void showLoadingDialog(String message);

        void dismissLoadingDialog();
    }

    abstract class CarSettingPresenter extends BasePresenter<CarSettingView, CarSettingModel> {

    }
}
