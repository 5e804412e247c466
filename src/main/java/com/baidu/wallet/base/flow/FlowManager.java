/*
 * Starts the wallet's card-selection, card-binding and password-payment screens, and closes a
 * payment by showing its success or failure result. The start methods build the intent extras and
 * cache a BindCardRequest in RequestCache with an mBindFrom value. They then launch the screen,
 * and most of them finish the calling BaseActivity. checkPwdThenStart first runs PwdManager's
 * password check, and StartFlowCallback starts the chosen flow only if that check succeeds. The
 * finish methods read the cached PayRequest for stats, save pay status 0, hand the ResultInfo to
 * PaymentState and jump to PayResultActivity. startOrderHome stores a FinishCallback, and
 * notifyFinish uses it once.
 */
package com.baidu.wallet.base.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.paysdk.beans.BindCardRequest;
import com.baidu.paysdk.beans.PayRequest;
import com.baidu.paysdk.state.PaymentState;
import com.baidu.paysdk.ui.BindCardNoActivity;
import com.baidu.paysdk.ui.OrderHomeActivity;
import com.baidu.paysdk.ui.PayResultActivity;
import com.baidu.paysdk.ui.PwdPayActivity;
import com.baidu.paysdk.ui.SelectBindCardActivity;
import com.baidu.wallet.base.datamodel.CardData;
import com.baidu.wallet.base.stat.StatHelper;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.beans.RequestCache;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PayStatusStore;

/**
 * 各个流程的触发器
 */
public final class FlowManager {

	/**
	 * Gets one onFinish call, from notifyFinish, after startOrderHome has registered it.
	 */
	public static interface FinishCallback {

		void onFinish();
	}

	/**
	 * Shared instance, created on the first getInstance call and reused after that.
	 */
	private static FlowManager instance;

	/**
	 * Set by startOrderHome and cleared by notifyFinish, so each registration fires at most once.
	 */
	private FinishCallback finishCallback;

	/**
	 * Filled from PayController by cancelPayAndExit and set back to null right after onPayEnd is
	 * called.
	 */
	private com.baidu.paysdk.controller.PayController.PayCallback payCallback;

	private FlowManager() {
	}

	public static FlowManager getInstance() {
		if (instance == null) {
			instance = new FlowManager();
		}
		return instance;
	}

