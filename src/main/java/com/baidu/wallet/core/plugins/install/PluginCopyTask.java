/*
 * Moves a plugin apk from the shared downloads folder into the app's private plugin directory,
 * then tells the state machine to load it. The copy first goes to a .tmp file and is checked
 * against the app's signature; only then is it renamed onto <name>.apk. The downloaded source is
 * deleted whatever the outcome. perform is the entry point, and it sends EVENT_LOAD once the copy
 * step returns, whether or not the plugin was replaced.
 */
package com.baidu.wallet.core.plugins.install;

import android.content.Context;
import android.os.Environment;

import com.baidu.wallet.core.plugins.pluginmanager.PluginLoader;
import com.baidu.wallet.core.plugins.update.PluginManager;
import com.baidu.wallet.core.statemachine.StateMachine;
import com.baidu.wallet.core.utils.FileCopyUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;

public class PluginCopyTask implements StateMachine.Action {
    protected StateMachine dialog;

    public final String TAG = PluginCopyTask.class.getSimpleName();
    private String pluginName;
    private Context context;
    private String pluginDir = "";
    public PluginCopyTask(Context context, String pluginName, StateMachine dialog) {
        this.context = context;
        // pluginDir ends with a slash, so names are appended directly. For example, files dir
        // /data/x/files and plugin "pay" give /data/x/files/plugins/pay.apk.
        this.pluginDir = this.context.getFilesDir() + "/plugins/";
        this.pluginName = pluginName;
        this.dialog = dialog;
        this.context = context;
    }
    
    private void copyDownloadedPlugin(String plugin_name) {
        // Runs before the copy, so the cache is cleared even when the copy later fails or the
        // signature check rejects the file.
        PluginLoader.clearPluginCache(context, plugin_name);
        String targetApk = pluginDir + plugin_name + ".apk";
        String sourceFile = Environment.getExternalStorageDirectory() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/" + plugin_name
                + ".apk";

        File dir = new File(pluginDir);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }

        try {
            File sFile = new File(sourceFile);
            // Copying into a .tmp sibling leaves the live <name>.apk untouched until the checked
            // file is renamed over it.
            File target = new File(targetApk + ".tmp");
            FileCopyUtils.copyFile(sFile, target);
            // The shared downloads folder is open to other apps: only the private copy of an apk
            // signed like the app replaces the plugin.
            if (!PluginManager.isSignedLikeHost(context, target.getPath()) || !target.renameTo(new File(targetApk))) {
                target.delete();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }finally {
            // The download is removed even when the copy throws or is rejected, so the same file
            // is not found again by a later existence check.
            new File(sourceFile).delete();
        }
    }
    @Override
    public void perform() {
        copyDownloadedPlugin(pluginName);
        // Sent after the copy whatever its outcome; the state machine decides what follows.
        dialog.sendEvent(PluginEvent.EVENT_LOAD.getEventId());
    }

}
