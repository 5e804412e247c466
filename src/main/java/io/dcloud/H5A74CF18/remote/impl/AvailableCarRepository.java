package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.contract.CarAdapterContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Holds no state; each load builds a fresh service from ApiClient.
 */
public class AvailableCarRepository implements CarAdapterContract.CarAdapterModel {
    @Override
    public Observable<BaseData<List<Car>>> loadCars(@NonNull RequestBody body) {
        // The same getCarList endpoint also backs the other car repositories, so a change there
        // affects them all.
        return ApiClient.getInstance().createService()
                .getCarList(body)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
