/*
 * Supplies the login actions and state that LoginManager forwards to; two getters are deprecated.
 */
package com.baidu.wallet.login;

public interface LoginProvider {

	void requestLogin(LoginCallback callback);

	boolean isLoggedIn();

	@Deprecated
	String getBduss();

	@Deprecated
	int getLoginType();
}
