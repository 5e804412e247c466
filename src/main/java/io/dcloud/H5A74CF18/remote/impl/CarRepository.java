/*
 * Lists cars and deletes one by forwarding the request body to getCarList or getCar_del. The
 * service is fetched once into a field, and each call then composes the scheduler transformer.
 */
package io.dcloud.H5A74CF18.remote.impl;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.contract.CarInfoContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.List;

import okhttp3.RequestBody;

public class CarRepository implements CarInfoContract.CarInfoModel {

    private ApiService api = ApiClient.getInstance().createService();

    @Override
    public Observable<BaseData<List<Car>>> loadCars(RequestBody params) {
        // getCarList also backs three other repositories in this package.
        return api.getCarList(params)
                .compose(SchedulerTransformer.applySchedulers());

    }

    @Override
    public Observable<BaseData> deleteCar(RequestBody params) {
        // Deletion yields raw BaseData, so only the envelope is typed and any payload needs a
        // cast.
        return api.getCar_del(params)
                .compose(SchedulerTransformer.applySchedulers());
    }


}
