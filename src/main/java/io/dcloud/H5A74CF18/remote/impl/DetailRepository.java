package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.bean.Detail;
import io.dcloud.H5A74CF18.remote.contract.DetailContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ab;

/**
 * Stateless; each call obtains its own service from ApiClient.
 */
public class DetailRepository implements DetailContract.DetailModel {
    @Override
    public g_2<BaseData<List<Detail>>> loadDetail(@NonNull ab body) {
        // Returns details as a typed List of Detail.
        return ApiClient.getInstance().createService()
                .getOrderDetailList(body)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<ArrayList>> loadDetailItems(@NonNull ab body) {
        // Raw ArrayList payload, so element types are unchecked.
        return ApiClient.getInstance().createService()
                .confirmOrder(body)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<List<Car>>> loadCars(ab params) {
        // Same listCars call as CarRepository.loadCars, but params is not marked NonNull.
        return ApiClient.getInstance().createService()
                .listCars(params)
                .a(SchedulerTransformer.applySchedulers());
    }
}
