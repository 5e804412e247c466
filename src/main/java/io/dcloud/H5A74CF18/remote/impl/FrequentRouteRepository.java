package io.dcloud.H5A74CF18.remote.impl;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.OftenGoTheRouteBean;
import io.dcloud.H5A74CF18.remote.contract.OftenGoTheRouteContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.ab;

/**
 * Keeps one service for both route calls, created at construction.
 */
public class FrequentRouteRepository implements OftenGoTheRouteContract.OftenRouteModel {


    private ApiService api = ApiClient.getInstance().createService();

    @Override
    public g_2<BaseData<OftenGoTheRouteBean>> loadRoutes(ab params) {
        // The response holds a single OftenGoTheRouteBean inside BaseData.
        return api.getRouteSetting(params)
                .a(SchedulerTransformer.applySchedulers());

    }

    @Override
    public g_2<BaseData> deleteRoute(ab params) {
        // Only the envelope is typed; no payload comes back.
        return api.deleteRouteSetting(params)
                .a(SchedulerTransformer.applySchedulers());
    }
}
