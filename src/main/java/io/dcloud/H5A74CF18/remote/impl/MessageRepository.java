package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.MessageList;
import io.dcloud.H5A74CF18.remote.contract.TodoContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;

import okhttp3.ab;

/**
 * Stateless; each call gets a fresh service from ApiClient.
 */
public class MessageRepository implements TodoContract.TodoModel {

    @Override
    public g_2<BaseData<MessageList>> loadMessages(@NonNull ab body) {
        // Returns one MessageList payload inside BaseData.
        return ApiClient.getInstance().createService()
                .listMessages(body)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<ArrayList>> loadTodos(@NonNull ab body) {
        // The raw ArrayList payload leaves element types for callers to cast.
        return ApiClient.getInstance().createService()
                .deleteMessage(body)
                .a(SchedulerTransformer.applySchedulers());
    }
}
