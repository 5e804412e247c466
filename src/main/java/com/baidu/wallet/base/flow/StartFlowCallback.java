/*
 * Turns a password-check result into a FlowManager step: on success, action 0 starts card
 * selection and action 1 starts first-step binding with the saved context and intent, while an
 * error cancels through PayEntry.
 */
package com.baidu.wallet.base.flow;

import android.content.Context;
import android.content.Intent;

import com.baidu.paysdk.PayEntry;

class StartFlowCallback implements PwdManager.PwdCallback {

	final FlowManager flow;
	final int action;
	final Context context;
	final Intent intent;

	StartFlowCallback(FlowManager flow, int action, Context context,
			Intent intent) {
		this.flow = flow;
		this.action = action;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void onSuccess(String resultCode) {
		// Action values other than 0 and 1 do nothing on success.
		if (action == 0) {
			// 选卡
			flow.startSelectBindCardFlow(context, intent);
		} else if (action == 1) {
			// 绑卡
			flow.startBindCardFlow(context, intent, true);
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		PayEntry.cancel();
	}

}
