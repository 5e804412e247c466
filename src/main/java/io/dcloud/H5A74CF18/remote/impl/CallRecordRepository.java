package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.BaseObjecData;
import io.dcloud.H5A74CF18.bean.BaseResponse;
import io.dcloud.H5A74CF18.bean.CallRecord;
import io.dcloud.H5A74CF18.remote.contract.CallRecordContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.ab;

/**
 * Unlike the field-holding repositories, each method here asks ApiClient for a service on every
 * call.
 */
public class CallRecordRepository implements CallRecordContract.CallRecordModel {
    @Override
    public g_2<BaseResponse<BaseObjecData<CallRecord>>> loadRecords(@NonNull ab body) {
        // The body is passed through unchanged; the response nests CallRecord inside BaseObjecData
        // inside BaseResponse.
        return  ApiClient.getInstance().createService().listCalls(body).a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<JsonObject> loadSummary(@NonNull ab body) {
        // Returns an untyped JsonObject, leaving field access to the caller.
        return ApiClient.getInstance().createService().deleteCall(body).a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData> saveRecord(@NonNull ab body) {
        // A bare BaseData is returned, so only the envelope is typed.
        return  ApiClient.getInstance().createService().callGoods(body).a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData> deleteRecord(@NonNull ab body) {
        // The endpoint called here decides what deleteRecord does; the method name alone does not.
        return ApiClient.getInstance().createService().listCallLogs(body).a(SchedulerTransformer.applySchedulers());
    }

}
