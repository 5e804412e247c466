/*
 * Object that LoginManager.setProvider registers with ListenerRegistry, holding that manager.
 */
package com.baidu.wallet.login;

import com.baidu.wallet.core.utils.ListenerRegistry;

class LoginEventListener implements ListenerRegistry.Listener {

	final LoginManager manager;

	LoginEventListener(LoginManager manager) {
		this.manager = manager;
	}

}
