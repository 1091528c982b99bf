/*
 * Tests the channel plug-in's login, init ordering, pay, role upload and logout against a stub
 * plug-in entry. Results are read from static fields on the framework managers and on PluginEntry.
 */
package com.talvalio.dingdingmao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privovo.cqsdk.api.YouGuSDK;
import com.privovo.cqsdk.plugin.PluginEntry;
import com.privovo.cqsdk.utils.ThreadPoolUtil;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class ChannelJobsTest extends PluginTestBase {

    /**
     * JUnit creates a new instance for each test, so keys added by one test, such as "type", do
     * not carry over.
     */
    private final Map<String, Object> role = new HashMap<>();

    @Before
    public void forgetResults() {
        // These static results survive between tests, so they are cleared to keep earlier tests
        // from satisfying the waits.
        ChannelSdkManager.getInstance().msg = null;
        ChannelListenerContainer.getInstance().msg = null;
        PluginEntry.role = null;
        PluginEntry.payJson = null;
        role.put("role_id", "r7");
        role.put("role_name", "hero");
        // Passed as a string; the role upload test shows it arriving as the number role_level.
        role.put("level", "12");
        role.put("server_id", "s1");
        role.put("server_name", "one");
    }

    @Test
    public void loginGivesUidAndToken() throws Exception {
        // Init completes first, because login is only expected to succeed afterwards.
        init();
        login(plugin, activity);
        assertEquals(1, ChannelSdkManager.getInstance().code);
        JSONObject data = plugin.getLoginData();
        // Checks the form of the stub's values, not exact values.
        assertTrue(data.getString("uid").startsWith("uid"));
        assertFalse(data.getString("token").isEmpty());
    }

    @Test
    public void loginBeforeInitOpensAfterInit() {
        // Starts init without waiting, so the next login arrives while loading is still running.
        plugin.initActivity(activity);
        YouGuSDK.getInstance().login();
        // Runs the posted work so the "not finished yet" toast is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("初始化尚未完成，请稍后再试！", ShadowToast.getTextOfLatestToast());
        // The postponed login must not stop init from finishing with code 1.
        waitFor(() -> ChannelSdkManager.getInstance().msg != null);
        assertEquals(1, ChannelSdkManager.getInstance().code);
        // The login made while loading starts no second load, so init reports once.
        waitFor(() -> ((ThreadPoolExecutor) ThreadPoolUtil.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one init log line under MainActivity shows init reported once.
        assertEquals(1, ShadowLog.getLogsForTag("MainActivity").size());
    }

    @Test
    public void payNeedsLoginAndHandsOrderOn() throws Exception {
        init();
        // Framework keys: order, amount and extend; the assertions below show how they map to the
        // SDK's own keys.
        JSONObject order = new JSONObject(role).put("product_id", "p6").put("product_name", "gems")
                .put("amount", "6.00").put("extend", "x").put("order", "order-9");
        plugin.pay(order);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录!!!", ShadowToast.getTextOfLatestToast());
        // A refused pay never reaches the plug-in entry.
        assertNull(PluginEntry.payJson);

        login(plugin, activity);
        plugin.pay(order);
        // The stub ends every pay with a failure log, which shows the pay ran.
        waitFor(() -> logged("ZZZ", "充值失败"));
        JSONObject sent = new JSONObject(PluginEntry.payJson);
        // order becomes cp_order_no, amount becomes a numeric money value, and the role fields go
        // under roleInfo.
        assertEquals("order-9", sent.getString("cp_order_no"));
        assertEquals(6.0, sent.getDouble("money"), 0);
        assertEquals("r7", sent.getJSONObject("roleInfo").getString("role_id"));
    }

    @Test
    public void uploadRoleHandsKnownTypesOn() throws Exception {
        init();
        role.put("type", "unknown");
        plugin.uploadRole(role);
        // Running the looper lets any forwarded upload happen; an unknown type must not reach the
        // plug-in.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PluginEntry.role);

        role.put("type", "create");
        plugin.uploadRole(role);
        waitFor(() -> PluginEntry.role != null);
        // A create upload reaches the plug-in as the event roleCreate followed by the role JSON.
        assertTrue(PluginEntry.role.startsWith("roleCreate "));
        JSONObject sent = new JSONObject(PluginEntry.role.substring("roleCreate ".length()));
        assertEquals(12, sent.getInt("role_level"));
        assertEquals("hero", sent.getString("role_name"));
        assertEquals("s1", sent.getString("server_id"));
    }

    @Test
    public void logoutReachesTheFramework() {
        init();
        login(plugin, activity);
        plugin.logout();
        waitFor(() -> ChannelListenerContainer.getInstance().msg != null);
        // Code 7 is the value the framework listener receives for this logout.
        assertEquals(7, ChannelListenerContainer.getInstance().code);
    }
}
