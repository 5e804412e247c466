package io.dcloud.H5A74CF18.remote.impl;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.remote.contract.CarInfoContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.List;

import okhttp3.ab;

/**
 * Both calls share one service created at construction.
 */
public class CarRepository implements CarInfoContract.CarInfoModel {

    private ApiService api = ApiClient.getInstance().createService();

    @Override
    public g_2<BaseData<List<Car>>> loadCars(ab params) {
        // listCars also backs three other repositories in this package.
        return api.listCars(params)
                .a(SchedulerTransformer.applySchedulers());

    }

    @Override
    public g_2<BaseData> submitCarInfo(ab params) {
        // Only the BaseData envelope is typed.
        return api.submitCarInfo(params)
                .a(SchedulerTransformer.applySchedulers());
    }


}
