/*
 * Starts payments through PayHelper for three flows: wallet recharge, paying for an order, and
 * paying for a card. It also loads the wallet. Each payment flow first asks the model for bill
 * details, then hands title, fee and bill number to PayHelper with a callback. The callbacks open
 * a result screen on the activity, or fall back to showPayResult once the activity or view is
 * gone. The orderId, payChannel and payAmount fields carry data from the request step to those
 * later callbacks, so they must be set before the payment starts. Channel 2 skips the external
 * payment in payOrder and payCard.
 */
package io.dcloud.H5A74CF18.presenter;

import android.content.Intent;

import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.orhanobut.logger.Logger;
import com.google.gson.JsonObject;

import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.PayMoney;
import io.dcloud.H5A74CF18.bean.Recharge;
import io.dcloud.H5A74CF18.bean.Wallet;
import io.dcloud.H5A74CF18.contract.RechargeContract;
import io.dcloud.H5A74CF18.remote.impl.WalletRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.my.pay.PayActivity;
import io.dcloud.H5A74CF18.ui.my.pay.PayErrActivity;
import io.dcloud.H5A74CF18.ui.my.pay.PayOkActivity;
import io.dcloud.H5A74CF18.ui.my.pay.PaySucceedActivity;
import io.dcloud.H5A74CF18.utils.GsonUtils;
import io.dcloud.H5A74CF18.utils.PayHelper;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class PayPresenter extends RechargeContract.RechargePresenter {

    /**
     * Cleared by detachView; every payment callback checks it before starting a screen.
     */
    private PayActivity activity;
    /**
     * Set by payOrder as a string and sent as the OrderID extra to the order success screen.
     */
    private String orderId = "";
    /**
     * Channel label put on result screens; recharge sets it from the channel index, payOrder from
     * PayActivity.payChannels.
     */
    private String payChannel = "支付宝";
    /**
     * Stored when bill info arrives so rechargeCallback can report it as the money extra.
     */
    private double payAmount;

    public PayPresenter(RechargeContract.RechargeView view, PayActivity activity) {
        this.view = view;
        this.activity = activity;
        model = new WalletRepository();
        params = new HashMap<>();
    }

    public void recharge(int payChannel, double money) {
        params.clear();
        // After clear the body is empty; the amount is not sent and is only used locally for the
        // fee.
        model.loadRechargeInfo(buildJsonBody(params))
                .subscribe(new BaseObserver<BaseData<Recharge>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<Recharge> data) {
                        super.onSuccess(data);
                        // Stored before pay starts because rechargeCallback reads these fields,
                        // not the method arguments.
                        payAmount = money;
                        PayPresenter.this.payChannel = payChannel == 0 ? "支付宝" : "微信";
                        // Channel 0 maps to the second argument 1 of with, every other index to 2.
                        // The fee is in hundredths: money 12.5 becomes 1250, and rounding instead
                        // of a plain cast keeps a product like 1998.9999… at 1999.
                        PayHelper.getInstance().with(activity,
                                payChannel == 0 ? 1 : 2).setTitle(data.getData().getTitle())
                                .setTotalFee((int) Math.round(money * 100)).setBillNo(data.getData().getBill_no())
                                .pay(activity, rechargeCallback);
                    }
                });

    }

    public void payOrder(int orderId, int payChannel) {
        // Both fields are read later by orderPayCallback and by the channel-2 branch; payChannel
        // must be a valid index into PayActivity.payChannels.
        this.orderId = Integer.toString(orderId);
        this.payChannel = PayActivity.payChannels[payChannel];
        params.clear();
        params.put("order_id", orderId);
        // The server type is 2 for channel 2 and 1 for every other channel.
        params.put("type", payChannel == 2 ? 2 : 1);
        model.payOrder(buildJsonBody(params)).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void onSuccess(JsonObject resData) {
                super.onSuccess(resData);
                // For channels other than 2 the response's data object is parsed into PayMoney,
                // whose own total_fee is passed on unchanged.
                if (payChannel != 2) {
                    PayMoney pm = GsonUtils.fromJson(resData.get("data").toString(), PayMoney.class);
                    PayHelper.getInstance().with(activity,
                            payChannel == 0 ? 1 : 2).setTitle(pm.getTitle())
                            .setTotalFee(pm.getTotal_fee()).setBillNo(pm.getBill_no())
                            .pay(activity, orderPayCallback);
                } else {
                    // Channel 2 needs no external payment, so a successful request goes straight
                    // to the order success screen and closes this activity.
                    Intent intent = new Intent(activity, PayOkActivity.class);
                    intent.putExtra("OrderID", PayPresenter.this.orderId);
                    intent.putExtra("channel", PayPresenter.this.payChannel);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }

    //付款
    public void payCard(int cardId, double price, int payChannel) {
        params.clear();
        params.put("card_id", cardId);
        params.put("price", price);
        params.put("type", payChannel == 2 ? 2 : 1);
        Logger.d(params);
        // The response and errors are handled by lambdas here; a request error is reported through
        // showPayResult as FAIL.
        model.rechargeOilCard(buildJsonBody(params)).subscribe(data -> {
            // Any code other than 1 shows the server message and starts no payment.
            if (data.getCode() != 1) {
                view.showError(data.getMsg());
            } else if (payChannel == 2) {
                activity.startActivity(new Intent(activity, PaySucceedActivity.class));
                activity.finish();
            } else if (data.getData() != null) {
                PayMoney pm = GsonUtils.fromJson(data.getData().toString(), PayMoney.class);
                PayHelper.getInstance().with(activity,
                        payChannel == 0 ? 1 : 2).setTitle(pm.getTitle())
                        .setTotalFee((int) Math.round(price * 100)).setBillNo(pm.getBill_no())
                        .pay(activity, result -> {
                            BCPayResult pr = (BCPayResult) result;
                            Intent intent = null;
                            // Same shape as rechargeCallback, except a cancel also reports through
                            // showResult before the error screen opens.
                            if (activity != null && view != null) {
                                switch (pr.getResult()) {
                                    case "SUCCESS":
                                        intent = new Intent(activity, PaySucceedActivity.class);
                                        break;
                                    case "CANCEL":
                                        intent = new Intent(activity, PayErrActivity.class);
                                        view.showResult(false, "用户取消支付");
                                        break;
                                    case "FAIL":
                                        intent = new Intent(activity, PayErrActivity.class);
                                        break;
                                    default:
                                        break;
                                }
                                if (null != intent) {
                                    // The label is looked up by the original channel index with a
                                    // suffix appended; price 30.0 is sent as money "30.0".
                                    intent.putExtra("channel", PayActivity.payChannels[payChannel] + "支付");
                                    intent.putExtra("money", String.valueOf(price));
                                    activity.startActivity(intent);
                                    activity.finish();
                                }
                            } else {
                                showPayResult(pr.getResult());
                            }
                        });
            }
        }, throwable -> showPayResult("FAIL"));
    }

    public void loadWallet() {
        params.clear();
        model.loadWallet(buildJsonBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<Wallet>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<Wallet> data) {
                        super.onSuccess(data);
                        view.showWallet(data.getData());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The waiting message goes through showError, and onComplete hides the
                        // loading state.
                        view.showError("请稍候...");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    /**
     * Handles a recharge result: SUCCESS opens the success screen, CANCEL and FAIL open the error
     * screen, each carrying the channel label and amount stored by recharge; any other result
     * opens nothing.
     */
    private BCCallback rechargeCallback = new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            final BCPayResult payResult = (BCPayResult) bcResult;
            Intent intent = null;
            if (activity != null && view != null) {
                switch (payResult.getResult()) {
                    case "SUCCESS":
                        intent = new Intent(activity, PaySucceedActivity.class);
                        break;
                    case "CANCEL":
                        intent = new Intent(activity, PayErrActivity.class);
                        break;
                    case "FAIL":
                        intent = new Intent(activity, PayErrActivity.class);
                        break;
                    default:
                        break;
                }
                if (null != intent) {
                    intent.putExtra("channel", payChannel);
                    intent.putExtra("money", String.valueOf(payAmount));
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                // With the activity or view gone, only a message is shown.
                showPayResult(payResult.getResult());
            }
        }
    };

    /**
     * Only SUCCESS leaves this screen, opening the order success screen with the stored orderId
     * and label; cancel and failure stay here and report through showResult.
     */
    private BCCallback orderPayCallback = new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            final BCPayResult payResult = (BCPayResult) bcResult;
            // The intent is only used in the SUCCESS case.
            Intent intent=new Intent();
            if (activity != null && view != null) {
                switch (payResult.getResult()) {
                    case "SUCCESS":
                        intent.setClass(activity, PayOkActivity.class);
                        intent.putExtra("OrderID", PayPresenter.this.orderId);
                        intent.putExtra("channel", PayPresenter.this.payChannel);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                    case "CANCEL":
                        view.showResult(false, "接单失败，用户取消支付");
                        break;
                    case "FAIL":
                        view.showResult(false, "接单失败，支付失败");
                        break;
                    default:
                        break;
                }
            } else {
                showPayResult(payResult.getResult());
            }
        }
    };

    /**
     * Maps a PayHelper result to a message; an unknown result leaves the message null, and null is
     * still passed to showError.
     */
    private void showPayResult(String result) {
        String message = null;
        switch (result) {
            case "SUCCESS":
                message = "支付成功";
                break;
            case "FAIL":
                message = "支付失败";
                break;
            case "CANCEL":
                message = "已取消支付";
                break;
            default:
                break;
        }
        // The view is checked because this path runs when the activity or view may already be
        // detached.
        if (view != null)
            view.showError(message);
    }

    @Override
    public void detachView() {
        // Clearing the activity makes pending payment callbacks take the message-only path.
        super.detachView();
        if (activity != null)
            activity = null;
    }
}
