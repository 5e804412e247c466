/*
 * Covers wallet and recharge data. Recharge info and the wallet load as typed beans, payment
 * returns raw JSON, and the oil card top-up returns an untyped wrapper. Of the view callbacks,
 * only showWallet receives typed data; outcomes arrive either as a success flag with a message or
 * as a nullable error.
 */
package io.dcloud.H5A74CF18.contract;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Recharge;
import io.dcloud.H5A74CF18.bean.Wallet;

import okhttp3.RequestBody;

public interface RechargeContract {
    interface RechargeModel extends BaseModel {
        Observable<BaseData<Recharge>> loadRechargeInfo(RequestBody body);

        /**
         * Order payment returns raw JSON, so the caller reads its fields by name.
         */
        Observable<JsonObject> payOrder(RequestBody body);

        /**
         * The oil card top-up returns only the untyped wrapper.
         */
        Observable<BaseData> rechargeOilCard(RequestBody body);
        /**
         * The wallet payload is typed as Wallet, the same type that showWallet takes.
         */
        Observable<BaseData<Wallet>> loadWallet(RequestBody body);
    }

    interface RechargeView extends BaseView {
        void showWallet(Wallet data);

        /**
         * Reports an outcome as a flag plus text and leaves the presentation of each case to the
         * view.
         */
        void showResult(boolean success, String message);

        void showError(@Nullable String err);

        void hideLoading();
    }

    abstract class RechargePresenter extends BasePresenter<RechargeView, RechargeModel> {
    }

}
