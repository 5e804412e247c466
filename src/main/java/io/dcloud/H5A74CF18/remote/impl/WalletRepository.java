/*
 * Groups wallet operations for the recharge model: recharge info, order payment, oil-card recharge
 * and wallet info. The four methods share one ApiService created with the repository, and each
 * composes the scheduler transformer. Payment alone returns an untyped JsonObject instead of a
 * BaseData envelope.
 */
package io.dcloud.H5A74CF18.remote.impl;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Recharge;
import io.dcloud.H5A74CF18.bean.Wallet;
import io.dcloud.H5A74CF18.contract.RechargeContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.RequestBody;

public class WalletRepository implements RechargeContract.RechargeModel {

    private ApiService api = ApiClient.getInstance().createService();

    @Override
    public Observable<BaseData<Recharge>> loadRechargeInfo(RequestBody params) {
        return api.getWalletRecharge(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<JsonObject> payOrder(RequestBody params) {
        // Order payment yields a raw JsonObject that the caller parses.
        return api.submitPay(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData> rechargeOilCard(RequestBody params) {
        // Oil-card recharge returns raw BaseData with no typed payload.
        return api.getOilRecharge(params)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData<Wallet>> loadWallet(RequestBody params) {
        // Wallet info is typed Wallet, distinct from the Recharge payload that loadRechargeInfo
        // returns.
        return api.getWalletInfo(params)
                .compose(SchedulerTransformer.applySchedulers());
    }
}
