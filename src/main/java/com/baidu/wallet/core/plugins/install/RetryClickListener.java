/*
 * Retry button handler for PluginInstaller: it re-enqueues the plugin download through
 * resumeDownload, then dismisses the activity's current dialog.
 */
package com.baidu.wallet.core.plugins.install;

import android.view.View;

import com.baidu.wallet.core.plugins.base.PluginManager;

class RetryClickListener implements View.OnClickListener {
    final PluginInstaller owner;

    RetryClickListener(PluginInstaller owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.resumeDownload();
        PluginManager.getInstance().getActivity().getDialog().dismiss();
    }
}
