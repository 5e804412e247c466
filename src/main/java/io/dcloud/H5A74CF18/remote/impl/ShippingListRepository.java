/*
 * Implements the shipping model with three calls: a shipping list, one shipment's details, and
 * submission. Each passes the body unchanged and applies the scheduler transformer. The same three
 * endpoints, in the same form, also back ShippingRepository, so a change to any of them reaches
 * both classes.
 */
package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.ShippingDetails;
import io.dcloud.H5A74CF18.bean.ShippingItem;
import io.dcloud.H5A74CF18.contract.ShippingContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class ShippingListRepository implements ShippingContract.ShippingModel {
    @Override
    public Observable<BaseData<ArrayList<ShippingItem>>> loadShippingList(@NonNull RequestBody body) {
        // Items are typed ShippingItem inside an ArrayList.
        return ApiClient.getInstance().createService()
                .getOrderShippingList(body)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<ShippingDetails>> loadShippingDetails(@NonNull RequestBody body) {
        // getOrderDetails returns one ShippingDetails object per request, unlike the list call
        // above.
        return ApiClient.getInstance().createService()
                .getOrderDetails(body)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData> submitShipping(@NonNull RequestBody body) {
        // Shares the getOrderHandle endpoint with the other order repositories.
        return ApiClient.getInstance().createService()
                .getOrderHandle(body)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
