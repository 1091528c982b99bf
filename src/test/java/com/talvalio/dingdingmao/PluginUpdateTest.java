/*
 * Runs init against a local HTTP server that serves a plug-in list and files. It checks that a
 * newer plug-in is downloaded and recorded after confirm, and that a failed download keeps the old
 * one.
 */
package com.talvalio.dingdingmao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privovo.cqsdk.dl.SdkPluginInfoManager;
import com.privovo.cqsdk.inner.InnerSdkManager;
import com.privovo.cqsdk.server.UpdateServer;
import com.sun.net.httpserver.HttpServer;
import com.talvalio.sdk.gamecenter.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class PluginUpdateTest extends PluginTestBase {

    private HttpServer server;

    private void serve(File folder) throws Exception {
        // Port 0 lets the system pick a free port, which is then used as the proxy for all
        // requests.
        server = UpdateServer.start(0, folder);
        useUpdateServer(server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Stops the server with no delay; both tests start one.
        server.stop(0);
    }

    @Test
    public void newerPluginIsDownloadedAfterConfirm() throws Exception {
        // The stub folder offers a newer login plug-in with its file and update text.
        serve(new File("stubs/update-server"));
        init();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("登录插件 2：修复登录问题", ((TextView) update.findViewById(R.id.xdw_sdk_tv_updateDesc)).getText().toString());
        // A full bar shows that the downloaded bytes reached the size total.
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.xdw_sdk_pb_down)).getProgress());
        assertTrue(logged("MainActivity", "初始化成功了"));
        // The saved map now holds the downloaded version, and the file below must match the served
        // bytes.
        assertEquals(2, SdkPluginInfoManager.getLocalSdkPluginInfo().get("login.apk").getVersion());
        File installed = new File(activity.getDir("xdwsdk", 0), "login.apk");
        assertEquals(new String(Files.readAllBytes(new File("stubs/update-server/login.apk").toPath()), "utf-8"),
                new String(Files.readAllBytes(installed.toPath()), "utf-8"));
    }

    @Test
    public void failedDownloadKeepsOldPlugin() throws Exception {
        File folder = Files.createTempDirectory("update").toFile();
        Files.write(new File(folder, "talvalio_demo.json").toPath(),
                "[{\"plugin_name\":\"login\",\"type\":1,\"version\":3,\"url\":\"http://api.update-server.example/none.apk\"}]".getBytes("utf-8"));
        serve(folder);
        // Debug output is needed for the "down" log line checked below, and it is turned off again
        // so later tests stay quiet.
        InnerSdkManager.getInstance().setDebug(true);
        init();
        InnerSdkManager.getInstance().setDebug(false);
        assertTrue(logged("down", "fail"));
        assertEquals("更新失败，下次更新", ShadowToast.getTextOfLatestToast());
        // Init still succeeds after a failed download, using the old plug-in file.
        assertTrue(logged("MainActivity", "初始化成功了"));
        // The recorded version stays 1, the one held before the update.
        assertEquals(1, SdkPluginInfoManager.getLocalSdkPluginInfo().get("login.apk").getVersion());
    }
}
