/*
 * Fetches the owner home screen data with a single pass-through: the body goes to getShipperInfo
 * and the Observable is composed with the scheduler transformer before it is returned.
 */
package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.OwnerHomeBean;
import io.dcloud.H5A74CF18.contract.OwnerHomeContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.RequestBody;

public class OwnerHomeRepository implements OwnerHomeContract.OwnerHomeModel {
    @Override
    public Observable<BaseData<OwnerHomeBean>> loadOwnerHome(@NonNull RequestBody body) {
        // The service is requested from ApiClient on every call rather than cached in a field.
        return ApiClient.getInstance().createService()
                .getShipperInfo(body)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
