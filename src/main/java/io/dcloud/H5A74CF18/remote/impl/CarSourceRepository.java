package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CarSource;
import io.dcloud.H5A74CF18.remote.contract.CarSourceContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ab;

/**
 * Holds no service field; every call fetches one from ApiClient.
 */
public class CarSourceRepository implements CarSourceContract.CarSourceModel {
    @Override
    public g_2<BaseData<ArrayList>> searchCarSource(@NonNull ab body) {
        // The payload is a raw ArrayList, so element types are not checked at compile time and
        // callers must cast.
        return ApiClient.getInstance().createService()
                .deleteRoute(body)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<List<CarSource>>> loadCarSources(@NonNull ab body) {
        // Typed as a list of CarSource, unlike searchCarSource.
        return ApiClient.getInstance().createService()
                .listRoutes(body)
                .a(SchedulerTransformer.applySchedulers());
    }
}
