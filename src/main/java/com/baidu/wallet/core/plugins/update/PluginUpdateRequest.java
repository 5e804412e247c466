package com.baidu.wallet.core.plugins.update;

import android.content.Context;

import com.baidu.wallet.core.DomainConfig;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.utils.CpuInfoProvider;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginUpdateRequest extends BaseBean {

    private String jsonPlugins = "";
    
    public PluginUpdateRequest(Context pContext) {
        super(pContext);
    }
    

    @Override
    public int getBeanId() {
        return 0;
    }

    /**
     * @param jsonPlugins the jsonPlugins to set
     */
    public void setJsonPlugins(String jsonPlugins) {
        this.jsonPlugins = jsonPlugins;
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public List generateRequestParam() {
        List nameValuePairs = new ArrayList();
    
        // Sends an empty cpuinfo when no provider instance exists.
        String cpuInfo = CpuInfoProvider.getInstance() != null ? CpuInfoProvider.getInstance().getCpuInfo() : "";
        nameValuePairs.add(new BasicNameValuePair("cpuinfo",
                cpuInfo));

        try {
            JSONArray jarray = new JSONArray(jsonPlugins);
            for (int i = 0; i < jarray.length(); i++) {
                // For example, {"name":"pay.apk","version":"1.2"} becomes
                // plugin_info[pay.apk]=1.2; optString gives "" for a missing field.
                JSONObject jobject = jarray.optJSONObject(i);
                nameValuePairs.add(new BasicNameValuePair("plugin_info["
                        + jobject.optString("name") + "]", jobject
                        .optString("version")));
            }
        } catch (JSONException e) {
            // A parse failure keeps the parameters added so far, which always include cpuinfo.
            ThrowableExtension.printStackTrace(e);
        }

        return nameValuePairs;
    }

    @Override
    public String getUrl() {
        return DomainConfig.getInstance(mContext).getPluginUpdateUrl();
        
    }
    
    public void execute(){
        // PluginConfig.class tells the base bean which type to build from the reply.
        super.execBean(PluginConfig.class);
    }

}
