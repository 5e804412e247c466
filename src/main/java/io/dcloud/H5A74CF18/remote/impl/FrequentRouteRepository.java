/*
 * Loads and deletes frequently used routes through getSettingRoute and getRouteSettingDel. Both
 * use one ApiService stored at construction, and both are composed with the scheduler transformer.
 */
package io.dcloud.H5A74CF18.remote.impl;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.OftenGoTheRouteBean;
import io.dcloud.H5A74CF18.contract.OftenGoTheRouteContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.RequestBody;

public class FrequentRouteRepository implements OftenGoTheRouteContract.OftenRouteModel {


    private ApiService api = ApiClient.getInstance().createService();

    @Override
    public Observable<BaseData<OftenGoTheRouteBean>> loadRoutes(RequestBody params) {
        // Emits one OftenGoTheRouteBean payload rather than a list.
        return api.getSettingRoute(params)
                .compose(SchedulerTransformer.applySchedulers());

    }

    @Override
    public Observable<BaseData> deleteRoute(RequestBody params) {
        // Deletion returns untyped BaseData.
        return api.getRouteSettingDel(params)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
