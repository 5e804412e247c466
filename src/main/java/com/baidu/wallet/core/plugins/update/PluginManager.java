/*
 * Process-wide singleton holding plugin metadata keyed by PluginInfo.key, the activity used for
 * dialogs, and a ready flag. checkPluginUpdates sends each installed apk's name and versionName to
 * the server. A valid reply is merged into the map, saved to SharedPreferences as JSON, sets
 * ready, and is read back into the map; a failure clears ready. updatePluginInfo saves each change
 * at once. Static helpers read an apk's versionName and signatures through PackageManager.
 */
package com.baidu.wallet.core.plugins.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.wallet.core.beans.BeanResponseCallback;
import com.baidu.wallet.core.plugins.pluginmanager.PluginEntry;
import com.baidu.wallet.core.plugins.pluginmanager.PluginLoader;
import com.baidu.wallet.core.plugins.pluginmanager.WalletPluginActivity;
import com.baidu.wallet.core.utils.JsonUtils;
import com.baidu.wallet.core.utils.SharedPreferencesUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件管理者
 */
public final class PluginManager {

    private String pluginDir = "";

    /**
     * Maps key to PluginInfo. getPluginMap returns this same object, so callers change it
     * directly.
     */
    private HashMap pluginMap = null;
    
    /**
     * Set true only after a valid update reply is merged, and false after a failed request.
     */
    boolean ready = false;
    
    public static final String TAG = PluginManager.class.getSimpleName();
    /**
     * manager持有的activity (用于显示dialog)
     */
    private WalletPluginActivity  activity;
    
    public static PluginManager instance;
    
