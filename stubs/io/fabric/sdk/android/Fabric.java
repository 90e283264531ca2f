// Stand-in for Fabric's Android SDK (see README).
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric's Android SDK: does nothing but remember that it was started and with
 * which kits.
 */
public class Fabric {
    private static Fabric instance;

    private final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
        }
        for (Kit kit : kits) {
            kit.markStarted();
            instance.kits.add(kit);
        }
        return instance;
    }

    /** True once with() was called. */
    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    /** The kits started so far, in order. */
    public List<Kit> getKits() {
        return Collections.unmodifiableList(kits);
    }
}
