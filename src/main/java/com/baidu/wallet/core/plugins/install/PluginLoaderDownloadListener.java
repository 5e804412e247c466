/*
 * Handles download updates for PluginLoader's plugin. Status 8 unregisters, clears the stored id
 * and sends EVENT_DOWNLOADCOMPLETE to the loader's FlowController. Status 16 clears the id,
 * removes the download, unregisters and calls onLoadFailed. Any other status updates progress.
 * Unlike the installer's listener, it saves the PluginInfo's own downloadRef rather than a fixed
 * value.
 */
package com.baidu.wallet.core.plugins.install;

import com.baidu.wallet.core.download.DownloadHelper;
import com.baidu.wallet.core.download.DownloadStatus;
import com.baidu.wallet.core.plugins.base.PluginInfo;
import com.baidu.wallet.core.plugins.base.PluginManager;

class PluginLoaderDownloadListener implements DownloadHelper.DownloadListener {
    final PluginLoader owner;

    PluginLoaderDownloadListener(PluginLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(DownloadStatus result) {
        PluginInfo pluginInfo = (PluginInfo) PluginManager.getInstance().getPluginInfos().get(this.owner.pluginId);
        long downloadId = -1;
        // downloadRef stays null and downloadId stays -1 when no PluginInfo exists, and these
        // values are then passed to saveDownloadId, remove and unregisterListener.
        String downloadRef = null;
        if (pluginInfo != null) {
            downloadId = pluginInfo.downloadId;
            downloadRef = pluginInfo.downloadRef;
        }
        if (result.getStatus() == 8) {
            DownloadHelper.getInstance(this.owner.context).unregisterListener(this.owner.context, downloadId, this);
            PluginManager.getInstance().saveDownloadId(this.owner.pluginId, -1, this.owner.context, downloadRef);
            this.owner.callback.sendEvent(PluginEvent.EVENT_DOWNLOADCOMPLETE.getEventId());
        } else if (result.getStatus() == 16) {
            PluginManager.getInstance().saveDownloadId(this.owner.pluginId, -1, this.owner.context, downloadRef);
            DownloadHelper.getInstance(this.owner.context).remove(downloadId);
            DownloadHelper.getInstance(this.owner.context).unregisterListener(this.owner.context, downloadId, this);
            // The flag given to onLoadFailed and updateProgress is read again from isUpdateNeeded
            // on each update.
            PluginManager.getInstance().getActivity().onLoadFailed(this.owner.pluginId, PluginManager.getInstance().isUpdateNeeded(this.owner.pluginId));
        } else {
            PluginManager.getInstance().getActivity().updateProgress(this.owner.pluginId, result, PluginManager.getInstance().isUpdateNeeded(this.owner.pluginId));
        }
    }
}
