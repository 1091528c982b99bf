/*
 * Writes error logs only after setDebug(true); the flag is static, so one call affects all
 * logging.
 */
package com.privovo.cqsdk.utils;

import android.util.Log;

/**
 * 日志，setDebug(true) 后才输出
 */
public class Logger {

    private static final String TAG = "xdwsdk";

    /**
     * Off by default, so nothing is written until the host turns it on.
     */
    private static boolean debug = false;

    public static void setDebug(boolean debuggable) {
        debug = debuggable;
    }

    public static void e(String msg) {
        // Uses the fixed tag; the two-argument form lets callers pick their own tag, as the
        // download code does with "down".
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
