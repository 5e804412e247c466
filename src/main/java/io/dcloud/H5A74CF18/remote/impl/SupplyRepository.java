/*
 * Gathers the supply model's network calls: goods listing, complaints, call IDs, event configs,
 * route and car matches, and call logging. All eight methods share one ApiService stored at
 * construction, forward their RequestBody unchanged and compose the shared scheduler transformer,
 * and none of them subscribes. The three calls that return a list of Supply differ only in
 * endpoint, so a caller switches feeds by choosing the method.
 */
package io.dcloud.H5A74CF18.remote.impl;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CallIdBean;
import io.dcloud.H5A74CF18.bean.EventConfig;
import io.dcloud.H5A74CF18.bean.Supply;
import io.dcloud.H5A74CF18.contract.SupplyContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class SupplyRepository implements SupplyContract.SupplyModel {
    private ApiService api = ApiClient.getInstance().createService();

    @Override
    public Observable<BaseData<ArrayList<Supply>>> loadSupplies(@NonNull RequestBody params) {
        return api.listGoods(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<ArrayList>> submitComplaint(@NonNull RequestBody params) {
        // Complaints answer with a raw ArrayList payload, so its elements are unchecked.
        return api.getComplaint(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<CallIdBean>> requestCallId(@NonNull RequestBody params) {
        return api.getCallId(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<ArrayList<EventConfig>>> loadEventConfigs(RequestBody params) {
        // Unlike the NonNull-annotated methods above, this method and those after it leave params
        // unannotated.
        return api.getEventConfig(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<ArrayList<Supply>>> loadRouteMatches(RequestBody params) {
        return api.getMatchList(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<ArrayList<Supply>>> loadCarMatches(RequestBody params) {
        return api.getCarMatchList(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<String>> saveRecord(RequestBody params) {
        // callGoods is typed BaseData<String> here, whereas CallRecordRepository.saveRecord widens
        // the same call to raw BaseData.
        return api.callGoods(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<ArrayList>> saveRedialRecord(RequestBody params) {
        // Raw ArrayList payload; logCall is shared with CallRecordRepository.saveRedialRecord.
        return api.logCall(params)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
