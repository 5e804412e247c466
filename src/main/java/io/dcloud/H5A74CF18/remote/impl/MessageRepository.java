/*
 * Supplies the to-do model with a message list and message deletion. Each method forwards the
 * RequestBody to one endpoint and applies the scheduler transformer, fetching the service from
 * ApiClient per call.
 */
package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.MessageList;
import io.dcloud.H5A74CF18.contract.TodoContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class MessageRepository implements TodoContract.TodoModel {

    @Override
    public Observable<BaseData<MessageList>> loadMessages(@NonNull RequestBody body) {
        return ApiClient.getInstance().createService()
                .getMessageList(body)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<ArrayList>> deleteMessage(@NonNull RequestBody body) {
        // Deletion answers with BaseData of a raw ArrayList whose items are unchecked.
        return ApiClient.getInstance().createService()
                .getMessageDel(body)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
