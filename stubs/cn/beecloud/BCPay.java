// Stand-in for the BeeCloud payment SDK (not served). No payment app or account exists here, so a
// payment request is answered, on the main thread, as not paid (FAIL) unless a test's own call
// (answerWith) chose another answer.
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public final class BCPay {
    private static final BCPay INSTANCE = new BCPay();
    private static volatile String answer = BCPayResult.RESULT_FAIL;
    /** the last request made, for tests */
    public static volatile PayParams lastRequest;

    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
    }

    private BCPay() {
    }

    public static BCPay getInstance(Context context) {
        return INSTANCE;
    }

    /** The answer ("SUCCESS", "CANCEL" or "FAIL") the next payments get. */
    public static void answerWith(String result) {
        answer = result;
    }

    public void reqPaymentAsync(PayParams params, BCCallback callback) {
        lastRequest = params;
        String result = answer;
        String msg = BCPayResult.RESULT_SUCCESS.equals(result) ? "" : "支付未完成";
        // The answer arrives on the main thread here; the BeeCloud SDK calls back off the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.done(new BCPayResult(result, msg)));
    }
}
