/*
 * Builds the password hashes sent to the server and starts the check, set and forget-password
 * screens. It keeps one pending PwdCallback for each flow. A start method stores its callback,
 * caches a PwdRequest or BindCardRequest in RequestCache and launches the screen with
 * FLAG_ACTIVITY_NEW_TASK. The screen later calls the matching notify method, which invokes the
 * callback and clears it, so a second notify does nothing. The hash helpers chain MD5 rounds,
 * upper-casing in some cases, before encrypting the result through SafePay.
 */
package com.baidu.wallet.base.flow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pay.SafePay;
import com.baidu.paysdk.beans.BindCardRequest;
import com.baidu.paysdk.beans.PwdRequest;
import com.baidu.paysdk.state.PaymentState;
import com.baidu.paysdk.ui.BindCardNoActivity;
import com.baidu.paysdk.ui.PwdCheckActivity;
import com.baidu.paysdk.ui.PwdSetAndConfirmActivity;
import com.baidu.paysdk.ui.SelectBindCardActivity;
import com.baidu.wallet.base.stat.StatHelper;
import com.baidu.wallet.core.beans.BaseRequest;
import com.baidu.wallet.core.beans.RequestCache;
import com.baidu.wallet.core.utils.ActivityHelper;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.Md5Utils;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class PwdManager {

	/**
	 * onSuccess gets a result code string; onError gets a numeric code and a message.
	 */
	public static interface PwdCallback {

		public void onSuccess(String resultCode);

		public void onError(int errorCode, String errorMsg);

	}

	private static PwdManager instance;
	private com.baidu.paysdk.controller.PayController.PayCallback payCallback;

	/**
	 * One slot per flow, so starting a flow again replaces its pending callback without notifying
	 * the old one.
	 */
	private PwdCallback setCallback;
	private PwdCallback checkCallback;
	private PwdCallback confirmCallback;
	private PwdCallback forgetCallback;

	private PwdManager() {
	}

	public static PwdManager getInstance() {
		if (instance == null) {
			instance = new PwdManager();
		}
		return instance;
	}

	@SuppressLint("DefaultLocale")
	public static String encryptPassword(String password, String token) {
		String temp = md5Upper(password);
		temp = md5Upper(temp);
		temp = md5Upper(temp + token);
		return SafePay.getInstance().encrypt(temp);
	}

	@SuppressLint("DefaultLocale")
	private static String hashPcPwd(String source, boolean isUtf16le) {
		LogUtil.d("handlePcPwd. MD5UCS2.");
		if (isUtf16le) {
			source = Md5Utils.md5Utf16le(source);
		} else {
			source = Md5Utils.md5Default(source);
		}
		return source == null ? source : source.toUpperCase();
	}

	/**
	 * 64 random bits read as a non-negative BigInteger and printed in decimal, so the value lies
	 * in 0 to 2^64−1 and has at most 20 digits, with no zero padding (for example 42 gives "42").
	 */
	public static String randomToken() {
		return new BigInteger(64, new SecureRandom()).toString();
	}

	@SuppressLint("DefaultLocale")
	public static String encryptPcPwd(String source, String randomToken) {
		String temp = hashPcPwd(source, true);
		temp = hashPcPwd(temp, false);
		temp = hashPcPwd(temp + randomToken, false);
		return SafePay.getInstance().encrypt(temp);
	}

	@SuppressLint("DefaultLocale")
	public static String encryptPwd(String password) {
		String temp = Md5Utils.md5(password);
		temp = Md5Utils.md5(temp);
		temp = SafePay.getInstance().encrypt(temp);
		return temp;
	}

	@SuppressLint("DefaultLocale")
	public static String hashPwd(String password) {
		String temp = md5Upper(password);
		temp = md5Upper(temp);
		return temp;
	}

	@SuppressLint("DefaultLocale")
	private static String md5Upper(String source) {
		String result = Md5Utils.md5(source);
		return result == null ? result : result.toUpperCase();
	}

	public void notifyCheckError(int resultCode, String originMsg) {
		if (checkCallback != null) {
			checkCallback.onError(resultCode, originMsg);
			checkCallback = null;
		}
	}

	public void startPwdCheck(Context context, PwdCallback callback) {
		// Assigned even when callback is null, which clears any pending check callback.
		this.checkCallback = callback;
		PwdRequest request = new PwdRequest();
		request.mFrom = 1;
		request.mRequestType = 2;
		RequestCache.getInstance().put(request.getCacheKey(), request);
		Intent intent = new Intent(context, PwdCheckActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// Runs after the launch with the same context.
		ActivityHelper.afterStartActivity(context);
	}

	public void startPwdSet(Context context, boolean noCreateBean,
			PwdCallback callback) {
		// A null callback keeps whatever setCallback was already pending.
		if (callback != null) {
			this.setCallback = callback;
		}
		PwdRequest request = null;
		BaseRequest old = RequestCache.getInstance().get(
				"key_pwd_request");
		// Only when noCreateBean is true and the entry under key_pwd_request is a PwdRequest is it
		// reused as is; otherwise a new request with mFrom 0 replaces it.
		if (noCreateBean && old != null && old instanceof PwdRequest) {
			request = (PwdRequest) old;
		} else {
			request = new PwdRequest();
			request.mFrom = 0;
		}
		RequestCache.getInstance().put(request.getCacheKey(), request);
		Intent intent = new Intent(context, PwdSetAndConfirmActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void notifyForgetSuccess(String resultCode) {
		if (forgetCallback != null) {
			forgetCallback.onSuccess(resultCode);
		}
		// Cleared even when it was already null.
		forgetCallback = null;
	}

	public void notifySetError(int resultCode, String originMsg) {
		if (setCallback != null) {
			setCallback.onError(resultCode, originMsg);
			setCallback = null;
		}
	}

	public void startForgetPwd(final Context context, final PwdCallback callback) {
		// The stat event fires before any checks, so it is logged even for a null callback.
		StatHelper.onEvent(context, "forgetPWD", "");
		// A null callback makes the method do nothing more; a null context reports onError(-1, "")
		// and stores no callback.
		if (callback != null) {
			if (context == null) {
				callback.onError(-1, "");
				return;
			}
			forgetCallback = callback;
			BindCardRequest bindRequest = new BindCardRequest();
			bindRequest.mBindFrom = 3;
			RequestCache.getInstance().put(bindRequest.getRequestKey(),
					bindRequest);
			Intent intent = null;
			// isEasyPayEnabled sends the user to card selection; otherwise the bind-card screen
			// opens, using the request cached above with mBindFrom 3.
			if (PaymentState.getInstance().isEasyPayEnabled()) {
				intent = new Intent(context, SelectBindCardActivity.class);
			} else {
				intent = new Intent(context, BindCardNoActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void notifyCheckSuccess(String resultCode) {
		if (checkCallback != null) {
			checkCallback.onSuccess(resultCode);
			checkCallback = null;
		}
	}

	public void notifySetSuccess(String resultCode) {
		if (setCallback != null) {
			setCallback.onSuccess(resultCode);
			setCallback = null;
		}
	}

	public void notifyConfirmError(int resultCode, String originMsg) {
		if (confirmCallback != null) {
			confirmCallback.onError(resultCode, originMsg);
			confirmCallback = null;
		}
	}

	public void notifyConfirmSuccess(String resultCode) {
		if (confirmCallback != null) {
			confirmCallback.onSuccess(resultCode);
			confirmCallback = null;
		}
	}

	/**
	 * Calls onPayEnd only if a pay callback is held, then clears the field in either case.
	 */
	public void notifyPayDone(String resultCode) {
		if (payCallback != null) {
			payCallback.onPayEnd();
		}
		payCallback = null;
	}

}
