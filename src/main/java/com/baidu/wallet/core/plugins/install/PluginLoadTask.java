/*
 * State-machine action that finishes a plugin's start-up through loadOrInstall and reports to the
 * activity held by PluginManager. For a plugin whose update is "2", it installs through
 * PluginLoader when no PluginEntry is registered; otherwise it reports the entry as loaded and
 * then disables it. Other plugins are reported loaded with the forced flag false, after their
 * entry, if any, is disabled. Lookups use the pluginName field, while callbacks get the parameter;
 * perform passes the field for both.
 */
package com.baidu.wallet.core.plugins.install;

import android.content.Context;

import com.baidu.wallet.core.plugins.pluginmanager.PluginEntry;
import com.baidu.wallet.core.plugins.pluginmanager.PluginLoadCallback;
import com.baidu.wallet.core.plugins.pluginmanager.PluginLoader;
import com.baidu.wallet.core.plugins.update.PluginManager;
import com.baidu.wallet.core.statemachine.StateMachine;

public class PluginLoadTask implements StateMachine.Action {
    
    private final Context context;
    
    private final String pluginName;

    public PluginLoadTask(Context context,String pluginName) {
        this.context = context;
        this.pluginName = pluginName;
    }
    @Override
    public void perform() {
        loadOrInstall(pluginName,PluginManager.getInstance().getActivity());
    }
    /**
     * 加载对应插件
     */
    public void loadOrInstall(final String pluginName, PluginLoadCallback cb) {
        if (PluginManager.getInstance().isForced(this.pluginName)) {
            PluginLoader loader = PluginLoader.getInstance();
            PluginEntry bd = (PluginEntry) loader.getPlugins().get(this.pluginName);
            if (bd == null) {
                // Removes the key passed as the parameter before installing.
                PluginLoader.getInstance().getPlugins().remove(pluginName);
                PluginLoader.getInstance().installPlugin(false, context, this.pluginName, true, false, cb);
            } else {
                cb.onPluginLoaded(pluginName, true, false);
                bd.setEnabled(false);
            }
        } else {
            // When PluginLoader has no plugin map, the callback is not invoked at all.
            if (PluginLoader.getInstance().getPlugins() != null) {
                PluginLoader loader = PluginLoader.getInstance();
                PluginEntry bd = (PluginEntry) loader.getPlugins().get(this.pluginName);
                if (bd != null) {
                    bd.setEnabled(false);
                }
                cb.onPluginLoaded(pluginName, false, false);
            }
        }
    }
    

}
