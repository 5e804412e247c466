/*
 * Presenter for the vehicle list screen: it loads the user's cars and deletes one car through
 * CarRepository. Both requests clear the shared params map, put the stored token in it, and send
 * it as a JSON body. Results go back to the caller through ValueListener callbacks. The view gets
 * progress, empty-state and load-toast feedback from the BaseObserver callbacks, and each observer
 * is given getDisposables().
 */
package io.dcloud.H5A74CF18.presenter;

import io.reactivex.disposables.Disposable;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.App;
import io.dcloud.H5A74CF18.contract.CarInfoContract;
import io.dcloud.H5A74CF18.remote.impl.CarRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.utils.SpUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 车辆信息业务逻辑类
 */
public class CarPresenter
        extends CarInfoContract.CarInfoPresenter {


    /**
     * Sets up the view, the repository and a fresh params map. These fields are inherited from the
     * contract's presenter base class.
     */
    public CarPresenter(CarInfoContract.CarInfoView view) {
        this.view = view;
        this.model = new CarRepository();
        this.params = new HashMap<>();
    }

    /**
     * The int argument is not used, and the request carries only the token. The listener is called
     * only when both the response and its data are non-null. When data is null, nothing is
     * delivered and onSuccess makes no view call.
     */
    public void loadCars(int i, final Listeners.ValueListener<List<Car>> listener) {
        params.clear();
        // The token comes from shared preferences with a "" default, so the key is still sent when
        // nothing is stored.
        params.put("token", SpUtils.get(App.getContext(), "token", ""));
        model.loadCars(buildJsonBody(params)).subscribe(new BaseObserver<BaseData<List<Car>>>(getDisposables()) {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                if (view != null)
                    view.showProgress("正在加载车辆列表...");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (view != null)
                    view.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                // A failure switches the view to its empty state instead of showing an error
                // message.
                super.onError(throwable);
                if (view != null)
                    view.showEmpty();
            }

            @Override
            public void onSuccess(BaseData<List<Car>> carBaseData) {
                super.onSuccess(carBaseData);
                if (carBaseData != null) {
                    if (carBaseData.getData() != null) {
                        if (listener != null) {
                            listener.onValue(carBaseData.getData());
                        }
                    }
                }
            }
        });
    }

    /**
     * 删除车辆
     * @param carId 车辆id
     */
    public void deleteCar(int carId, final int position, final Listeners.ValueListener<Integer> listener) {
        // The position argument is never sent to the server. It is handed back to the listener on
        // success, so the caller knows which row was deleted.
        params.clear();
        params.put("token", SpUtils.get(App.getContext(), "token", ""));
        params.put("id", carId);
        model.deleteCar(this.buildJsonBody(params)).subscribe(new BaseObserver<BaseData>(getDisposables()){
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                view.getLoadToast().setText("删除中...").show();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                view.getLoadToast().error();
            }

            @Override
            public void onSuccess(BaseData baseData) {
                super.onSuccess(baseData);
                // The success toast is shown before the listener runs, so the toast updates even
                // if the listener throws.
                view.getLoadToast().success();
                if (listener != null){
                    listener.onValue(position);
                }
            }
        });
    }

}
