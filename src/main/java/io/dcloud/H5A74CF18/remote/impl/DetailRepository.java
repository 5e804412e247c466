/*
 * Backs the order-detail model with three pass-through calls: order details, order confirmation
 * and the car list. Each takes the body unchanged and applies the scheduler transformer. The car
 * list shares getCarList with other repositories, so its shape is BaseData of List<Car> in each of
 * them.
 */
package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.bean.Detail;
import io.dcloud.H5A74CF18.contract.DetailContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class DetailRepository implements DetailContract.DetailModel {
    @Override
    public Observable<BaseData<List<Detail>>> loadDetail(@NonNull RequestBody body) {
        // Even a single order's details arrive as a List<Detail>, so callers must handle an empty
        // list as well as several entries.
        return ApiClient.getInstance().createService()
                .getOrderDetail(body)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<ArrayList>> handleOrder(@NonNull RequestBody body) {
        // Confirmation yields BaseData of a raw ArrayList whose elements are unchecked.
        return ApiClient.getInstance().createService()
                .confirmOrder(body)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<List<Car>>> loadCars(RequestBody params) {
        // Same getCarList call as CarRepository.loadCars, but params is not marked NonNull.
        return ApiClient.getInstance().createService()
                .getCarList(params)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
