/*
 * A FlowController step that gets a plugin downloaded once the user agrees. execute shows a
 * download prompt whose retry button calls resumeDownload and whose cancel button exits the
 * plugin. If no PluginInfo is known yet, it first requests plugin infos, and InstallCallback shows
 * the prompt afterwards. resumeDownload enqueues the download and registers downloadListener. On
 * completion that listener sends EVENT_DOWNLOADCOMPLETE to callback, on failure it shows a retry
 * dialog, and otherwise it updates progress. The helper classes read the package-private fields
 * pluginId, context, callback and the two click listeners.
 */
package com.baidu.wallet.core.plugins.install;

import android.content.Context;
import android.view.View;

import com.baidu.wallet.core.download.DownloadHelper;
import com.baidu.wallet.core.flow.FlowController;
import com.baidu.wallet.core.plugins.base.PluginInfo;
import com.baidu.wallet.core.plugins.base.PluginManager;
import com.baidu.wallet.core.plugins.pluginmanager.WalletPluginActivity;
import com.baidu.wallet.core.utils.DialogUtils;

public class PluginInstaller implements FlowController.Step {
    private static final String TAG = PluginInstaller.class.getSimpleName();
    View.OnClickListener cancelListener = new CancelClickListener(this);
    FlowController callback;
    Context context;
    private DownloadHelper.DownloadListener downloadListener = new PluginInstallerDownloadListener(this);
    String pluginId;
    View.OnClickListener retryListener = new RetryClickListener(this);

    public PluginInstaller(Context context, String pluginId, FlowController callback) {
        this.context = context;
        this.pluginId = pluginId;
        this.callback = callback;
    }

    final void resumeDownload() {
        PluginInfo pluginInfo = (PluginInfo) PluginManager.getInstance().getPluginInfos().get(this.pluginId);
        if (pluginInfo != null) {
            // The listener is registered before the id is checked. The downloading view is shown
            // and the new id saved only when enqueue returns something other than -1.
            long newDownloadId = DownloadHelper.getInstance(this.context).enqueue(this.pluginId, pluginInfo.downloadUrl, false, false, false);
            DownloadHelper.getInstance(this.context).registerListener(this.context, newDownloadId, this.downloadListener);
            if (newDownloadId != -1) {
                PluginManager.getInstance().getActivity().showDownloading(this.pluginId, true);
                PluginManager.getInstance().saveDownloadId(this.pluginId, newDownloadId, this.context, "2");
            }
            return;
        }
        PluginManager.getInstance().getActivity().exitPlugin(this.pluginId, true, false);
    }

    private void showInstallDialog() {
        // Without a PluginInfo there is no download URL to use, so a progress dialog is shown
        // while requestPluginInfos runs, and InstallCallback continues from there.
        if (((PluginInfo) PluginManager.getInstance().getPluginInfos().get(this.pluginId)) == null) {
            WalletPluginActivity walletPluginActivity = PluginManager.getInstance().getActivity();
            PluginManager.getInstance().getActivity();
            DialogUtils.showDialog(walletPluginActivity, 0, "");
            PluginManager.getInstance().requestPluginInfos(this.context, new InstallCallback(this));
            return;
        }
        PluginManager.getInstance().getActivity().prepareDialog();
        PluginManager.getInstance().getActivity().showDownloadDialog(this.retryListener, this.cancelListener, true);
    }

    @Override
    public void execute() {
        showInstallDialog();
    }
}
