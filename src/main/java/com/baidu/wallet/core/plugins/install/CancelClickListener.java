/*
 * Click handler for the install prompt's cancel button: it dismisses the activity's current
 * dialog, then exits the plugin named by the owning PluginInstaller's pluginId.
 */
package com.baidu.wallet.core.plugins.install;

import android.view.View;

import com.baidu.wallet.core.plugins.base.PluginManager;

class CancelClickListener implements View.OnClickListener {
    final PluginInstaller owner;

    CancelClickListener(PluginInstaller owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PluginManager.getInstance().getActivity().getDialog().dismiss();
        PluginManager.getInstance().getActivity().exitPlugin(this.owner.pluginId, true, false);
    }
}
