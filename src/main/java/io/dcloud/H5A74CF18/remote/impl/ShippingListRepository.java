package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.ShippingDetails;
import io.dcloud.H5A74CF18.bean.ShippingDetails1;
import io.dcloud.H5A74CF18.remote.contract.ShippingContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;

import okhttp3.ab;

/**
 * Same list, detail and submit calls as ShippingRepository, without the cancel call.
 */
public class ShippingListRepository implements ShippingContract.ShippingModel {
    @Override
    public g_2<BaseData<ArrayList<ShippingDetails1>>> loadShippingList(@NonNull ab body) {
        // Items are typed ShippingDetails1 inside an ArrayList.
        return ApiClient.getInstance().createService()
                .getOrderShippingList(body)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<ShippingDetails>> loadShippingDetails(@NonNull ab body) {
        // The body is sent as given and the result is a single ShippingDetails.
        return ApiClient.getInstance().createService()
                .getOrderShippingInfo(body)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData> submitShipping(@NonNull ab body) {
        // Shares the handleOrder endpoint with the other order repositories.
        return ApiClient.getInstance().createService()
                .handleOrder(body)
                .a(SchedulerTransformer.applySchedulers());
    }
}
