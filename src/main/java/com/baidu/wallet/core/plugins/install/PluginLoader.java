/*
 * A FlowController step that starts a plugin and updates it first when needed. When isUpdateNeeded
 * is false, execute launches the plugin at once. Otherwise it may restart the existing download,
 * shows the downloading view and calls installPlugin. installPlugin asks ensureLocalPlugin whether
 * the Downloads folder already holds an apk matching the install version, whether a download is
 * still running, or neither. Depending on the answer, it fires EVENT_DOWNLOADCOMPLETE, waits, or
 * installs from the app's private plugins folder. PluginLoaderDownloadListener reports later
 * download results through the same FlowController.
 */
package com.baidu.wallet.core.plugins.install;

import android.content.Context;
import android.os.Environment;

import com.baidu.wallet.core.download.DownloadHelper;
import com.baidu.wallet.core.download.DownloadStatus;
import com.baidu.wallet.core.flow.FlowController;
import com.baidu.wallet.core.plugins.base.PluginInfo;
import com.baidu.wallet.core.plugins.base.PluginManager;
import com.baidu.wallet.core.plugins.pluginmanager.PluginLauncher;
import com.baidu.wallet.core.utils.NetworkUtils;

import java.io.File;

public class PluginLoader implements FlowController.Step {
    public static final String TAG = PluginLoader.class.getSimpleName();
    FlowController callback;
    private DownloadHelper.DownloadListener downloadListener = new PluginLoaderDownloadListener(this);
    Context context;
    String pluginId;
    private String pluginsDir = "";

    public PluginLoader(Context context, String pluginId, FlowController callback) {
        this.callback = callback;
        this.pluginId = pluginId;
        this.context = context;
        // For example, a files dir F gives F/plugins/, and installPlugin then maps plugin id p to
        // F/plugins/p.apk.
        this.pluginsDir = context.getFilesDir() + "/plugins/";
    }

    // 0: matching apk already downloaded, 2: download still running, 1: no download to use
    private int ensureLocalPlugin(String pluginId, DownloadHelper.DownloadListener callback) {
        // The apk is looked for as pluginId.apk directly under the external Downloads directory;
        // for example, id p gives <external>/Download/p.apk.
        String expectedLocalPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + pluginId + ".apk";
        File expectedLocal = new File(expectedLocalPath);
        // Without a PluginInfo, the version compared is "0" and the download id is -1, so only an
        // existing file that matches "0" can give 0.
        String version = "0";
        long downloadId = -1;
        PluginInfo pluginInfo = (PluginInfo) PluginManager.getInstance().getPluginInfos().get(pluginId);
        if (pluginInfo != null) {
            version = pluginInfo.installVersion;
            downloadId = pluginInfo.downloadId;
        }
        if (expectedLocal.exists() && PluginManager.getInstance().isVersionMatched(PluginManager.getApkVersion(this.context, expectedLocalPath), version)) {
            return 0;
        }
        // Only a positive stored id counts as a running download, and the given listener is
        // attached so it receives that download's later updates.
        if (downloadId > 0) {
            DownloadHelper.getInstance(this.context).registerListener(this.context, downloadId, callback);
            return 2;
        }
        return 1;
    }

    private void startDownload(String pluginId) {
        PluginInfo pluginInfo = (PluginInfo) PluginManager.getInstance().getPluginInfos().get(pluginId);
        long downloadId = -1;
        if (pluginInfo != null) {
            downloadId = pluginInfo.downloadId;
        }
        // The stored id is queried, and the method returns without touching the download when the
        // status is anything but 4 or when no network is available.
        DownloadStatus downloadRequest = new DownloadStatus(downloadId);
        DownloadHelper.getInstance(this.context).query(downloadRequest);
        if (downloadRequest.getStatus() != 4) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            // The old id is cleared, the old download removed and its listener dropped before the
            // new one is enqueued, so the stored id ends up as -1 or the new id.
            PluginManager.getInstance().saveDownloadId(this.pluginId, -1, this.context, pluginInfo.downloadRef);
            DownloadHelper.getInstance(this.context).remove(downloadId);
            DownloadHelper.getInstance(this.context).unregisterListener(this.context, downloadId, this.downloadListener);
            long newDownloadId = DownloadHelper.getInstance(this.context).enqueue(this.pluginId, pluginInfo.downloadUrl, false, false, false);
            DownloadHelper.getInstance(this.context).registerListener(this.context, newDownloadId, this.downloadListener);
            if (newDownloadId != -1) {
                PluginManager.getInstance().saveDownloadId(this.pluginId, newDownloadId, this.context, pluginInfo.downloadRef);
            }
        }
    }

    private void installPlugin() {
        int ret = ensureLocalPlugin(pluginId, this.downloadListener);
        if (ret == 0) {
            this.callback.sendEvent(PluginEvent.EVENT_DOWNLOADCOMPLETE.getEventId());
        } else if (ret == 1) {
            String filePath = this.pluginsDir + pluginId + ".apk";
            File file = new File(filePath);
            // isReplace repeats the isUpdateNeeded check made in execute. It is passed to
            // installPlugin as the replace flag, with its negation as the next flag, and to
            // onLoadFailed when the private apk is missing.
            boolean isReplace = PluginManager.getInstance().isUpdateNeeded(pluginId);
            if (file.exists()) {
                PluginLauncher.getInstance().installPlugin(false, this.context, pluginId, isReplace, !isReplace, PluginManager.getInstance().getActivity());
            } else {
                PluginManager.getInstance().getActivity().onLoadFailed(pluginId, isReplace);
            }
        }
    }

    @Override
    public void execute() {
        if (!PluginManager.getInstance().isUpdateNeeded(pluginId)) {
            PluginLauncher.getInstance().launchPlugin(false, this.context, pluginId, false, true, PluginManager.getInstance().getActivity());
            return;
        }
        // startDownload runs before installPlugin, so a restarted download's id is already saved
        // when ensureLocalPlugin reads it.
        startDownload(pluginId);
        PluginManager.getInstance().getActivity().showDownloading(pluginId, true);
        installPlugin();
    }
}
