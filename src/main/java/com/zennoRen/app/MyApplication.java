package com.zennoRen.app;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * Initialises the Facebook SDK with the application context, which some screens use for toasts.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
