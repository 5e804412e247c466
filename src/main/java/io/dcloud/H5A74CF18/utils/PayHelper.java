/*
 * Collects payment fields through a chained builder on one shared instance, then hands them to
 * BCPay for an asynchronous request. with must be called first, because it creates the PayParams
 * that every setter writes into. Each with call discards any earlier settings.
 */
package io.dcloud.H5A74CF18.utils;

import android.app.Activity;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCReqParams;

/**
 * Builds a BeeCloud payment (channel 1 Alipay, 2 WeChat; total fee in fen) and requests it; the
 * SDK answers through the callback.
 */
public class PayHelper {
    /**
     * Eager singleton, so all callers share the one params field.
     */
    private static final PayHelper INSTANCE = new PayHelper();
    private BCPay.PayParams params;

    public static PayHelper getInstance() {
        return INSTANCE;
    }

    public PayHelper with(Activity activity, int channel) {
        params = new BCPay.PayParams();
        // Only 2 selects WeChat; any other value, 0 included, falls to Alipay.
        params.channelType = channel == 2 ? BCReqParams.BCChannelTypes.WX_APP : BCReqParams.BCChannelTypes.ALI_APP;
        return this;
    }

    public PayHelper setTitle(String title) {
        params.billTitle = title;
        return this;
    }

    public PayHelper setTotalFee(int fen) {
        // The amount is in fen, e.g. 1250 for 12.50 yuan.
        params.billTotalFee = fen;
        return this;
    }

    public PayHelper setBillNo(String billNo) {
        params.billNum = billNo;
        return this;
    }

    public void pay(Activity activity, BCCallback callback) {
        BCPay.getInstance(activity).reqPaymentAsync(params, callback);
    }
}
