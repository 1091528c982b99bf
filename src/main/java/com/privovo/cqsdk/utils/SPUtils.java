/*
 * Reads and writes string values in a named private SharedPreferences file of the application
 * context.
 */
package com.privovo.cqsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.privovo.cqsdk.inner.InnerSdkManager;

/**
 * SharedPreferences 读写
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        // Needs InnerSdkManager's application context to be set before the first use.
        sp = InnerSdkManager.getInstance().getAppContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName) {
        // Returns a new wrapper on every call; there is no caching.
        return new SPUtils(spName);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, String value, boolean isCommit) {
        SharedPreferences.Editor editor = sp.edit().putString(key, value);
        // commit writes at once and blocks, while apply writes in the background; the result of
        // commit is not used.
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