    /**
     * synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized PluginManager getInstance() {
        if(instance == null){
            instance = new PluginManager();
        }
        return instance;
        
    }
    private PluginManager() {
        pluginMap = new HashMap();
        this.ready = false;
    }
    
    
    /**
     * 获取指定插件的内部版本
     * 
     * @param apkPath
     * @return
     */
    public static String getPluginVersion(Context applicationcontext, String apkPath) {
        PackageManager pm = applicationcontext.getPackageManager();
        // GET_ACTIVITIES is passed, but only versionName is read. A missing or unparsable file
        // yields "0", which callers compare like any other version.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (null != info) {
            return info.versionName;
        } else {
            return "0";
        }
    }

    /**
     * 插件是否与宿主应用同一签名，只有这样的插件才可作为代码加载
     */
    public static boolean isSignedLikeHost(Context applicationcontext, String apkPath) {
        PackageManager pm = applicationcontext.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        try {
            // Arrays.equals compares the arrays element by element in order, so both must hold the
            // same signatures in the same order. If the app's own package is not found, the result
            // is false.
            return null != info && null != info.signatures && Arrays.equals(info.signatures,
                    pm.getPackageInfo(applicationcontext.getPackageName(), PackageManager.GET_SIGNATURES).signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    /**
     * 合并插件更新信息
     * 
     * @param configs
     */
    private void mergePlugins(PluginConfig configs,Context context) {
        // Only called after checkResponseValidity passed, so list and plugins are non-null here.
        PluginInfo[] plugins = configs.list.plugins;
        
        if (null != plugins && plugins.length > 0) {
            for (int i = 0; i < plugins.length; i++) {
                PluginInfo info = (PluginInfo) pluginMap.get(plugins[i].key);
                if (null == info) {
                    // A new key stores the server object itself. An existing entry keeps its name,
                    // info, key, icon and download id, and takes only url, version, update and
                    // size.
                    pluginMap.put(plugins[i].key, plugins[i]);
                } else {
                    info.url = plugins[i].url;
                    info.version = plugins[i].version;
                    info.update = plugins[i].update;
                    info.size = plugins[i].size;
                }
                
                // Any update other than "0" enables the registered entry: "1" or "2" enable it and
                // "0" disables it. Keys PluginLoader has not registered are skipped.
                setPluginEnabled(plugins[i].key, "0".equalsIgnoreCase(plugins[i].update) ? false : true);
            }
        }
        // Saved once, after the whole list is merged.
        saveConfig(context);
    }
    
    private void setPluginEnabled(String key, boolean enabled) {
        PluginEntry p = (PluginEntry) PluginLoader.getInstance().getPlugins()
                .get(key);
        if (null != p) {
            p.setEnabled(enabled);
        }
    }
    
    /**
     * 读取配置
     * 
     */
    void loadConfig(Context context) {
        // Entries are put by key over what the map holds, so saved values replace in-memory ones
        // with the same key, and keys found only in memory stay.
        String json = (String) SharedPreferencesUtils.getParam(context, "com.baidu.wallet.preferences_name", "plugin_config", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                PluginInfo[] infos = (PluginInfo[]) JsonUtils.fromJson(json, PluginInfo[].class);
                if (null != infos && infos.length > 0) {
                    for (int i = 0; i < infos.length; i++) {
                        pluginMap.put(infos[i].key, infos[i]);
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                
            }
        }        
    }
    /**
     * 保存配置
     * 
     */
    private void saveConfig(Context context) {
        // An empty map is never written, so the last saved list stays in preferences.
        if (null == pluginMap || pluginMap.size() <= 0) {
            return;
        }
        
        JSONArray jArray = new JSONArray();
        
        Iterator keys = pluginMap.keySet().iterator();
        try {
            while (keys.hasNext()) {
                String key = (String) keys.next();
                PluginInfo info = (PluginInfo) pluginMap.get(key);
                JSONObject object = new JSONObject();
                // The map key is written as "key", so reloading in loadConfig restores entries
                // under the same keys.
                object.put("name", info.name);
                object.put("key", key);
                object.put("version", info.version);
                object.put("url", info.url);
                object.put("info", info.info);
                object.put("update", info.update);
                object.put("size", info.size);
                object.put("pluginDownloadId", info.pluginDownloadId);
                object.put("icon_url", info.iconUrl);
                jArray.put(object);
            }
            SharedPreferencesUtils.setParam(context,"com.baidu.wallet.preferences_name",
                    "plugin_config", jArray.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        
    }
    /**
     * 获取当前版本插件列表 插件版本列表
     * 
     * @return
     */
    private String buildPluginVersionsJson(Context context) {
        // Returns "" when the directory is missing or holds no apk. Otherwise, for example, a.apk
        // and b.apk give [{"name":"a.apk","version":...},{"name":"b.apk",...}], and the names keep
        // their .apk suffix.
        File pluginsDir = new File(getPluginDir(context));
        if (!pluginsDir.isDirectory() || !pluginsDir.exists()) {
            return "";
        }

        String json = "";

        File[] plugins = pluginsDir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".apk");
            }
        });
        try {
            if (plugins.length > 0) {
                JSONArray jsonArray = new JSONArray();
                for (File pluginFile : plugins) {
                    JSONObject jobject = new JSONObject();
                    // The path uses the pluginDir field, which getPluginDir has just filled.
                    String version = getPluginVersion(context,pluginDir + pluginFile.getName());
                    jobject.put("name", pluginFile.getName());
                    jobject.put("version", version);
                    jsonArray.put(jobject);
                }
                json = jsonArray.toString();
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
        return json;
    }
    
    /**
     * 获取插件存放目录
     * 
     * @return
     */
    public String getPluginDir(Context pContext) {
        // Cached after the first call; later calls ignore the context.
        if (TextUtils.isEmpty(pluginDir)) {
            pluginDir = pContext.getFilesDir() + "/plugins/";
        }
        return pluginDir;
    }
    /**
     * 检查插件升级
     * 
     * @param context
     */
    public void checkPluginUpdates(final Context context, final BeanResponseCallback callback) {
        // The request lists the apks on disk now, so it reflects any copy or extraction done
        // before it.
        PluginUpdateRequest request = new PluginUpdateRequest(context);
        request.setJsonPlugins(buildPluginVersionsJson(context));
        request.setResponseCallback(new BeanResponseCallback() {
            
            @Override
            public void onBeanExecFailure(int action, int resultCode, String reason) {
                if(null != callback){
                    callback.onBeanExecFailure(action, resultCode, reason);
                }
                // A failed request clears ready, so install tasks treat the config as absent until
                // a later check succeeds.
                PluginManager.this.ready = false;
            }
            
            @Override
            public void onBeanExecSuccess(int action, Object responseObject, String reason) {
                if(!(responseObject instanceof PluginConfig)){
                    if(null != callback){
                        callback.onBeanExecFailure(action, 0, "");
                    }
                }else{
                    PluginConfig configs = (PluginConfig) responseObject;
                    if(null == configs || !configs.checkResponseValidity()){
                        if(null != callback){
                            callback.onBeanExecFailure(action, 0, "");
                        }
                    }else{
                        // The caller's callback runs only after the merged list is saved, ready is
                        // set and the saved list is reloaded.
                        mergePlugins(configs,context);
                        PluginManager.this.ready = true;
                        loadConfig(context);
                        if(null != callback){
                            callback.onBeanExecSuccess(action, responseObject, reason);
                        }
                    }
                }
            }
        });
        request.execute();
    }
    public void setVersionIgnored(Context context,String key,boolean value){
        StringBuilder sb = new StringBuilder();
        // The preference key joins the plugin key with its current version; for example, key "pay"
        // at version "1.2" gives "pay1.2". Ignoring therefore covers only that version, and a new
        // version is asked about again.
        sb.append(key).append(pluginMap.get(key) == null ? "" : ((PluginInfo)pluginMap.get(key)).version);
        key = sb.toString();
        SharedPreferencesUtils.setParam(context, "Wallet_plugin_version_is_ignore", key, value);
    }
    public void setActivity(WalletPluginActivity activity) {
        this.activity = activity;
    }
    /**
     * Creates a placeholder with version "0" for an unknown key. In both branches a null or empty
     * update is stored as "0", replacing the previous value, and the map is saved.
     */
    public void updatePluginInfo(String pluginKey,long pluginDownloadId,Context context,String update){
        PluginInfo pluginDownloadInfo = (PluginInfo)pluginMap.get(pluginKey);
        if (null == pluginDownloadInfo) {
            pluginDownloadInfo = new PluginInfo();
            pluginDownloadInfo.key = pluginKey;
            pluginDownloadInfo.version ="0";
            pluginDownloadInfo.pluginDownloadId = pluginDownloadId;
            pluginDownloadInfo.update = TextUtils.isEmpty(update) ? "0" : update;
            pluginMap.put(pluginKey, pluginDownloadInfo);
        }else{
            pluginDownloadInfo.key = pluginKey;
            pluginDownloadInfo.pluginDownloadId = pluginDownloadId;
            pluginDownloadInfo.update = TextUtils.isEmpty(update) ? "0" : update;
        }
        saveConfig(context);
    }
    public boolean isForced(String pluginName) {
        PluginInfo pluginDownloadInfo = (PluginInfo)getPluginMap().get(pluginName);
        // Only an update of "2" counts as forced; a missing entry is not forced.
        return pluginDownloadInfo != null ? "2".equalsIgnoreCase(pluginDownloadInfo.update) : false;
    }
    /**
     * A null first argument is never equal, even to null.
     */
    public boolean isEqualIgnoreCase(String newVersionkey,String key) {
        if(newVersionkey == null){
            return false;
        }else{
          return  newVersionkey.equalsIgnoreCase(key);
        }
    }
    /**
     * Ordering is character by character and ignores case, not numeric: "1.10" sorts below "1.9".
     * Either side null gives -1.
     */
    public int compareVersion(String newVersionkey,String key) {
        if(newVersionkey != null && key != null){
            return  newVersionkey.compareToIgnoreCase(key);
        }else{
            return -1;
        }
    }
    public HashMap getPluginMap() {
        return pluginMap;
    }
    public boolean isVersionIgnored(Context context,String key) {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append(pluginMap.get(key) == null ? "" : ((PluginInfo)pluginMap.get(key)).version);
        key = sb.toString();
        // Uses the same key scheme as setVersionIgnored; keys never set read as false.
        return (Boolean) SharedPreferencesUtils.getParam(context, "Wallet_plugin_version_is_ignore", key, false);
    }
    public boolean isReady() {
        return ready;
    }
    public WalletPluginActivity getActivity() {
        return activity;
    }
}
