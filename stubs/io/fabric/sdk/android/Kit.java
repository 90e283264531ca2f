// Stand-in for Fabric's Android SDK (see README).
package io.fabric.sdk.android;

/** Stand-in for Fabric's Android SDK: a module that Fabric.with starts. */
public abstract class Kit {
    private boolean started;

    void markStarted() {
        started = true;
    }

    /** True once this kit was passed to Fabric.with. */
    public boolean isStarted() {
        return started;
    }
}
