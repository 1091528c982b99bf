package com.privovo.cqsdk.plugin;

import android.app.Activity;
import android.content.Context;

import com.privovo.cqsdk.inner.InnerSdkManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the channel's login and pay plug-in (a sign-in and billing service, not rebuilt): the
 * entry class that XdwSdkCore names. Sign-in succeeds with a uid and token made here; pay answers
 * unpaid unless a test's own call set paid; the role and the pay request are kept as they come.
 */
public class PluginEntry {

    /** Only a test's own call sets this. */
    public static boolean paid = false;

    public static String role;
    public static String payJson;

    public void init(Activity activity) {
    }

    public void showLogin(Context context) {
        String uid = "uid" + System.currentTimeMillis();
        InnerSdkManager.getInstance().onSDKLoginSuccess(uid, UUID.randomUUID().toString());
    }

    public void showPay(Context context, String json) throws JSONException {
        payJson = json;
        System.out.println("plug-in pay " + json);
        if (paid) {
            InnerSdkManager.getInstance().onSDKPaymentSuccess(new JSONObject(json).getString("cp_order_no"), "paid");
        } else {
            InnerSdkManager.getInstance().onSDKPaymentError(-1, "unpaid");
        }
    }

    public void setRole(String type, String json) {
        role = type + " " + json;
        System.out.println("plug-in role " + role);
    }

    public void logout() {
        InnerSdkManager.getInstance().onSDKLogoutSuccess(0, "logout");
    }

    public void recycle() {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
