// Stand-in for Crashlytics crash reporting (see README).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** Stand-in for Crashlytics crash reporting: a Fabric kit that reports nothing. */
public class Crashlytics extends Kit {
    public Crashlytics() {
    }
}
