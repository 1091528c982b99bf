/*
 * Runs the whole flow once, as a host game would: init with the update dialog, login, role upload,
 * pay and logout. Results are printed through the log stream.
 */
package com.talvalio.dingdingmao;

import android.app.Activity;

import com.privovo.cqsdk.inner.InnerSdkManager;
import com.talvalio.sdk.config.Configurationer;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The start: plays the game SDK framework's and the player's part with the channel plug-in, and
 * prints what comes back. Run: mvn -q test -Dtest=HostExample. The update server is looked for at
 * 127.0.0.1:8090 (-Dhttp.proxyPort=... for another port).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // Sends Robolectric's captured Android logs to standard output so the run can be followed.
        ShadowLog.stream = System.out;
        // The system property is read first, so the port can be chosen on the command line.
        PluginTestBase.useUpdateServer(Integer.getInteger("http.proxyPort", 8090));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OppoSdkEnginePlugin plugin = new OppoSdkEnginePlugin();
        // Turns on the SDK's logging, so download and error lines are printed too.
        InnerSdkManager.getInstance().setDebug(true);

        // The channel appkey must be set before initApplication reads the configuration.
        Configurationer.getChannelConf().values.put("appkey", "demo-appkey");
        plugin.initApplication(activity.getApplication());
        plugin.initActivity(activity);
        // Presses confirm if an update is offered, and waits until init reports.
        PluginTestBase.waitForInit();

        PluginTestBase.login(plugin, activity);
        System.out.println("getLoginData: " + plugin.getLoginData());
        System.out.println("getLoginExt: " + plugin.getLoginExt() + ", getPayExt: " + plugin.getPayExt());

        Map<String, Object> role = new HashMap<>();
        role.put("role_id", "1001");
        role.put("role_name", "hero");
        role.put("level", "12");
        role.put("server_id", "s1");
        role.put("server_name", "server one");
        role.put("type", "create");
        // create is a type the plug-in forwards, as ChannelJobsTest shows.
        plugin.uploadRole(role);

        JSONObject order = new JSONObject(role);
        order.put("product_id", "p6").put("product_name", "60 gems").put("amount", "6.00")
                .put("extend", "ext").put("order", "order-1");
        plugin.pay(order);
        // Waits for the pay's log line, whatever its outcome.
        PluginTestBase.waitFor(() -> PluginTestBase.logged("ZZZ", "充值"));

        plugin.logout();
        // Waits until the framework listener has the logout result, so the run does not end early.
        PluginTestBase.waitFor(() -> ChannelListenerContainer.getInstance().msg != null);
    }
}
