/*
 * Empty Application subclass that only defers to the framework's onCreate.
 */
package com.jw.sdk;

import android.app.Application;

public class TalvaLioApplication extends Application {

    @Override
    public void onCreate() { 
        super.onCreate();
    }

}
