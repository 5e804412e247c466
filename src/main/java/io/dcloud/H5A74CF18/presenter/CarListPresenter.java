/*
 * Loads the list of cars for a screen backed by an adapter, sending only the stored token. mode
 * decides how the result is applied: 12 and 9 replace the adapter's contents, 11 appends to them,
 * and any other mode leaves the adapter unchanged. The same mode goes to showStatus at subscribe,
 * showFailure on error and showAction on completion.
 */
package io.dcloud.H5A74CF18.presenter;

import io.dcloud.H5A74CF18.App;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.contract.CarAdapterContract;
import io.dcloud.H5A74CF18.remote.impl.AvailableCarRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.utils.SpUtils;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarListPresenter extends CarAdapterContract.CarAdapterPresenter {
    private BaseActivity activity;

    public CarListPresenter(CarAdapterContract.CarAdapterView view, BaseActivity activity) {
        this.view = view;
        model = new AvailableCarRepository();
        this.activity = activity;
    }

    public void loadCarList(final int page, long startTime, final int mode) {
        // A new map for each call keeps this body separate from other requests. The token is read
        // from preferences on every call, so a newly stored token is picked up.
        Map<String,Object> params = new HashMap<>();
        params.clear();
        String token = String.valueOf(SpUtils.get(App.getContext(), "token",""));
        params.put("token",token);
        model.loadCars(buildJsonBody(params)).subscribe(new BaseObserver<BaseData<List<Car>>>(getDisposables()) {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                view.showStatus(mode);
            }

            @Override
            public void onNext(BaseData<List<Car>> listBaseData) {
                // super.onNext runs before the adapter is updated.
                super.onNext(listBaseData);
                handleData(listBaseData);
            }

            void handleData(BaseData<List<Car>> data) {
                // Example: if three cars arrive, mode 11 adds them after the rows already shown,
                // while mode 9 or 12 shows only those three.
                if (mode == 12 || mode == 9)
                    view.getAdapter().setNewData(data.getData());
                if (mode == 11) {
                    view.getAdapter().addData(data.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showFailure(mode, e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.showAction(mode);
            }
        });
    }
}
