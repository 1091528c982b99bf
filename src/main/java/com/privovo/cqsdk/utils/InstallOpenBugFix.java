/*
 * Registers one activity lifecycle listener on the application. It closes an activity that was
 * started from the launcher but did not become the root of its task, so the user returns to the
 * task that is already running.
 */
package com.privovo.cqsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * 安装后直接打开、再从桌面打开时，系统会在已有任务上再启动一次启动页：结束这个多余的启动页
 */
public class InstallOpenBugFix {

    public static void bugFix(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Intent intent = activity.getIntent();
                // The activity must not be the task root and its intent must be a launcher MAIN
                // intent; any other start is left alone.
                if (!activity.isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(intent.getAction())) {
                    // Finishing in onActivityCreated closes the extra copy before it shows,
                    // leaving the existing task in front.
                    activity.finish();
                }
            }

            // The interface requires every callback; only creation is used.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
