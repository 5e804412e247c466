/*
 * Lists and deletes car sources via listRoutes and getRouteDel. Each call fetches the service from
 * ApiClient anew and composes the shared scheduler transformer.
 */
package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CarSource;
import io.dcloud.H5A74CF18.contract.CarSourceContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class CarSourceRepository implements CarSourceContract.CarSourceModel {
    @Override
    public Observable<BaseData<ArrayList>> deleteCarSource(@NonNull RequestBody body) {
        // The deletion result is BaseData of a raw ArrayList, so its element type is unchecked and
        // any use of the items needs a cast.
        return ApiClient.getInstance().createService()
                .getRouteDel(body)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<List<CarSource>>> loadCarSources(@NonNull RequestBody body) {
        // Typed as a list of CarSource, unlike deleteCarSource.
        return ApiClient.getInstance().createService()
                .listRoutes(body)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
