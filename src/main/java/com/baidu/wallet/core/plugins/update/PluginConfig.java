/*
 * Response bean for the plugin update request. It holds the plugin list parsed from the server
 * reply and is checked before PluginManager merges it. storeResponse keeps nothing.
 */
package com.baidu.wallet.core.plugins.update;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.wallet.core.beans.BeanResponse;

public class PluginConfig implements BeanResponse {

    public PluginList list;

    @Override
    public void storeResponse(Context context) {

    }

    /**
     * Fails on a missing list or array, and on any entry without a name, url or version. An empty
     * plugins array passes and merges nothing.
     */
    @Override
    public boolean checkResponseValidity() {
        if(list == null
                || list.plugins == null){
            return false;
        }else if(null != list && null != list.plugins && list.plugins.length > 0){
            for(PluginInfo plugin : list.plugins){
                if(plugin == null || TextUtils.isEmpty(plugin.name)
                        || TextUtils.isEmpty(plugin.url)
                        || TextUtils.isEmpty(plugin.version)){
                    return false;
                }
            }
        }
        return true;
    }
    public static class PluginList {
        /**
         * 当前列表返回的插件
         */
        public PluginInfo[] plugins;
    }

}
