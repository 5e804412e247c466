/*
 * Forwards login queries to a LoginProvider installed by setProvider. Without a provider it
 * returns defaults: onFailure(-1, ""), false, 0, an empty string or null. getLoginType and
 * getBduss first look in the map returned by the provider's own getLoginData method, found by
 * reflection. When that map has no usable value, they fall back to the provider's deprecated
 * getters.
 */
package com.baidu.wallet.login;

import android.text.TextUtils;

import com.baidu.wallet.core.utils.ListenerRegistry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public final class LoginManager {

	private static LoginManager instance;

	@SuppressWarnings("unused")
	private InstanceHolder holder = InstanceHolder.getInstance();

	private LoginProvider provider;

	/**
	 * 私有化类构造器
	 */
	private LoginManager() {
	}

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}

		return instance;
	}

	public void requestLogin(LoginCallback callback) {
		if (this.provider != null) {
			this.provider.requestLogin(callback);
		} else {
			// callback must be non-null here, since it is called directly.
			callback.onFailure(-1, "");
		}
	}

	public void setProvider(LoginProvider provider) {
		this.provider = provider;

		// 注册事件监听
		ListenerRegistry.register(new LoginEventListener(this));
	}

	public boolean isLoggedIn() {
		boolean result = false;

		if (this.provider != null) {
			result = this.provider.isLoggedIn();
		}

		return result;
	}

	public int getLoginType() {
		Map<?, ?> data = null;

		int result = 0;

		if (this.provider != null) {
			data = LoginManager.getInstance().getLoginData();

			if (data != null) {
				String temp = (String) data.get("loginType");

				// A value such as "2" returns 2; a non-numeric value throws, the exception is
				// swallowed, and the provider's getLoginType answers instead.
				if (!TextUtils.isEmpty(temp)) {
					try {
						return Integer.parseInt(temp);
					} catch (Exception e) {

					}
				}
			}

			result = this.provider.getLoginType();
		}

		return result;
	}

	public String getBduss() {
		String result = "";

		if (this.provider != null) {
			Map<?, ?> data = LoginManager.getInstance().getLoginData();

			if (data != null) {
				result = (String) data.get("pass_bduss");

				// A missing or empty pass_bduss falls through to the provider's getBduss.
				if (!TextUtils.isEmpty(result)) {
					return result;
				}
			}

			result = this.provider.getBduss();
		}

		return result;
	}

	public Map<?, ?> getLoginData() {
		if (this.provider != null) {
			Method method = null;
			Object result = null;

			try {
				Class<?> clazz = this.provider.getClass();

				// getDeclaredMethod finds only a method declared on the provider's own class, not
				// an inherited one; if it is absent, or invocation fails, or the result is not a
				// Map, null is returned.
				method = clazz.getDeclaredMethod("getLoginData");

				if (method == null) {
					return null;
				}

				try {
					result = method.invoke(this.provider);
				} catch (IllegalArgumentException e) {

				} catch (IllegalAccessException e) {

				} catch (InvocationTargetException e) {

				}
			} catch (NoSuchMethodException e) {

			}

			if (result == null) {
				return null;
			}

			if (result instanceof Map<?, ?>) {
				return (Map<?, ?>) result;
			}
		}

		return null;
	}

}
