/*
 * Receives a login request's outcome: a code and a message.
 */
package com.baidu.wallet.login;

public interface LoginCallback {

	void onSuccess(int statusCode, String msg);

	void onFailure(int errorCode, String errorMsg);
}
