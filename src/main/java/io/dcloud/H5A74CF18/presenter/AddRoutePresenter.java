/*
 * Drives the add-route screen. loadCars sends an empty body to CarListRepository and hands the
 * returned car list to the view. publishRoute sends the view's route fields to the same
 * repository. On success it shows a tip and tells the view the route was published. Both methods
 * clear and refill the shared params map before building their body, and register their observers
 * through getDisposables(). Each opens the loading dialog when the subscription starts and closes
 * it in onComplete.
 */
package io.dcloud.H5A74CF18.presenter;

import com.google.gson.JsonObject;

import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.contract.AddRouteContract;
import io.dcloud.H5A74CF18.remote.impl.CarListRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.ui.carsource.AddRouteActivity;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class AddRoutePresenter extends AddRouteContract.AddRoutePresenter {
    private AddRouteActivity activity;

    /**
     * Creates the params map that both request methods clear and refill, so it must exist before
     * either is called.
     */
    public AddRoutePresenter(AddRouteContract.AddRouteView view,AddRouteActivity activity) {
        this.activity = activity;
        this.view = view;
        model = new CarListRepository();
        params = new HashMap<>();
    }

    public void loadCars(){
        // An empty map makes the body for the car list, and clearing it drops any route fields
        // left by an earlier publishRoute.
        params.clear();
        model.loadCars(buildJsonBody(params)).subscribe(new BaseObserver<BaseData<List<Car>>>(getDisposables()) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // No message text is passed here, unlike the publish dialog.
                view.showLoadingDialog(null);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(BaseData<List<Car>> listBaseData) {
                super.onSuccess(listBaseData);
                // getData() is passed on without a check, so a null list reaches showCars as null.
                view.showCars(listBaseData.getData());
            }
        });
    }

    /**
     * Request body is exactly what the view returns from getRouteParams; earlier params are cleared
     * first.
     */
    public void publishRoute(){
        params.clear();
        params.putAll(view.getRouteParams());
        model.addRoute(buildJsonBody(params)).subscribe(new BaseObserver<JsonObject>(getDisposables()) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                view.showLoadingDialog("发布中...");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                super.onSuccess(jsonObject);
                view.showTip(true,"发布成功");
                // Runs only on success, after the tip has been shown.
                view.onRoutePublished();
            }
        });
    }
}
