package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.WaitOrders;
import io.dcloud.H5A74CF18.remote.contract.WaitOrdersContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.ab;

/**
 * Stateless; each call obtains its own service from ApiClient.
 */
public class WaitOrderRepository implements WaitOrdersContract.WaitOrdersModel {


    @Override
    public g_2<BaseData<WaitOrders>> loadWaitOrders(@NonNull ab body) {
        // Returns a single WaitOrders payload inside BaseData.
        return ApiClient.getInstance().createService()
                .listOrders(body)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData> confirmOrder(@NonNull ab body) {
        // Same handleOrder endpoint as ShippingRepository.submitShipping.
        return ApiClient.getInstance().createService()
                .handleOrder(body)
                .a(SchedulerTransformer.applySchedulers());
    }
}
