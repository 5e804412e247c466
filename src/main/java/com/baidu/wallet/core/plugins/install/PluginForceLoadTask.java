/*
 * State-machine action that loads the named plugin through PluginLoader and reports to the
 * activity held by PluginManager. Its flag pair (true, false) is the reverse of the pair
 * PluginDownloadDialog passes to loadPlugin.
 */
package com.baidu.wallet.core.plugins.install;

import android.content.Context;

import com.baidu.wallet.core.plugins.pluginmanager.PluginLoader;
import com.baidu.wallet.core.plugins.update.PluginManager;
import com.baidu.wallet.core.statemachine.StateMachine;

public class PluginForceLoadTask implements StateMachine.Action {
    private Context context;
    private String pluginName;

    public PluginForceLoadTask(Context context, String pluginName, StateMachine dialog) {
        this.context = context;
        this.pluginName = pluginName;
    }

    @Override
    public void perform() {
        PluginLoader.getInstance().loadPlugin(false, context, pluginName, true, false, PluginManager.getInstance().getActivity());
    }

}
