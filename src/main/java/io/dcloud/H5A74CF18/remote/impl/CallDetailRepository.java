/*
 * Wraps five service calls for call details, call info, message details, user invitation and
 * adding an order member. Each method forwards its RequestBody untouched and passes the resulting
 * Observable through the shared scheduler transformer. No state is kept: every method fetches the
 * service from ApiClient anew. Nothing subscribes here, so the caller decides when each request
 * runs.
 */
package io.dcloud.H5A74CF18.remote.impl;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CallDetail;
import io.dcloud.H5A74CF18.bean.MessageDetails;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.RequestBody;

public class CallDetailRepository implements BaseModel {

    public Observable<CallDetail> fetchCallDetail(RequestBody params) {
        return ApiClient.getInstance().createService().getCallDetails(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    public Observable<JsonObject> fetchCallInfo(RequestBody params) {
        // Untyped JsonObject result; the same endpoint also backs
        // CallRecordRepository.deleteRecord.
        return ApiClient.getInstance().createService().getCallDelete(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    public Observable<MessageDetails> fetchCallMessage(RequestBody params) {
        // Returns MessageDetails directly, without an envelope.
        return ApiClient.getInstance().createService().getMessageDetail(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * Sends params to the inviteUser endpoint and yields an untyped BaseData, so callers get only
     * the envelope typed and must cast any payload themselves.
     */
    public Observable<BaseData> fetchCallStatus(RequestBody params) {
        return ApiClient.getInstance().createService().inviteUser(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * Goes to getOrderMemberAdd and, like fetchCallStatus, returns raw BaseData.
     */
    public Observable<BaseData> fetchCallResult(RequestBody params) {
        return ApiClient.getInstance().createService().getOrderMemberAdd(params)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
