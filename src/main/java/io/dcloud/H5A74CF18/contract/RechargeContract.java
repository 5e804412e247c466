package io.dcloud.H5A74CF18.contract;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

import io.a.g_2;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Recharge;
import io.dcloud.H5A74CF18.bean.Wallet;

import okhttp3.ab;

/**
 * Contract for recharging and showing the wallet.
 */
public interface RechargeContract {
    interface RechargeModel extends BaseModel {
        g_2<BaseData<Recharge>> loadRechargeInfo(ab body);

        /**
         * Order creation returns raw JSON, so the caller reads its fields by name.
         */
        g_2<JsonObject> createOrder(ab body);

        /**
         * Confirmation returns only the untyped wrapper.
         */
        g_2<BaseData> confirmRecharge(ab body);
        /**
         * The wallet is loaded separately so that it can be refreshed after a recharge.
         */
        g_2<BaseData<Wallet>> loadWallet(ab body);
    }

    interface RechargeView extends BaseView {
        void showWallet(Wallet data);

        void showResult(boolean success, String message);

        void showError(@Nullable String err);

        void hideLoading();
    }

    abstract class RechargePresenter extends BasePresenter<RechargeView, RechargeModel> {
    }

}
