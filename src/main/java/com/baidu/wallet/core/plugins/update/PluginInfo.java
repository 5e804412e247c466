/*
 * Per-plugin record shared by the server config, the saved preferences and download tracking.
 * pluginDownloadId stays -1 while no download is tracked.
 */
package com.baidu.wallet.core.plugins.update;

public class PluginInfo {
    /**
     * 插件名称
     */
    public String name = "";

    /**
     * 插件版本
     */
    public String version = "";

    /**
     * 插件下载链接
     */
    public String url = "";

    /**
     * 插件downloadId
     */
    public long pluginDownloadId = -1;

    /**
     * 插件描述信息
     */
    public String info = "";

    /**
     * 插件升级状态，2强制1建议0不更新
     */
    public String update = "0";

    /**
     * The map key under which PluginManager stores this record; name is not used for lookups.
     */
    public String key = "";
    
    public String size = "0";
    
    public String iconUrl = "";

}
