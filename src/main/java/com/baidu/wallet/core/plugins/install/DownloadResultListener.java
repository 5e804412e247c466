/*
 * Reacts to download status updates for the plugin named by the owning PluginDownloadDialog, and
 * acts on only two statuses. Status 8 is handled as completion: it unregisters, clears the stored
 * download id and fires EVENT_DOWNLOADCOMPLETE through the owner's dialog. Status 16 is handled as
 * failure: it clears the id, removes the download, unregisters and reports onLoadFailed. Every
 * other status is ignored.
 */
package com.baidu.wallet.core.plugins.install;

import android.widget.Toast;

import com.baidu.wallet.core.download.DownloadHelper;
import com.baidu.wallet.core.download.DownloadStatus;
import com.baidu.wallet.core.plugins.base.PluginInfo;
import com.baidu.wallet.core.plugins.base.PluginManager;
import com.baidu.wallet.core.utils.ResUtils;

class DownloadResultListener implements DownloadHelper.DownloadListener {
    final PluginDownloadDialog owner;

    DownloadResultListener(PluginDownloadDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(DownloadStatus result) {
        PluginInfo pluginInfo = (PluginInfo) PluginManager.getInstance().getPluginInfos().get(this.owner.pluginName);
        // Stays -1 when no PluginInfo is registered under the name, so the unregister and remove
        // calls then receive -1.
        long downloadId = -1;
        if (pluginInfo != null) {
            downloadId = pluginInfo.downloadId;
        }
        if (result.getStatus() == 8) {
            DownloadHelper.getInstance(this.owner.context).unregisterListener(this.owner.context, downloadId, this);
            // Saving -1 clears the pending download for this plugin; the last argument here is
            // null, while PluginInstaller's listener passes "2".
            PluginManager.getInstance().saveDownloadId(this.owner.pluginName, -1, this.owner.context, null);
            this.owner.dialog.sendEvent(PluginEvent.EVENT_DOWNLOADCOMPLETE.getEventId());
            // Duration 1 is Toast.LENGTH_LONG, and the text is read from the
            // bd_wallet_load_complete_tips string resource.
            Toast.makeText(PluginManager.getInstance().getActivity().getApplicationContext(), ResUtils.getString(PluginManager.getInstance().getActivity(), "bd_wallet_load_complete_tips"), 1).show();
            return;
        }
        if (result.getStatus() == 16) {
            PluginManager.getInstance().saveDownloadId(this.owner.pluginName, -1, this.owner.context, null);
            DownloadHelper.getInstance(this.owner.context).remove(downloadId);
            Toast.makeText(PluginManager.getInstance().getActivity().getApplicationContext(), ResUtils.getString(PluginManager.getInstance().getActivity(), "bd_wallet_load_fail_tips"), 1).show();
            DownloadHelper.getInstance(this.owner.context).unregisterListener(this.owner.context, downloadId, this);
            PluginManager.getInstance().getActivity().onLoadFailed(this.owner.pluginName, false);
        }
    }
}
