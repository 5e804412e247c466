/*
 * Serves the add-route model: it lists cars and adds a route. Each is a one-call pass-through to
 * an ApiService held in a field and composed with the scheduler transformer.
 */
package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.contract.AddRouteContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.List;

import okhttp3.RequestBody;

public class CarListRepository implements AddRouteContract.AddRouteModel {

    private ApiService api = ApiClient.getInstance().createService();

    @Override
    public Observable<BaseData<List<Car>>> loadCars(@NonNull RequestBody params) {
        // Same getCarList endpoint used by the car and detail repositories, so the payload is a
        // BaseData list of Car here as well.
        return api.getCarList(params).compose(SchedulerTransformer.applySchedulers());

    }

    @Override
    public Observable<JsonObject> addRoute(RequestBody params) {
        // Route creation returns an untyped JsonObject rather than a BaseData envelope.
        return api.getRouteAdd(params)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
