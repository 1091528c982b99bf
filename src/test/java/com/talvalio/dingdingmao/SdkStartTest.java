/*
 * Robolectric tests of the channel plug-in's start-up: each puts settings or stored plug-in info
 * in place, runs init, then checks log lines, the loading dialog and what SdkPluginInfoManager
 * reports afterwards.
 */
package com.talvalio.dingdingmao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.privovo.cqsdk.SdkConfig;
import com.privovo.cqsdk.dl.SdkPluginInfoManager;
import com.talvalio.sdk.config.Configurationer;
import com.talvalio.sdk.gamecenter.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class SdkStartTest extends PluginTestBase {

    @Test
    public void initLoadsPluginsAndReportsSuccess() throws Exception {
        // The appkey must be set before initApplication, which is expected to log it under the
        // opposdk tag.
        Configurationer.getChannelConf().values.put("appkey", "key-42");
        plugin.initApplication(activity.getApplication());
        assertTrue(logged("opposdk", "key-42"));

        init();
        assertTrue(logged("MainActivity", "初始化成功了"));
        assertEquals("talvalio_demo", SdkConfig.CONFIG_SDK_KEY);
        // The latest dialog is the loading one: it must carry the waiting text, yet be closed once
        // init returns.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("初始化中，请稍后", ((TextView) loading.findViewById(R.id.xdw_sdk_tv_msg)).getText().toString());
        assertFalse(loading.isShowing());
        assertEquals(1, SdkPluginInfoManager.getLocalSdkPluginInfo().get("login.apk").getVersion());
        assertTrue(SdkPluginInfoManager.getLocalSdkPluginInfoJSON().contains("pay.apk"));
    }

    @Test
    public void missingPluginFileFailsInit() throws Exception {
        // The stored info names a plug-in, version 9, that init is then expected to fail loading.
        storePluginInfo("{\"gone.apk\":{\"plugin_name\":\"gone\",\"type\":3,\"version\":9}}");
        init();
        assertTrue(logged("OppoSdkEnginePlugin", "插件加载失败,请重新打开应用"));
    }

    @Test
    public void storedPluginInfoRules() throws Exception {
        init();
        // Types 2 and 7 must count as pre-class plug-ins and 150 must not; a.apk must come before
        // b.apk, though stored after it.
        storePluginInfo("{\"c.apk\":{\"type\":150},\"b.apk\":{\"type\":7},\"a.apk\":{\"type\":2}}");
        assertEquals(Arrays.asList("a.apk", "b.apk"), new ArrayList<>(SdkPluginInfoManager.getPreClassSdks().values()));

        // Unparseable stored info must give an empty map rather than an exception.
        storePluginInfo("not json");
        assertTrue(SdkPluginInfoManager.getLocalSdkPluginInfo().isEmpty());
    }
}
