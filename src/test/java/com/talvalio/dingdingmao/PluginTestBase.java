/*
 * Gives the tests a fresh SDK state and a host activity, and starts init and login the way the
 * framework does. It also offers polling helpers that run the main looper until background work
 * has posted its results.
 */
package com.talvalio.dingdingmao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.privovo.cqsdk.dl.SdkPluginInfoManager;
import com.privovo.cqsdk.inner.InnerSdkManager;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.gamecenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the plug-in as the framework does. Robolectric keeps the SDK's singletons between tests, so
 * their state is set back first; the update server is a closed port unless a test starts its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {

    /**
     * A new plug-in object per test; the SDK singletons behind it are reset in resetSdk.
     */
    protected final OppoSdkEnginePlugin plugin = new OppoSdkEnginePlugin();
    protected Activity activity;

    @Before
    public void resetSdk() throws Exception {
        // The fields are set through reflection: isLoadOK is static, so its target is null, and
        // the other three belong to the singleton instance.
        InnerSdkManager manager = InnerSdkManager.getInstance();
        set(InnerSdkManager.class, null, "isLoadOK", false);
        set(InnerSdkManager.class, manager, "isInit", false);
        set(InnerSdkManager.class, manager, "isLogin", false);
        set(InnerSdkManager.class, manager, "isShow", false);
        // Port 1 on this machine; useUpdateServer sends all HTTP traffic there.
        useUpdateServer(1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        storePluginInfo("");
    }

    /** Puts the saved plug-in info straight into SharedPreferences and drops the SDK's cached copy. */
    protected void storePluginInfo(String json) throws Exception {
        // commit, not apply, so the value is written before the SDK reads it. The static cached
        // map is then cleared so the next read goes to preferences again.
        activity.getSharedPreferences("sp_plugin_info", 0).edit().putString("key_plugin_info", json).commit();
        set(SdkPluginInfoManager.class, null, "sdkPluginInfoMap", null);
    }

    @After
    public void clearProxy() {
        // Cleared after each test, so the proxy of one test cannot send the next test's traffic to
        // a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Points the code's update server host name at a port of this machine. */
    protected static void useUpdateServer(int port) {
        // With an HTTP proxy set, each request goes to this port whatever host the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // Needed because the reset fields are private.
        field.setAccessible(true);
        field.set(target, value);
    }

    /** initActivity, pressing confirm when the update dialog shows, until init reports. */
    protected void init() {
        plugin.initActivity(activity);
        waitForInit();
    }

    /** Runs the main looper, pressing confirm when the update dialog shows, until init succeeds or fails. */
    static void waitForInit() {
        // confirmUpdate always returns true, so it only acts on each poll and the real condition
        // is the init log line.
        waitFor(() -> confirmUpdate() && logged("MainActivity", "初始化"));
    }

    /** login, which opens the SDK's login 2 s later, until the framework has the result. */
    static void login(OppoSdkEnginePlugin plugin, Activity activity) {
        plugin.login(activity);
        // Moves the looper clock forward so the delayed login runs before the wait starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> ChannelSdkManager.getInstance().msg != null);
    }

    /** Presses the update dialog's confirm once; always true, so it can run inside a condition. */
    static boolean confirmUpdate() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.xdw_sdk_btn_confirm) != null
                && dialog.findViewById(R.id.ll_btn_root).isShown()) {
            System.out.println("update dialog: pressing confirm");
            dialog.findViewById(R.id.xdw_sdk_btn_confirm).performClick();
        }
        return true;
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match, so a message such as "初始化成功了" matches "初始化".
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs what was posted to the main looper until the condition holds, for 10 s at most. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is checked only while the condition is false, so a true condition passes
        // even when late.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs tasks that background threads posted to the main looper, such as handler
            // messages and dialogs.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep lets the background load and download threads move forward between
                // polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
