/*
 * Implements the shipping-details model with four pass-through calls: list, details, submit and
 * cancel. Three of them use exactly the same endpoints as ShippingListRepository, and
 * cancelShipping adds submitOrderMemberSet. Each method fetches the service anew and composes the
 * scheduler transformer, and nothing subscribes until the caller does.
 */
package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.ShippingDetails;
import io.dcloud.H5A74CF18.bean.ShippingItem;
import io.dcloud.H5A74CF18.contract.ShippingDetailsContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class ShippingRepository implements ShippingDetailsContract.ShippingDetailsModel {
    @Override
    public Observable<BaseData<ArrayList<ShippingItem>>> loadShippingList(@NonNull RequestBody body) {
        // List items are ShippingItem, while the details call returns ShippingDetails.
        return ApiClient.getInstance().createService()
                .getOrderShippingList(body)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<ShippingDetails>> loadShippingDetails(@NonNull RequestBody body) {
        // Returns a single ShippingDetails payload per request.
        return ApiClient.getInstance().createService()
                .getOrderDetails(body)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData> submitShipping(@NonNull RequestBody body) {
        // Uses the same getOrderHandle endpoint as WaitOrderRepository.confirmOrder.
        return ApiClient.getInstance().createService()
                .getOrderHandle(body)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData> cancelShipping(@NonNull RequestBody body) {
        // Cancellation goes to submitOrderMemberSet, not to getOrderHandle, and yields untyped
        // BaseData.
        return ApiClient.getInstance().createService()
                .submitOrderMemberSet(body)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
