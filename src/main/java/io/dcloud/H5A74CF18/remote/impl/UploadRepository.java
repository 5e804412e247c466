/*
 * Submits a car record through getCaradd and uploads bridge data through getUploadBridge. Both use
 * a service held in a field, and both are composed with the scheduler transformer.
 */
package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.UploadBridge;
import io.dcloud.H5A74CF18.contract.UploadContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.RequestBody;

public class UploadRepository implements UploadContract.UploadModel {

    private ApiService api = ApiClient.getInstance().createService();

    @Override
    public Observable<BaseData> submit(@NonNull RequestBody params) {
        // Submission returns untyped BaseData, so only the envelope is typed.
        return api.getCaradd(params).compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<UploadBridge>> uploadBridge(RequestBody params) {
        return api.getUploadBridge(params)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
