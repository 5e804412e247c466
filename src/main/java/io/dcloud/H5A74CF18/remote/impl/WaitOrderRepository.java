/*
 * Lists waiting orders and confirms one. listOrders yields a BaseData of WaitOrders, and
 * confirmation goes through getOrderHandle; each forwards the body and applies the scheduler
 * transformer.
 */
package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.WaitOrders;
import io.dcloud.H5A74CF18.contract.WaitOrdersContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.RequestBody;

public class WaitOrderRepository implements WaitOrdersContract.WaitOrdersModel {


    @Override
    public Observable<BaseData<WaitOrders>> loadWaitOrders(@NonNull RequestBody body) {
        // Emits one WaitOrders payload, not a list, at the BaseData level.
        return ApiClient.getInstance().createService()
                .listOrders(body)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData> confirmOrder(@NonNull RequestBody body) {
        // Same getOrderHandle endpoint as ShippingRepository.submitShipping.
        return ApiClient.getInstance().createService()
                .getOrderHandle(body)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
