/*
 * Fetches the plug-in list for this SDK's key and version from the update server, then parses the
 * JSON array into SdkPluginInfo objects.
 */
package com.privovo.cqsdk.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privovo.cqsdk.SdkConfig;
import com.privovo.cqsdk.dl.SdkPluginInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 云端插件列表
 */
public class PluginListUtil {

    /**
     * 向更新服务器请求本 SDK 的插件列表，没有应答时为 null
     */
    public static List<SdkPluginInfo> getPlugin() {
        try {
            // SdkConfig.updateServer is used as a prefix exactly as it is, and only the key is
            // URL-encoded.
            URL url = new URL(SdkConfig.updateServer + "plugins?key=" + URLEncoder.encode(SdkConfig.CONFIG_SDK_KEY, "utf-8")
                    + "&sdk_version=" + SdkConfig.SDK_VERSION);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Each timeout is 5 s, so a server that does not answer holds the calling thread for a
            // limited time.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            String json = FileIOUtils.readFile2String(connection.getInputStream(), "utf-8");
            // The TypeToken keeps the list's element type, so Gson builds SdkPluginInfo objects
            // instead of generic maps.
            return new Gson().fromJson(json, new TypeToken<List<SdkPluginInfo>>() {
            }.getType());
        } catch (Exception e) {
            // Any failure, whether network, HTTP or parsing, is logged and becomes null.
            Logger.e("plugin list: " + e);
            return null;
        }
    }
}
