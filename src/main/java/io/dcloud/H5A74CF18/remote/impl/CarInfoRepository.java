/*
 * Loads and submits car settings through two service calls. Both share one ApiService fetched when
 * the repository is built, and both pass through the scheduler transformer.
 */
package io.dcloud.H5A74CF18.remote.impl;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CarSting;
import io.dcloud.H5A74CF18.contract.CarSettingContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.RequestBody;

public class CarInfoRepository implements CarSettingContract.CarSettingModel {
    /**
     * Created once per instance at construction, so both methods reuse the same service object for
     * this repository's lifetime.
     */
    private ApiService api = ApiClient.getInstance().createService();

    @Override
    public Observable<BaseData<CarSting>> loadCarSetting(RequestBody body) {
        return api.getRouteSetting(body)
                .compose(SchedulerTransformer.applySchedulers());

    }

    @Override
    public Observable<JsonObject> submitCarSetting(RequestBody body) {
        // Returns the raw JsonObject, leaving result parsing to the caller.
        return api.getRouteSettingEdit(body).compose(SchedulerTransformer.applySchedulers());
    }

}
