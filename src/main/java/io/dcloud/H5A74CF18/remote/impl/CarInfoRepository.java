package io.dcloud.H5A74CF18.remote.impl;

import com.google.gson.JsonObject;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CarSting;
import io.dcloud.H5A74CF18.remote.contract.CarStingContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.ab;

/**
 * One service is built at construction and shared by load and submit.
 */
public class CarInfoRepository implements CarStingContract.CarStingModel {
    private ApiService api = ApiClient.getInstance().createService();

    @Override
    public g_2<BaseData<CarSting>> loadCarSting(ab body) {
        // The body is sent as given; the response is wrapped in BaseData.
        return api.getCarSetting(body)
                .a(SchedulerTransformer.applySchedulers());

    }

    @Override
    public g_2<JsonObject> submitCarSting(ab body) {
        // Submit returns a raw JsonObject, so success must be read from its fields by the caller.
        return api.editRouteSetting(body).a(SchedulerTransformer.applySchedulers());
    }

}
