/*
 * Install button handler for PluginDownloadDialog: it resumes the download for the owner's
 * pluginName and dismisses the current dialog. It then launches the plugin through PluginLauncher
 * with the same flags that LaunchClickListener uses.
 */
package com.baidu.wallet.core.plugins.install;

import android.view.View;

import com.baidu.wallet.core.plugins.base.PluginManager;
import com.baidu.wallet.core.plugins.pluginmanager.PluginLauncher;

class InstallClickListener implements View.OnClickListener {
    final PluginDownloadDialog owner;

    InstallClickListener(PluginDownloadDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.resumeDownload(this.owner.pluginName);
        PluginManager.getInstance().getActivity().getDialog().dismiss();
        PluginLauncher.getInstance().launchPlugin(false, this.owner.context, this.owner.pluginName, false, true, PluginManager.getInstance().getActivity());
    }
}
