/*
 * Reads a string meta-data value from the application's manifest entry.
 */
package com.privovo.cqsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.privovo.cqsdk.inner.InnerSdkManager;

public class XdwUtils {

    /**
     * 读取 application 的 meta-data，没有时为 null
     */
    public static String getMetaData(String key) {
        Context context = InnerSdkManager.getInstance().getAppContext();
        try {
            // Without GET_META_DATA the metaData bundle would not be filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A value whose type is not a string, such as a number, also comes back as null.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // Not expected for the app's own package; the method then returns null.
            e.printStackTrace();
            return null;
        }
    }
}
