/*
 * Decides how a plugin is fetched. On Wi-Fi it starts a forced download and loads the plugin at
 * once; otherwise it shows the update dialog, unless this version was ignored or no PluginInfo
 * exists. Downloads go through DownloadHelper. Each started download's id is stored in the
 * plugin's PluginInfo via PluginManager, and a listener is attached to it. resumeDownload later
 * uses that stored id to remove the download and its observer. The three listeners receive this
 * instance, so they can reach its package-private members. perform runs checkAndLaunch, while
 * start drops any previous download and begins a non-forced one.
 */
package com.baidu.wallet.core.plugins.install;

import android.content.Context;
import android.view.View;

import com.baidu.wallet.core.download.DownloadHelper;
import com.baidu.wallet.core.plugins.pluginmanager.PluginLoader;
import com.baidu.wallet.core.plugins.update.PluginInfo;
import com.baidu.wallet.core.plugins.update.PluginManager;
import com.baidu.wallet.core.statemachine.StateMachine;
import com.baidu.wallet.core.utils.NetworkUtils;

public class PluginDownloadDialog implements StateMachine.Action {
    private static final String TAG = PluginDownloadDialog.class.getSimpleName();
    StateMachine dialog;
    String pluginName;
    Context context;
    /**
     * Attached to each download started here and detached again with the same id.
     */
    private DownloadHelper.DownloadListener callback = new DownloadResultListener(this);

    /**
     * Passed as the positive button handler of the update dialog.
     */
    private View.OnClickListener positiveListener = new InstallClickListener(this);

    /**
     * Passed as the negative button handler of the update dialog.
     */
    private View.OnClickListener negativeListener = new LaunchClickListener(this);
    

    public PluginDownloadDialog(Context context,String pluginName,StateMachine dialog) {
        this.dialog = dialog;
        this.pluginName = pluginName;
        this.context = context;
    }
    void resumeDownload(String pluginName) {
        PluginInfo pluginDownloadInfo = (PluginInfo)PluginManager.getInstance().getPluginMap().get(pluginName);
        // A missing entry and the default id of -1 both end up as -1, so only ids above zero are
        // acted on.
        long current_pluginDownloadId = pluginDownloadInfo != null ? pluginDownloadInfo.pluginDownloadId : -1;
        if (current_pluginDownloadId > 0) {
            downloadPlugin(pluginName, current_pluginDownloadId);
        }
        
    }
    /**
     * Resets the stored id to -1; passing a null update also stores "0". It then removes the
     * download from DownloadHelper and detaches this class's listener from it.
     */
    private void downloadPlugin(final String pluginName, final long downLoadId) {
        PluginManager.getInstance().updatePluginInfo(pluginName, -1, context, null);
        DownloadHelper.getInstance(context).removeDownload(downLoadId);
        DownloadHelper.getInstance(context).removeDownloadObserver(context, downLoadId,callback);
    }
    private void fetchPlugin(boolean isForce) {
        PluginInfo pluginDownloadInfo = (PluginInfo)PluginManager.getInstance().getPluginMap().get(pluginName);
        if (pluginDownloadInfo != null) {
            long downLoadId = DownloadHelper.getInstance(context)
                    .startDownload(pluginName, pluginDownloadInfo.url, false, true, isForce);
            // An id of -1 is treated as no download, so nothing is recorded or shown.
            if (downLoadId != -1) {
                PluginManager.getInstance().getActivity().showDownloadProgress(pluginName, false);
                // Stores the id so a later resumeDownload can find and remove this download; the
                // update field is reset to "0" here.
                PluginManager.getInstance().updatePluginInfo(pluginName, downLoadId, context, null);
                DownloadHelper.getInstance(context).addDownloadObserver(context, downLoadId,callback);
            }
        }else{
            // Without a PluginInfo there is no URL to fetch from, so the activity is told the
            // plugin is unavailable.
            PluginManager.getInstance().getActivity().onPluginUnavailable(pluginName, false, false);
        }
   
    }
    private void checkAndLaunch() {
        PluginInfo pluginDownloadInfo = (PluginInfo)PluginManager.getInstance().getPluginMap().get(pluginName);
        if (NetworkUtils.isWifiConnected(context)) {
            fetchPlugin(true);
            // loadPlugin runs straight after the download starts, without waiting for it to
            // finish.
            PluginLoader.getInstance().loadPlugin(false, context, pluginName, false, true,PluginManager.getInstance().getActivity());
        } else {
            // 有插件信息且当前版本未被忽略时弹出更新对话框
            boolean hasPlugin = pluginDownloadInfo != null;
            boolean isShowDialog = hasPlugin && (!PluginManager.getInstance().isVersionIgnored(context, pluginName));
            if (isShowDialog) {
                PluginManager.getInstance().getActivity().dismissLoading();
                PluginManager.getInstance().getActivity().showUpdateDialog(positiveListener, negativeListener, false);
            } else {
                // With no plugin info, or with this version ignored, the plugin is loaded without
                // asking.
                PluginLoader.getInstance().loadPlugin(false, context, pluginName, false, true,PluginManager.getInstance().getActivity());
            }
        }
    }
    /**
     * Removes any download still recorded for this plugin before starting a fresh non-forced one,
     * so the stored id refers to the newest download.
     */
    void start() {
        resumeDownload(pluginName);
        fetchPlugin(false);

    }
    @Override
    public void perform() {
        checkAndLaunch();
    }

}