	/**
	 * Java picks this overload when the caller's static type is Context, as in
	 * startSelectBindCardFlow, even if the object is a BaseActivity; null extras leave the intent
	 * without extras.
	 */
	private void startActivityWithExtras(Context context, Bundle extras,
			Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	/**
	 * Picked when the static type is BaseActivity, as in startPwdPayFlow, so the launch goes
	 * through BaseActivity.launch instead of startActivity.
	 */
	private void startActivityWithExtras(BaseActivity context, Bundle extras,
			Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.launch(intent);
	}

	/**
	 * 校验支付密码。若成功，则开始流程
	 */
	public void checkPwdThenStart(int flowType, Context context, Intent intent) {
		// flowType 0 leads to card selection and 1 to first-step card binding once the check
		// succeeds; any other value does nothing on success, and a failed check cancels the
		// payment.
		PwdManager.getInstance().startPwdCheck(context,
				new StartFlowCallback(this, flowType, context, intent));
	}

	/**
	 * 选卡
	 */
	public void startSelectBindCardFlow(Context context, Intent intent) {
		// A null context or intent returns without launching anything or changing the cache.
		if (context == null || intent == null) {
			return;
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putBoolean("bind_is_first", true);

		// Reuses any request cached under key_bind_card_request and stores it again under its own
		// getRequestKey().
		BindCardRequest request = (BindCardRequest) RequestCache.getInstance().get(
				"key_bind_card_request");
		if (request == null) {
			request = new BindCardRequest();
		}
		// This overwrites whatever mBindFrom a reused request already held.
		request.mBindFrom = 2;
		RequestCache.getInstance().put(request.getRequestKey(), request);
		startActivityWithExtras(context, extras, SelectBindCardActivity.class);
		if (context instanceof BaseActivity) {
			((BaseActivity) context).finishSelf();
		}
	}

	/**
	 * 绑卡
	 */
	public void startBindCardFlow(Context context, Intent intent,
			boolean isFirst) {
		// Both branches end with a non-null Bundle: a null intent gets a new Bundle, and so does
		// an intent that has no extras.
		Bundle extras = null;
		if (intent != null) {
			extras = intent.getExtras();
		} else {
			extras = new Bundle();
		}
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putBoolean("bind_is_first", isFirst);
		BindCardRequest request = (BindCardRequest) RequestCache.getInstance().get(
				"key_bind_card_request");
		if (request == null) {
			request = new BindCardRequest();
		}
		request.mBindFrom = 0;
		RequestCache.getInstance().put(request.getRequestKey(), request);
		startActivityWithExtras(context, extras, BindCardNoActivity.class);
		// With isFirst false, the calling activity stays open beneath the bind-card screen.
		if (isFirst && context instanceof BaseActivity) {
			((BaseActivity) context).finishSelf();
		}
	}

	/**
	 * 带已有卡信息进入绑卡
	 */
	public void startBindCardWithData(Context context, CardData.BondCard data) {
		// Always builds a new request carrying the given card, ignoring the cached one; the launch
		// intent has no extras and the caller is not finished.
		BindCardRequest request = new BindCardRequest();
		request.mBindFrom = 2;
		request.mBondCard = data;
		RequestCache.getInstance().put(request.getRequestKey(), request);
		Intent intent = new Intent(context, BindCardNoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 支付
	 */
	public void startPwdPayFlow(BaseActivity context, Intent intent) {
		// An intent without extras leaves extras null here, which the launch overload accepts;
		// context must be non-null because finishSelf is called on it.
		Bundle extras = null;
		if (intent != null) {
			extras = intent.getExtras();
		} else {
			extras = new Bundle();
		}
		startActivityWithExtras(context, extras, PwdPayActivity.class);
		context.finishSelf();
	}

	public void finishPayFailed(BaseActivity activity,
			PayResultActivity.ResultInfo resultCallback, int resultCode,
			Boolean isBindPay) {
		// With no cached PayRequest, spno and orderNo stay empty strings in the stat events.
		PayRequest request = (PayRequest) RequestCache.getInstance()
				.get("key_pay_request");
		String spno = "";
		String orderNo = "";
		if (request != null) {
			spno = request.mSpNO;
			orderNo = request.mOrderNo;
		}
		StatHelper.onEventEnd(activity, "timePay", spno);
		PayStatusStore.save(activity, 0);
		// A null isBindPay skips both failure stats; true or false picks the bind or one-key event
		// names, and resultCode is logged as the value and, as a string, in the detail.
		if (isBindPay != null) {
			StatHelper.onEventWithValue(activity,
					isBindPay ? "bindPayFail"
							: "onekeyPayFail", resultCode);

			StatHelper.onEvent(activity,
					isBindPay ? "bindPayFailDetail"
							: "onekeyPayFailDetail", StatHelper
							.buildEventDetail(resultCode + "",
									spno, orderNo,
									StatHelper.getEnvInfo(activity)));
		}
		if (resultCallback != null) {
			resultCallback.isPaySuccess = false;
		}
		// A null resultCallback is still passed to PaymentState before the jump.
		PaymentState.getInstance().setResultCallback(resultCallback);
		activity.jumpTo(PayResultActivity.class);
	}

	public void finishPaySuccess(BaseActivity activity,
			PayResultActivity.ResultInfo resultCallback, boolean isBind) {
		PayRequest request = (PayRequest) RequestCache.getInstance()
				.get("key_pay_request");
		String spno = "";
		if (request != null) {
			spno = request.mSpNO;
		}
		StatHelper.onEventEnd(activity, "timePay", spno);
		LogUtil.traceCall();
		PayStatusStore.save(activity, 0);
		StatHelper.onEvent(activity, isBind ? "bindPaySuccess"
				: "onekeyPaySuccess", spno);
		if (resultCallback != null) {
			resultCallback.isPaySuccess = true;
		}
		PaymentState.getInstance().setResultCallback(resultCallback);
		activity.jumpTo(PayResultActivity.class);
	}

	public void startOrderHome(BaseActivity activity,
			FinishCallback finishCallback) {
		// If either argument is null, nothing starts and any earlier finishCallback is kept.
		if (activity == null || finishCallback == null) {
			return;
		}
		this.finishCallback = finishCallback;
		Intent intent = new Intent(activity, OrderHomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public void resetPaySdk(String from) {
		com.baidu.paysdk.controller.PayController.getInstance().reset();
	}

	/**
	 * Reads the pay callback and calls onPayEnd before PayController.reset, then finishes every
	 * open BaseActivity.
	 */
	public void exitPay() {
		com.baidu.paysdk.controller.PayController.PayCallback temp = com.baidu.paysdk.controller.PayController
				.getInstance().getPayCallback();
		if (temp != null) {
			temp.onPayEnd();
		}
		com.baidu.paysdk.controller.PayController.getInstance().reset();
		BaseActivity.finishAll();
	}

	/**
	 * 支付时选卡
	 */
	public void startSelectBindCardForPay(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putBoolean("bind_is_first", true);
		BindCardRequest request = (BindCardRequest) RequestCache.getInstance().get(
				"key_bind_card_request");
		if (request == null) {
			request = new BindCardRequest();
		}
		// PaymentState.isUserSet chooses mBindFrom 6; otherwise it is 2, as in
		// startSelectBindCardFlow.
		if (PaymentState.getInstance().isUserSet()) {
			request.mBindFrom = 6;
		} else {
			request.mBindFrom = 2;
		}
		RequestCache.getInstance().put(request.getRequestKey(), request);
		startActivityWithExtras(context, extras, SelectBindCardActivity.class);
		if (context instanceof BaseActivity) {
			((BaseActivity) context).finishSelf();
		}
	}

	/**
	 * Takes the pay callback from PayController, as exitPay does, and tells it the payment ended.
	 */
	public void cancelPayAndExit() {
		// Unlike exitPay, this path does not call PayController.reset.
		payCallback = com.baidu.paysdk.controller.PayController.getInstance().getPayCallback();
		if (payCallback != null) {
			payCallback.onPayEnd();
		}
		payCallback = null;
		BaseActivity.finishAll();
	}

	/**
	 * Does nothing when no callback is registered.
	 */
	public void notifyFinish() {
		if (finishCallback != null) {
			finishCallback.onFinish();
			finishCallback = null;
		}
	}

}
