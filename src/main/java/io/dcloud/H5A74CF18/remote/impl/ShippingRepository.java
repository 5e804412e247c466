package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.ShippingDetails;
import io.dcloud.H5A74CF18.bean.ShippingDetails1;
import io.dcloud.H5A74CF18.remote.contract.ShippingDetailsContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;

import okhttp3.ab;

/**
 * Stateless; each method gets its own service from ApiClient. The list and details calls match
 * ShippingListRepository, so endpoint changes touch both.
 */
public class ShippingRepository implements ShippingDetailsContract.ShippingDetailsModel {
    @Override
    public g_2<BaseData<ArrayList<ShippingDetails1>>> loadShippingList(@NonNull ab body) {
        // List items are ShippingDetails1, while the details call returns ShippingDetails.
        return ApiClient.getInstance().createService()
                .getOrderShippingList(body)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<ShippingDetails>> loadShippingDetails(@NonNull ab body) {
        // The body is passed through unchanged and the scheduler transformer is applied to the
        // single result.
        return ApiClient.getInstance().createService()
                .getOrderShippingInfo(body)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData> submitShipping(@NonNull ab body) {
        // Uses the same handleOrder endpoint as WaitOrderRepository.confirmOrder.
        return ApiClient.getInstance().createService()
                .handleOrder(body)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData> cancelShipping(@NonNull ab body) {
        // Returns only the BaseData envelope, so the caller checks the outcome from it.
        return ApiClient.getInstance().createService()
                .setOrderMember(body)
                .a(SchedulerTransformer.applySchedulers());
    }
}
