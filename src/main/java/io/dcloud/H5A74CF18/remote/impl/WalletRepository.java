package io.dcloud.H5A74CF18.remote.impl;

import com.google.gson.JsonObject;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Recharge;
import io.dcloud.H5A74CF18.bean.Wallet;
import io.dcloud.H5A74CF18.remote.contract.RechargeContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.ab;

/**
 * All four wallet calls share one service created at construction.
 */
public class WalletRepository implements RechargeContract.RechargeModel {

    private ApiService api = ApiClient.getInstance().createService();

    @Override
    public g_2<BaseData<Recharge>> loadRechargeInfo(ab params) {
        // Returns the Recharge payload inside BaseData.
        return api.rechargeWallet(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<JsonObject> createOrder(ab params) {
        // Order creation yields a raw JsonObject that the caller parses.
        return api.payOrder(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData> confirmRecharge(ab params) {
        // Only the BaseData envelope is typed.
        return api.rechargeOilCard(params)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData<Wallet>> loadWallet(ab params) {
        // Wallet info arrives typed as Wallet.
        return api.getWalletInfo(params)
                .a(SchedulerTransformer.applySchedulers());
    }
}
