/*
 * Implements the call-record model: loading, deleting and saving call records. Each method
 * forwards its RequestBody to one service call and applies the shared scheduler transformer. Every
 * method obtains the service from ApiClient at call time, and the class holds no state.
 */
package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.BaseObjectData;
import io.dcloud.H5A74CF18.bean.BaseResponse;
import io.dcloud.H5A74CF18.bean.CallRecord;
import io.dcloud.H5A74CF18.contract.CallRecordContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.RequestBody;

public class CallRecordRepository implements CallRecordContract.CallRecordModel {
    @Override
    public Observable<BaseResponse<BaseObjectData<CallRecord>>> loadRecords(@NonNull RequestBody body) {
        // The body is passed through unchanged; the response nests CallRecord inside BaseObjectData
        // inside BaseResponse.
        return  ApiClient.getInstance().createService().getCallList(body).compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<JsonObject> deleteRecord(@NonNull RequestBody body) {
        return ApiClient.getInstance().createService().getCallDelete(body).compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData> saveRecord(@NonNull RequestBody body) {
        // The identity map with an explicit <BaseData> type witness widens what callGoods emits
        // (typed BaseData<String> in SupplyRepository) to raw BaseData, because
        // Observable<BaseData<String>> is not an Observable<BaseData>; the values themselves pass
        // through unchanged.
        return  ApiClient.getInstance().createService().callGoods(body).<BaseData>map(data -> data).compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData> saveRedialRecord(@NonNull RequestBody body) {
        // Same widening for logCall, which SupplyRepository exposes as BaseData<ArrayList>.
        return ApiClient.getInstance().createService().logCall(body).<BaseData>map(data -> data).compose(SchedulerTransformer.applySchedulers());
    }

}
