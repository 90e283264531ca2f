// Stand-in for the Facebook Android SDK (see README).
package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook Android SDK: only keeps the application context. */
public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException(
                    "FacebookSdk.sdkInitialize(Context) must be called before getApplicationContext()");
        }
        return applicationContext;
    }
}
