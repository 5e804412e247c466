/*
 * Handles the reply to the plugin-info request that PluginInstaller makes when it holds no
 * PluginInfo for its pluginId. Both outcomes first dismiss the progress dialog shown before the
 * request. Failure exits the plugin, while success shows the download prompt wired to the
 * installer's retry and cancel listeners.
 */
package com.baidu.wallet.core.plugins.install;

import com.baidu.wallet.core.beans.ResponseCallback;
import com.baidu.wallet.core.plugins.base.PluginManager;
import com.baidu.wallet.core.plugins.pluginmanager.WalletPluginActivity;
import com.baidu.wallet.core.utils.DialogUtils;

class InstallCallback implements ResponseCallback {
    final PluginInstaller owner;

    InstallCallback(PluginInstaller owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int stateCode, int statusCode, String message) {
        WalletPluginActivity walletPluginActivity = PluginManager.getInstance().getActivity();
        PluginManager.getInstance().getActivity();
        DialogUtils.dismissDialog(walletPluginActivity, 0);
        PluginManager.getInstance().getActivity().exitPlugin(this.owner.pluginId, true, false);
    }

    @Override
    public void onSuccess(int stateCode, Object response, String message) {
        WalletPluginActivity walletPluginActivity = PluginManager.getInstance().getActivity();
        PluginManager.getInstance().getActivity();
        DialogUtils.dismissDialog(walletPluginActivity, 0);
        // prepareDialog runs before showDownloadDialog, the same order showInstallDialog uses when
        // the info is already present.
        PluginManager.getInstance().getActivity().prepareDialog();
        PluginManager.getInstance().getActivity().showDownloadDialog(this.owner.retryListener, this.owner.cancelListener, true);
    }
}
