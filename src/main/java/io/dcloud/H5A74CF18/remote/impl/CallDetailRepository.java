package io.dcloud.H5A74CF18.remote.impl;

import com.google.gson.JsonObject;

import io.a.g_2;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CallDetail;
import io.dcloud.H5A74CF18.bean.MessageDetalis;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.ab;

/**
 * Implements BaseModel directly rather than a contract interface, so none of these methods
 * override anything.
 */
public class CallDetailRepository implements BaseModel {

    public g_2<CallDetail> fetchCallDetail(ab params) {
        // The response type is CallDetail itself, with no BaseData wrapper.
        return ApiClient.getInstance().createService().getCallDetail(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    public g_2<JsonObject> fetchCallInfo(ab params) {
        // Untyped JsonObject result; the same endpoint also backs
        // CallRecordRepository.loadSummary.
        return ApiClient.getInstance().createService().deleteCall(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    public g_2<MessageDetalis> fetchCallMessage(ab params) {
        // Returns MessageDetalis directly, without an envelope.
        return ApiClient.getInstance().createService().getMessageDetail(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    public g_2<BaseData> fetchCallStatus(ab params) {
        // Only the BaseData envelope is typed.
        return ApiClient.getInstance().createService().inviteUser(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    public g_2<BaseData> fetchCallResult(ab params) {
        // Returns a bare BaseData; callers read the outcome from it.
        return ApiClient.getInstance().createService().addOrderMember(params)
                .a(SchedulerTransformer.applySchedulers());
    }
}
