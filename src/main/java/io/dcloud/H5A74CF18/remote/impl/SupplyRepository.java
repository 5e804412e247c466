package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CallIdBean;
import io.dcloud.H5A74CF18.bean.EventConfig;
import io.dcloud.H5A74CF18.bean.Supply;
import io.dcloud.H5A74CF18.remote.contract.SupplyContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;

import okhttp3.ab;

/**
 * All eight calls share a single service built when the repository is constructed.
 */
public class SupplyRepository implements SupplyContract.SupplyModel {
    private ApiService api = ApiClient.getInstance().createService();

    @Override
    public g_2<BaseData<ArrayList<Supply>>> loadSupplies(@NonNull ab params) {
        // Supplies come back as a typed ArrayList of Supply.
        return api.listGoods(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<ArrayList>> loadSupplyTypes(@NonNull ab params) {
        // The raw ArrayList leaves element types unchecked, so callers must cast.
        return api.complainGoods(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<CallIdBean>> requestCallId(@NonNull ab params) {
        // Returns the CallIdBean payload inside BaseData.
        return api.getCallId(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<ArrayList<EventConfig>>> loadEventConfigs(ab params) {
        // params is not marked NonNull for this and later methods.
        return api.getEventConfig(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<ArrayList<Supply>>> loadSupplyHistory(ab params) {
        // Same payload type as loadSupplies, so one adapter can show both.
        return api.listRouteMatches(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<ArrayList<Supply>>> loadMySupplies(ab params) {
        // Also typed as a list of Supply.
        return api.listCarMatches(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<String>> loadSupplyStatus(ab params) {
        // The payload is a single String; callGoods is also used by
        // CallRecordRepository.saveRecord.
        return api.callGoods(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<ArrayList>> loadSupplyFilters(ab params) {
        // Raw ArrayList payload; listCallLogs is shared with CallRecordRepository.deleteRecord.
        return api.listCallLogs(params)
                .a(SchedulerTransformer.applySchedulers());
    }
}
