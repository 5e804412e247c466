/*
 * Launch button handler for PluginDownloadDialog: it dismisses the dialog and stores skip-update
 * as true for the owner's pluginName, then launches through PluginLauncher. Unlike
 * InstallClickListener, it never calls resumeDownload.
 */
package com.baidu.wallet.core.plugins.install;

import android.view.View;

import com.baidu.wallet.core.plugins.base.PluginManager;
import com.baidu.wallet.core.plugins.pluginmanager.PluginLauncher;

class LaunchClickListener implements View.OnClickListener {
    final PluginDownloadDialog owner;

    LaunchClickListener(PluginDownloadDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PluginManager.getInstance().getActivity().getDialog().dismiss();
        PluginManager.getInstance().setSkipUpdate(this.owner.context, this.owner.pluginName, true);
        PluginLauncher.getInstance().launchPlugin(false, this.owner.context, this.owner.pluginName, false, true, PluginManager.getInstance().getActivity());
    }
}
