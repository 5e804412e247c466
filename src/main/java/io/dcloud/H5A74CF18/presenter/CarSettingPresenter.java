/*
 * Loads and saves one settings record through CarInfoRepository, using the params map inherited
 * from the contract presenter as the JSON request body. loadCarSetting sends an empty body and
 * passes the returned BaseData<CarSting> to the view. updateCarSetting replaces the map's contents
 * with the view's getParameter() values and submits them. Both calls show a loading dialog when
 * the observer subscribes and dismiss it in onComplete. Each subscription is registered with
 * getDisposables().
 */
package io.dcloud.H5A74CF18.presenter;

import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CarSting;
import io.dcloud.H5A74CF18.contract.CarSettingContract;
import io.dcloud.H5A74CF18.remote.impl.CarInfoRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * Presenter for the smart-match settings screen: loads the current settings and submits edits,
 * showing a loading dialog for the length of each request.
 */
public class CarSettingPresenter extends CarSettingContract.CarSettingPresenter {

    /**
     * The activity argument is not kept; only the view, a new repository and an empty params map
     * are set up.
     */
    public CarSettingPresenter(CarSettingContract.CarSettingView view, BaseActivity activity) {
        this.view = view;
        model = new CarInfoRepository();
        params = new HashMap<>();
    }

    public void loadCarSetting() {
        try {
            // The shared params map is cleared first so keys left by an earlier updateCarSetting
            // call are not sent with the load request.
            params.clear();
            // After the clear above, the body is built from an empty map, so the load request
            // carries no fields.
            RequestBody body = buildJsonBody(this.params);
            model.loadCarSetting(body)
                    .subscribe(new BaseObserver<BaseData<CarSting>>(getDisposables()) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // The dialog appears at subscription time, before any response
                            // arrives, and stays up until onComplete.
                            view.showLoadingDialog("请稍候...");
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            view.dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(BaseData<CarSting> settingData) {
                            super.onSuccess(settingData);
                            view.showCarSetting(settingData);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateCarSetting() {
        try {
            // Clearing before putAll leaves exactly the keys the view returns, with no keys left
            // over from an earlier request.
            params.clear();
            params.putAll(view.getParameter());
            model.submitCarSetting(buildJsonBody(this.params))
                    .subscribe(new BaseObserver<JsonObject>(getDisposables()) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            view.showLoadingDialog("修改中...");
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            view.dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(JsonObject jsonObject) {
                            super.onSuccess(jsonObject);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
