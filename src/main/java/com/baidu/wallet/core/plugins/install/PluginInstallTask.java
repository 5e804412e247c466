/*
 * Makes sure a plugin apk is in the private plugin directory, then picks the next state-machine
 * event. If no apk exists, the bundled asset is extracted. If one exists, the asset replaces it
 * only when the asset's version string sorts higher. Next, an apk in the shared downloads folder
 * with a different version replaces it if that apk is signed like the app. The event then depends
 * on PluginManager's readiness and on how the installed apk's version compares with the server's
 * PluginInfo. perform runs this sequence once.
 */
package com.baidu.wallet.core.plugins.install;

import android.content.Context;
import android.os.Environment;

import com.baidu.wallet.core.plugins.pluginmanager.PluginLoader;
import com.baidu.wallet.core.plugins.update.PluginInfo;
import com.baidu.wallet.core.plugins.update.PluginManager;
import com.baidu.wallet.core.statemachine.StateMachine;
import com.baidu.wallet.core.utils.FileCopyUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PluginInstallTask implements StateMachine.Action {
    protected String pluginName;
    protected StateMachine dialog;

    private static final String TAG = PluginInstallTask.class.getSimpleName();
    protected Context context;
    private String pluginDir = "";

    public PluginInstallTask(Context context, String pluginName, StateMachine dialog) {
        this.context = context;
        this.pluginDir = this.context.getFilesDir() + "/plugins/";
        this.pluginName = pluginName;
        this.dialog = dialog;
    }
    
    /**
     * Copies assets/plugins/<name>.apk to <pluginDir>/<name>.apk and returns the copy helper's
     * result. Any exception, including a missing asset, yields false.
     */
    private boolean extractAssetPlugin(String pluginName) {
        String target = pluginDir + pluginName + ".apk";
        String sourceFile = "plugins/" + pluginName + ".apk";
        InputStream is = null;
        boolean result = false;
        try {
            is = context.getAssets().open(sourceFile);
            if (is != null) {
                File dir = new File(pluginDir);
                if (!dir.exists()) {
                    // Only plugins/ itself is created here, because getFilesDir already exists.
                    dir.mkdir();
                }
                File f = new File(target);
                result = FileCopyUtils.copyToFile(is, f);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Closed in finally so the stream is released even when the copy throws.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }
    
    /**
     * When PluginManager is ready and has info for the plugin: if the installed version differs,
     * it sends EVENT_FORCEDOWNLOAD when the plugin is forced or extraction failed, and
     * EVENT_SLIENTDOWNLOAD otherwise; if the versions match, it sends EVENT_LOAD. When not ready
     * or without info: it sends EVENT_LOAD and starts an update check if an apk was extracted, and
     * EVENT_FORCEDOWNLOAD otherwise.
     */
    private void dispatchEvent() {
        boolean extractSuccessed = false;
        if (hasLocalPlugin(pluginName)) {
            updateFromAssets(pluginName);
            // An existing apk counts as extracted even if refreshing it from assets fails, because
            // the old file is still in place.
            extractSuccessed = true;
        } else {
            extractSuccessed = extractAssetPlugin(pluginName);
        }
        // Runs after the asset step, so a downloaded apk with a different version wins over the
        // bundled copy.
        if (hasDownloadedUpdate(pluginName)) {
            copyFromDownloads(pluginName);
        }
        if (PluginManager.getInstance().isReady()
                && getLocalPluginInfo(pluginName) != null) {
            if (needsDownload(pluginName)) {
                // For example, update "1" with a failed extraction still forces the download,
                // since no apk was extracted.
                if (PluginManager.getInstance().isForced(pluginName) || !extractSuccessed) {
                    dialog.sendEvent(PluginEvent.EVENT_FORCEDOWNLOAD.getEventId());
                } else {
                    dialog.sendEvent(PluginEvent.EVENT_SLIENTDOWNLOAD.getEventId());
                }
            } else {
                dialog.sendEvent(PluginEvent.EVENT_LOAD.getEventId());
            }
        } else {
            if (extractSuccessed) {
                dialog.sendEvent(PluginEvent.EVENT_LOAD.getEventId());
                // With no usable config yet, the extracted plugin is loaded and a server check is
                // started. Its callback is null, so only PluginManager's own state changes.
                PluginManager.getInstance().checkPluginUpdates(context,null);
            } else {
                dialog.sendEvent(PluginEvent.EVENT_FORCEDOWNLOAD.getEventId());
            }
        }
    }
    private boolean hasLocalPlugin(String pluginName) {
        String target = pluginDir + pluginName + ".apk";
        File targetFile = new File(target);
        return targetFile.exists();
    }
    /**
     * Copies the asset to <name>_backup.apk and compares its versionName with the installed apk's.
     * It overwrites the installed apk only when the new string compares greater, character by
     * character and ignoring case. For example, "2.1" replaces "2.0".
     */
    private boolean updateFromAssets(String pluginName) {
        String sourceFile = "plugins/" + pluginName + ".apk";
        String target = pluginDir + pluginName + "_backup.apk";
        String target_ori = pluginDir + pluginName + ".apk";
        InputStream is = null;
        boolean result = true;
        try {
            is = context.getAssets().open(sourceFile);
            if (is != null) {
                File dir = new File(pluginDir);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File f = new File(target);
                result = FileCopyUtils.copyToFile(is, f);

                String newVersion = PluginManager.getPluginVersion(context, target);
                String oldVersion = PluginManager.getPluginVersion(context, target_ori);
                if (PluginManager.getInstance().compareVersion(newVersion,oldVersion) > 0) {
                    // The cache is cleared only when the installed apk is about to be overwritten.
                    PluginLoader.clearPluginCache(context, pluginName);
                    FileCopyUtils.copyFile(f, new File(target_ori));
                }
                // The backup copy is deleted whether or not it replaced the installed apk.
                f.delete();
            }
            is.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    private PluginInfo getLocalPluginInfo(String pluginName) {
        PluginInfo pluginDownloadInfo = (PluginInfo) PluginManager.getInstance().getPluginMap()
                .get(pluginName);
        return pluginDownloadInfo;
    }

    /**
     * An update of "0" means no download, whatever the versions. Otherwise any case-insensitive
     * difference counts: installed "1.2" against config "1.3" returns true. A missing apk reads as
     * version "0", so it needs a download whenever the config lists another version.
     */
    private boolean needsDownload(String pluginName) {
        String loadApk = pluginDir + pluginName + ".apk";
        String current_version = PluginManager.getPluginVersion(context, loadApk);
        PluginInfo pluginDownloadInfo = getLocalPluginInfo(pluginName);
        String	local_version = "";
        boolean needForce = false;
        if (pluginDownloadInfo != null) {
            local_version = pluginDownloadInfo.version;
            needForce = "0".equalsIgnoreCase(pluginDownloadInfo.update);
        }
        return needForce ? false : (!PluginManager.getInstance().isEqualIgnoreCase(current_version,local_version));
    }

    /**
     * True only when a downloaded apk exists and its versionName differs from the installed one,
     * in either direction. A null version from the download counts as different.
     */
    private boolean hasDownloadedUpdate(String pluginName) {
        String loadApk = Environment.getExternalStorageDirectory() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/" + pluginName + ".apk";
        File downloadTarget = new File(loadApk);
        String local_target = pluginDir + pluginName + ".apk";
        String version1 = PluginManager.getPluginVersion(context, local_target);
        String version2 = PluginManager.getPluginVersion(context, loadApk);
        return downloadTarget.exists()	 ? !PluginManager.getInstance().isEqualIgnoreCase(version2, version1) : false;
    }

    /**
     * Follows the same .tmp, signature check and rename steps as PluginCopyTask, and the
     * downloaded source is deleted in every case.
     */
    private void copyFromDownloads(String pluginName) {
        PluginLoader.clearPluginCache(context, pluginName);
        String target = pluginDir + pluginName + ".apk";
        String sourceFile = Environment.getExternalStorageDirectory() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/" + pluginName
                + ".apk";

        try {
            File sFile = new File(sourceFile);
            File target_ = new File(target + ".tmp");
            FileCopyUtils.copyFile(sFile, target_);
            // The shared downloads folder is open to other apps: only the private copy of an apk
            // signed like the app replaces the plugin.
            if (!PluginManager.isSignedLikeHost(context, target_.getPath()) || !target_.renameTo(new File(target))) {
                target_.delete();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }finally {
            new File(sourceFile).delete();
        }
    }
    @Override
    public void perform() {
        dispatchEvent();
    }

}
