/*
 * Builds maps of plugin info from three sources: the bundled assets JSON, a JSON copy kept in
 * shared preferences, and the plugin list from PluginListUtil. The preference copy is parsed once
 * and held in a static cache. saveSdkPluginInfo also overwrites that cache, so later reads return
 * the saved map without parsing. getPreClassSdks reads the cached entries and orders them by
 * numeric type.
 */
package com.privovo.cqsdk.dl;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privovo.cqsdk.inner.InnerSdkManager;
import com.privovo.cqsdk.utils.FileIOUtils;
import com.privovo.cqsdk.utils.Logger;
import com.privovo.cqsdk.utils.PluginListUtil;
import com.privovo.cqsdk.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 插件信息管理
 */
public class SdkPluginInfoManager {

    public static final String PLUGIN_FILE_SUFFIX = ".apk";
    public static final String XDWSDK = "xdwsdk";

    public static final String XDWSDK_PLUGIN_JSON = XDWSDK + "/plugin.json";

    private static final String SP_PLUGIN_INFO = "sp_plugin_info";
    private static final String KEY_PLUGIN_INFO = "key_plugin_info";


    /**
     * plugin插件列表转换成map
     */
    public static Map<String, SdkPluginInfo> transformPluginListToMap(List<SdkPluginInfo> pluginList) {
        // A null list yields null rather than an empty map, so callers must check the result
        // before use.
        if (pluginList == null) {
            Logger.e("pluginList is null,not transform map!");
            return null;
        }
        Map<String, SdkPluginInfo> pluginInfoMapTarget = new HashMap<String, SdkPluginInfo>();
        for (SdkPluginInfo pluginInfo : pluginList) {
            // The key is the plugin name plus .apk, so the name pay becomes pay.apk. A later entry
            // with the same name replaces an earlier one.
            pluginInfoMapTarget.put(pluginInfo.getPlugin_name() + PLUGIN_FILE_SUFFIX, pluginInfo);
        }
        return pluginInfoMapTarget;
    }

    /**
     * 获取当前插件信息
     * 其实就是拿到assets 下的plugin.json
     */
    public static Map<String, SdkPluginInfo> getAssetsSdkPluginInfo() {
        Map<String, SdkPluginInfo> map = null;
        // Needs initSdk to have stored an activity, because the asset manager comes from that
        // activity's application context.
        AssetManager am = InnerSdkManager.getInstance().getAppContext().getAssets();
        try {
            String json = FileIOUtils.readFile2String(am.open(XDWSDK_PLUGIN_JSON), "utf-8");
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<Map<String, SdkPluginInfo>>() {
            }.getType();
            try {
                map = gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null when the asset is missing, unreadable or not valid JSON.
        return map;
    }


    /**
     * 获取当前插件信息JSON
     * 其实就是拿到SharePreferences插件信息JSON
     */
    public static String getLocalSdkPluginInfoJSON() {
        return SPUtils.getInstance(SP_PLUGIN_INFO).getString(KEY_PLUGIN_INFO);
    }

    /**
     * 已缓存的本地插件信息map
     */
    private static Map<String, SdkPluginInfo> sdkPluginInfoMap;

    /**
     * 类型小于100的插件，按类型排序
     */
    public static TreeMap<Integer, String> getPreClassSdks() {
        TreeMap<Integer, String> preClassSdks = new TreeMap<>();
        Map<String, SdkPluginInfo> pluginInfo = getLocalSdkPluginInfo();
        // Each entry with a type below 100 is keyed by its type, so the TreeMap iterates in
        // ascending type order. If two plugins share a type, only the name visited last survives.
        for (String key : pluginInfo.keySet()) {

            if (pluginInfo.get(key).getType() < 100) {
                preClassSdks.put(pluginInfo.get(key).getType(), key);
            }


        }

        return preClassSdks;
    }

    /**
     * 获取本地化sp已保存插件信息map
     */
    public static Map<String, SdkPluginInfo> getLocalSdkPluginInfo() {
        if (sdkPluginInfoMap != null) {
            return sdkPluginInfoMap;
        }
        String pluginInfoJson = getLocalSdkPluginInfoJSON();
        // An empty preference returns a fresh map without caching it, so the next call reads
        // preferences again.
        if (TextUtils.isEmpty(pluginInfoJson)) {
            return new HashMap<>(10);
        }
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<Map<String, SdkPluginInfo>>() {
        }.getType();
        try {
            sdkPluginInfoMap = gson.fromJson(pluginInfoJson, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Malformed JSON is replaced by an empty map that is cached, so it is not reparsed
            // until saveSdkPluginInfo runs.
            sdkPluginInfoMap = new HashMap<>(10);
        }
        return sdkPluginInfoMap;
    }

    /**
     * 获取云端插件信息
     */
    public static Map<String, SdkPluginInfo> getNetSdkPluginInfo() {
        return transformPluginListToMap(PluginListUtil.getPlugin());
    }

    /**
     * 保存插件信息到sp
     */
    public static void saveSdkPluginInfo(Map<String, SdkPluginInfo> pluginInfoMap) {
        // The cache is set before writing, so getLocalSdkPluginInfo returns this same map object
        // rather than a reparsed copy.
        sdkPluginInfoMap = pluginInfoMap;
        Gson gson = new Gson();
        SPUtils.getInstance(SP_PLUGIN_INFO).put(KEY_PLUGIN_INFO, gson.toJson(pluginInfoMap), true);
    }

}
