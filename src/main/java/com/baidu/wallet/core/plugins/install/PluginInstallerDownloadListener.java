/*
 * Follows the download started by PluginInstaller.resumeDownload and routes each status update.
 * Status 8 leads to cleanup, a last progress update and EVENT_DOWNLOADCOMPLETE on the installer's
 * FlowController. Status 16 leads to cleanup and a retry dialog whose buttons are the installer's
 * retry and cancel listeners. Any other status only updates progress.
 */
package com.baidu.wallet.core.plugins.install;

import com.baidu.wallet.core.download.DownloadHelper;
import com.baidu.wallet.core.download.DownloadStatus;
import com.baidu.wallet.core.plugins.base.PluginInfo;
import com.baidu.wallet.core.plugins.base.PluginManager;

class PluginInstallerDownloadListener implements DownloadHelper.DownloadListener {
    final PluginInstaller owner;

    PluginInstallerDownloadListener(PluginInstaller owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(DownloadStatus result) {
        PluginInfo pluginInfo = (PluginInfo) PluginManager.getInstance().getPluginInfos().get(this.owner.pluginId);
        // The id to unregister comes from the stored PluginInfo, not from the status object, and
        // it stays -1 if no info is registered.
        long downloadId = -1;
        if (pluginInfo != null) {
            downloadId = pluginInfo.downloadId;
        }
        if (result.getStatus() == 8) {
            DownloadHelper.getInstance(this.owner.context).unregisterListener(this.owner.context, downloadId, this);
            PluginManager.getInstance().saveDownloadId(this.owner.pluginId, -1, this.owner.context, "2");
            PluginManager.getInstance().getActivity().updateProgress(this.owner.pluginId, result, true);
            this.owner.callback.sendEvent(PluginEvent.EVENT_DOWNLOADCOMPLETE.getEventId());
        } else if (result.getStatus() == 16) {
            // The stored id is reset to -1 before removal, so a later resumeDownload from the
            // retry dialog enqueues a fresh download and saves its new id.
            PluginManager.getInstance().saveDownloadId(this.owner.pluginId, -1, this.owner.context, "2");
            DownloadHelper.getInstance(this.owner.context).remove(downloadId);
            DownloadHelper.getInstance(this.owner.context).unregisterListener(this.owner.context, downloadId, this);
            PluginManager.getInstance().getActivity().showRetryDialog(this.owner.retryListener, this.owner.cancelListener, true);
        } else {
            PluginManager.getInstance().getActivity().updateProgress(this.owner.pluginId, result, true);
        }
    }
}
