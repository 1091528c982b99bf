/*
 * Holds one plug-in's entry from a plug-in list. There are only getters, so the values come from
 * reflective deserialization such as PluginListUtil's Gson call, whose JSON keys are the field
 * names (plugin_name, type, version, url, desc).
 */
package com.privovo.cqsdk.dl;

/**
 * 插件信息：名称（文件名为名称加 .apk）、类型、版本、下载地址、更新说明
 */
public class SdkPluginInfo {

    private String plugin_name;
    private int type;
    private int version;
    private String url;
    private String desc;

    public String getPlugin_name() {
        return plugin_name;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
