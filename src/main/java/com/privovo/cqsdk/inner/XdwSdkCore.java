/*
 * Starts the plug-in side and forwards SDK calls to it. init creates one entry object with the
 * class loader built by XdwSdkDL.load, so load must have returned true first. Every later method
 * passes its arguments by method name to that object through reflection.
 */
package com.privovo.cqsdk.inner;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * 通过插件的类加载器创建插件入口，并把各调用按名称交给它；插件通过 InnerSdkManager.onSDK… 回报结果
 */
public class XdwSdkCore {

    /**
     * Loaded from the plug-in class loader, not from this module's own classes.
     */
    public static final String ENTRY_CLASS = "com.privovo.cqsdk.plugin.PluginEntry";

    private static final XdwSdkCore instance = new XdwSdkCore();

    /**
     * Null until init succeeds; every call method dereferences it, so they all need init first.
     */
    private Object entry;

    public static XdwSdkCore getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        try {
            // Uses the no-argument constructor. If load has not set the loader, the null loader
            // throws here too, and that is wrapped like a missing class or a failed constructor.
            entry = XdwSdkDL.getInstance().getClassLoader().loadClass(ENTRY_CLASS).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        call("init", activity);
        // Success is reported only after the plug-in's init returns; an exception from it
        // propagates and skips this report.
        InnerSdkManager.getInstance().onSDKInitSuccess(1, "init success");
    }

    public void showLogin(Context context) {
        call("showLogin", context);
    }

    public void showPay(Context context, String payJson) {
        call("showPay", context, payJson);
    }

    public void setRole(String eventType, String roleJson) {
        call("setRole", eventType, roleJson);
    }

    public void logout() {
        call("logout");
    }

    public void recycle() {
        call("recycle");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        call("onRequestPermissionsResult", activity, requestCode, permissions, grantResults);
    }

    private void call(String name, Object... args) {
        // Matching is by name only: the first public method with that name receives the arguments,
        // so overloads are not told apart, and if no method matches the call does nothing.
        for (Method method : entry.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                try {
                    // The arguments must fit that method's parameters exactly in count and type.
                    // Exceptions thrown inside the plug-in arrive wrapped and are rethrown as
                    // IllegalStateException.
                    method.invoke(entry, args);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
