/*
 * Holds the payment state for the current order in one lazily created instance: the cashdesk data,
 * the result-page callback, the pay type and a check flag. Most getters read through payInfo
 * null-safely and fall back to "", "0", "1", null or false when data is missing. The check methods
 * combine whether the user is valid, the PayRequest cached in BeanDataCache under
 * "key_pay_request", and the order's pay options. They decide whether balance, score or activity
 * payment is offered and return a CheckResult carrying a localized reason string. setPayInfo must
 * run first, or every check reports unavailable.
 */
package com.baidu.paysdk.state;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.paysdk.model.ScoreDetail;
import com.baidu.paysdk.model.CashdeskData;
import com.baidu.paysdk.model.PayRequest;
import com.baidu.paysdk.ui.PayResultActivity;
import com.baidu.wallet.base.model.ChannelList;
import com.baidu.wallet.core.beans.BeanDataCache;
import com.baidu.wallet.core.utils.ResUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public final class PaymentState {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PaymentState instance = null;
    /**
     * Cashdesk data for the active order, replaced wholesale by setPayInfo; null until then, which
     * is why every getter guards it.
     */
    private CashdeskData payInfo;
    private PayResultActivity.ResultCallback resultCallback;
    /**
     * Null or empty is read as "1" by getPayType.
     */
    private String payType;
    private boolean needCheck;
    private boolean locked = false;
    private boolean skipCheck = false;

    private PaymentState() {
    }

    public static PaymentState getInstance() {
        if (PaymentState.instance == null)
            PaymentState.instance = new PaymentState();
        return PaymentState.instance;
    }

    /**
     * Requires a valid user and a cached PayRequest. In cashdesk mode both the cashdesk and
     * balance options must be enabled; otherwise both composite and easy pay must be. With no user
     * or no request it returns false.
     */
    public boolean isNoPasswordPayAllowed() {
        PaymentState systemState = PaymentState.getInstance();
        boolean isSetUser = systemState.isUserSet();
        if (isSetUser) {
            PayRequest req = (PayRequest) BeanDataCache.getInstance().getBean("key_pay_request");
            if (req != null) {
                if (req.isCashdeskMode()) {
                    return systemState.isCashdeskEnabled() && systemState.isBalanceEnabled();
                }

                return systemState.isCompositeEnabled() && systemState.isEasyPayEnabled();
            }
        }
        return false;
    }

    public String getOrderId() {
        return payInfo != null ? payInfo.getOrderId() : "";
    }

    public boolean isEasyPayEnabled() {
        return payInfo != null ? payInfo.isEasyPayEnabled() : false;
    }

    public boolean isBalanceEnabled() {
        return payInfo != null ? payInfo.isBalanceEnabled() : false;
    }

    public ChannelList.Channel[] getEasyPayChannels() {
        return payInfo != null ? payInfo.getEasyPayChannels() : null;
    }

    public ChannelList.Channel[] getBalanceChannels() {
        return payInfo != null ? payInfo.getBalanceChannels() : null;
    }

    public boolean isCompositeEnabled() {
        return payInfo != null ? payInfo.isCompositeEnabled() : false;
    }

    public boolean isCashdeskEnabled() {
        return payInfo != null ? payInfo.isCashdeskEnabled() : false;
    }

    /**
     * Delegates to the user's isValid; false when either payInfo or its user is missing.
     */
    public boolean isUserSet() {
        return this.payInfo != null && this.payInfo.user != null ? this.payInfo.user.isValid() : false;
    }

    public String getCertificateCode() {
        return payInfo != null && payInfo.user != null ? payInfo.user.certificate_code : "";
    }

    /**
     * 用户名
     */
    public String getTrueName() {
        return payInfo != null && payInfo.user != null ? payInfo.user.true_name : "";
    }

    /**
     * Returns the same credit string as getUserCredit, with "0" when there is no user data.
     */
    public String getUserCreditText() {
        return payInfo != null && payInfo.user != null ? payInfo.user.getCredit() : "0";
    }

    public String getUserCredit() {
        return payInfo != null && payInfo.user != null ? payInfo.user.getCredit() : "0";
    }

    /**
     * Masking is applied only when isUserSet is false, keeping just the last character, e.g.
     * "Alice" becomes "*e"; a valid user gets the full name and an empty name stays empty.
     */
    public String getMaskedName() {
        String userName = getTrueName();
        if (!isUserSet()) {
            if(!TextUtils.isEmpty(userName)){
                userName = "*" +userName.charAt(userName.length() - 1);
            }
        }
        return userName;
    }

    /**
     * easypay的post参数
     */
    public List getEasypayPostParams() {
        List params = new ArrayList();
        if (payInfo != null && payInfo.pay != null && payInfo.pay.easypay != null) {
            Map map = payInfo.pay.easypay.post_info;
            if (map != null)
                for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry e = (Map.Entry) i.next();
                    params.add(new BasicNameValuePair((String) e.getKey(), (String) e.getValue()));
                }
        }

        return params;
    }

    /**
     * balance的post参数
     */
    public List getBalancePostParams() {
        List params = new ArrayList();
        if (payInfo != null && payInfo.pay != null && payInfo.pay.balance != null) {
            Map map = payInfo.pay.balance.post_info;
            if (map != null)
                for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry e = (Map.Entry) i.next();
                    params.add(new BasicNameValuePair((String) e.getKey(), (String) e.getValue()));
                }
        }
        return params;
    }

    /**
     * True once the balance post_info map exists, even if it is empty; getBalanceCheckResult
     * refuses balance payment without it.
     */
    public boolean hasBalancePostInfo() {
        return payInfo != null && payInfo.pay != null && payInfo.pay.balance != null && payInfo.pay.balance.post_info != null;
    }

    public String getProductName() {
        return payInfo != null ? payInfo.getProductName() : "";
    }

    public String getOrderNo() {
        return payInfo != null ? payInfo.getOrderNo() : "";
    }

    public String getMerchantName() {
        return payInfo != null ? payInfo.getMerchantName() : "";
    }

    public String getOrderDesc() {
        return payInfo != null ? payInfo.getOrderDesc() : "";
    }

    public boolean canUseActivity(Context context) {
        CheckResult rs = getActivityCheckResult(context);
        // The value is cast to boolean, so it relies on CheckResult holding a Boolean.
        return rs != null && (boolean) (rs.value);
    }
    /**
     * Checks run in order: a null context fails with an empty message; balance-charge and transfer
     * requests are refused before the order is consulted; otherwise the order's activity flag
     * decides, and its absence gives the "self" message.
     */
    public CheckResult getActivityCheckResult(Context context){
        if(context == null){
            return new CheckResult(false,"");
        }
        String message = "";
        PayRequest req = (PayRequest) BeanDataCache.getInstance().getBean("key_pay_request");
        if (req != null) {
            if (req.isBalanceCharge()) {
                message = ResUtils.getString(context, "ebpay_noactivity_balance");
                return new CheckResult(false,message);
            }
            if (req.isTransfer()) {
                message = ResUtils.getString(context, "ebpay_noactivity_zhuanzhang");
                return new CheckResult(false,message);
            }
        }
        if (payInfo != null && payInfo.pay != null && payInfo.pay.isActivityEnabled()) {
            return new CheckResult(true,"");
        } else {
            message = ResUtils.getString(context, "ebpay_noactivity_self");
        }
        return new CheckResult(false,message);
    }

    public void setSkipCheck(boolean skipCheck) {
        this.skipCheck = skipCheck;
    }

    /**
     * Tries the balance check first and falls back to the score check; true if either passes.
     */
    public boolean canPayByAccount(Context context) {
        CheckResult rs = getBalanceCheckResult(context);
        if (rs != null && (boolean) (rs.value)) {
            return true;
        } else {
            CheckResult rs2 = getScoreCheckResult(context);
            return rs2 != null && (boolean) (rs2.value);
        }
    }
    /**
     * Checks in order: valid user, request not a balance charge, request not an activity pay,
     * account available, balance post info present. The first failure returns its message. A null
     * account does not fail the availability step.
     */
    public CheckResult getBalanceCheckResult(Context context){
        if (context == null) {
            return new CheckResult(false,"");
        }
        String message = "";
        if (!isUserSet()) {
            message = ResUtils.getString(context, "ebpay_nobalance_pwd");
            return new CheckResult(false,message);
        } else {
            PayRequest req = (PayRequest) BeanDataCache.getInstance().getBean("key_pay_request");
            if (req != null) {
                if (req.isBalanceCharge()) {
                    message = ResUtils.getString(context, "ebpay_nobalance_balance");
                    return new CheckResult(false,message);
                }
                if (req.isActivityPay()) {
                    message = ResUtils.getString(context, "ebpay_nobalance_activity");
                    return new CheckResult(false,message);
                }
            }
            if (payInfo != null && payInfo.user != null && payInfo.user.account != null && !payInfo.user.account.isAvailable()) {
                message = ResUtils.getString(context, "ebpay_nobalance_order");
                return new CheckResult(false,message);
            } else if (!this.hasBalancePostInfo()) {
                message = ResUtils.getString(context, "ebpay_nobalance_sp");
                return new CheckResult(false,message);
            }
        }
        return new CheckResult(true,"");
    }

    /**
     * 检查结果：value为是否可用，message为不可用时的提示
     */
    public static class CheckResult{
        /**
         * Every shown constructor call passes a Boolean, and callers cast it to boolean.
         */
        public final Object value;
        /**
         * Localized reason text; empty when the check passes or the context is null.
         */
        public final Object message;
        public CheckResult(Object value,Object message){
            this.value = value;
            this.message = message;
        }
    }

    /**
     * Beyond the balance check, the cached request's order price is passed to matchesUser, and
     * that must also return true.
     */
    public boolean canPayByBalance(Context context) {
        CheckResult rs = getBalanceCheckResult(context);
        if (rs != null && (boolean) (rs.value)){
            PayRequest req = (PayRequest) BeanDataCache.getInstance().getBean("key_pay_request");
            if (req != null && matchesUser(req.getOrderPrice())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if either the no-password rule or the balance-payment check allows it.
     */
    public boolean canPayWithoutPassword(Context context) {
        return isNoPasswordPayAllowed() || canPayByBalance(context);
    }

    public void resetUser() {
        if (payInfo != null && payInfo.user != null) {
            payInfo.user.reset();
        }
    }

    /**
     * 是否能使用积分
     */
    public CheckResult getScoreCheckResult(Context context){
        String message = "";
        if (!isUserSet()) {
            message = ResUtils.getString(context, "ebpay_noscroe_pwd");
            return new CheckResult(false,message);
        } else {
            PayRequest req = (PayRequest) BeanDataCache.getInstance().getBean("key_pay_request");
            if (req != null) {
                if (req.isBalanceCharge()) {
                    message = ResUtils.getString(context, "ebpay_noscroe_balance");
                    return new CheckResult(false,message);
                }
                if (req.isTransfer()) {
                    message = ResUtils.getString(context, "ebpay_noscroe_zhuanzhang");
                    return new CheckResult(false,message);
                }
                String payMoney;
                // With a score detail already on the request, the pay price is compared; otherwise
                // the order price is. An empty value counts as "0".
                if (req.getScoreDetail() != null) {
                    payMoney = req.getPayPrice();
                } else {
                    payMoney = req.getOrderPrice();
                }
                if (TextUtils.isEmpty(payMoney)) {
                    payMoney = "0";
                }
                BigDecimal orderFenAmountDec = new BigDecimal(payMoney);
                BigDecimal scoreRate = new BigDecimal(getScoreRate());
                // The amount must exceed the score rate: payMoney "100" with rate "1" gives 99 and
                // passes on, while "1" with rate "1" gives 0 and fails.
                if (orderFenAmountDec.subtract(scoreRate).compareTo(BigDecimal.ZERO) <= 0) {
                    message = ResUtils.getString(context, "ebpay_noscroe_order0");
                    return new CheckResult(false,message);
                }
            }
            if (payInfo != null && payInfo.pay != null && payInfo.pay.composite != null) {
                String scoreNumStr = getScoreNum(); // 剩余积分
                String scoreAmount = getScoreTransAmount(); // 积分能抵用的钱
                // An empty remaining-score string skips this check instead of failing it.
                if (!TextUtils.isEmpty(scoreNumStr)) {
                    BigDecimal scoreNum = new BigDecimal(scoreNumStr);
                    if (scoreNum.compareTo(BigDecimal.ZERO) <= 0) {
                        message = ResUtils.getString(context, "ebpay_noscroe_self");
                        return new CheckResult(false,message);
                    }
                }
                // Only a non-empty, positive deduction amount can produce a passing result.
                if (!TextUtils.isEmpty(scoreAmount)) {
                    BigDecimal scoreNum = new BigDecimal(scoreAmount);
                    if (scoreNum.compareTo(BigDecimal.ZERO) <= 0) {
                        message = ResUtils.getString(context, "ebpay_noscroe_order0");
                        return new CheckResult(false,message);
                    }
                    return new CheckResult(true,"");
                }
            }
        }
        // Reached when there is no composite data or the deduction amount is empty.
        message = ResUtils.getString(context, "ebpay_noscroe_order0");
        return new CheckResult(false,message);
    }
    /**
     * Prefers the user's own score count and falls back to the composite section's score_amount.
     */
    public String getScoreNum() {
        if (payInfo != null && payInfo.user != null && payInfo.user.score != null) {
            return payInfo.user.score.score_num;
        } else if (payInfo != null && payInfo.pay != null && payInfo.pay.composite != null) {
            return payInfo.pay.composite.score_amount;
        }
        return "";
    }

    public String getMiscInfo() {
        return payInfo != null && payInfo.misc != null ? payInfo.misc.getInfo() : "";
    }

    public String getSpInfo() {
        return payInfo != null && payInfo.sp != null ? payInfo.sp.getInfo() : "";
    }

    public String getCashdeskType() {
        return payInfo != null && payInfo.cashdesk_type != null ? payInfo.cashdesk_type : "";
    }

    public String getPayType() {
        // The "1" default is written back into the field, so later reads return it directly.
        if (TextUtils.isEmpty(payType)) {
            payType = "1";
        }
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    public String getScoreTransFen() {
        // The request is dereferenced without a check, so a PayRequest must already be cached
        // under "key_pay_request"; its score detail takes precedence over the composite data.
        PayRequest req = (PayRequest) BeanDataCache.getInstance().getBean("key_pay_request");
        ScoreDetail detail = req.getScoreDetail();
        if (detail != null) {
            return detail.score_trans_fen;
        }
        if (payInfo != null && payInfo.pay != null && payInfo.pay.composite != null) {
            return payInfo.pay.composite.score_trans_fen;
        }
        return "";
    }

    /**
     * "1" is the fallback rate used as the subtrahend in getScoreCheckResult.
     */
    public String getScoreRate() {
        if (payInfo != null && payInfo.pay != null && payInfo.pay.composite != null) {
            return payInfo.pay.composite.getScoreRate();
        }
        return "1";
    }

    /**
     * Like getScoreTransFen, the request's score detail wins over the composite section, but here
     * a missing request is tolerated.
     */
    public String getScoreTransAmount() {
        PayRequest req = (PayRequest) BeanDataCache.getInstance().getBean("key_pay_request");
        if (req != null) {
            ScoreDetail detail = req.getScoreDetail();
            if (detail != null) {
                return detail.score_trans_amount;
            }
        }
        if (payInfo != null && payInfo.pay != null && payInfo.pay.composite != null) {
            return payInfo.pay.composite.score_trans_amount;
        }
        return "";
    }

    /**
     * Delegates to the user's matches; false without user data.
     */
    public boolean matchesUser(String username) {
        return payInfo != null && payInfo.user != null ? payInfo.user.matches(username) : false;
    }

    /**
     * 结果页回调
     */
    public void setResultCallback(PayResultActivity.ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public PayResultActivity.ResultCallback getResultCallbackValue() {
        return this.resultCallback;
    }

    /**
     * 收银台信息
     */
    public void setPayInfo(CashdeskData activeOrderInfo) {
        // Getters read this object live, so replacing it changes every later answer.
        this.payInfo = activeOrderInfo;
    }

    public CashdeskData getPayInfoValue() {
        return this.payInfo;
    }
}
