/*
 * Tests the splash screen under Robolectric. At start it asks for five permissions and reports the
 * answer with a toast. After a delay of about three seconds it opens the login screen, or home
 * when a user is signed in. A denied permission or a missing network shows a dialog instead, and
 * nothing is started. Time is advanced by idling the main looper, and started intents are taken
 * one by one from the application's shadow.
 */
package com.zennoRen.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.Activity.LoginActivity;
import com.zennoRen.app.Activity.SplashFirstActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    /**
     * The five permissions answered through onRequestPermissionsResult; the denied array below
     * marks the third one.
     */
    private static final String[] PERMISSIONS = {"android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * The permission request shows up as a started activity with this action, which is why it is
     * the first intent taken after setup.
     */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent startedAfterDelay() {
        // Nothing may start within 2900 ms, but something must by 3100 ms, which pins the splash
        // delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startAsksPermissionsThenOpensLoginOrHomeAfterDelay() {
        SplashFirstActivity splash = Robolectric.buildActivity(SplashFirstActivity.class).setup().get();
        assertEquals(REQUEST, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(5, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        assertTrue(io.fabric.sdk.android.Fabric.isInitialized());
        // All zeros means every permission is granted, since PERMISSION_GRANTED is 0.
        int[] allowed = new int[5];
        // The request code 200 is passed as the answer to the splash's own request.
        splash.onRequestPermissionsResult(200, PERMISSIONS, allowed);
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), startedAfterDelay().getComponent().getClassName());

        signIn(register("alice", "5551234567"));
        // Granting up front lets the second splash skip the request, so its first started intent
        // is the delayed one.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(SplashFirstActivity.class).setup();
        Intent home = startedAfterDelay();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is opened as a fresh task, with the splash and any older screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void deniedPermissionsOrOfflineStopTheStart() {
        SplashFirstActivity splash = Robolectric.buildActivity(SplashFirstActivity.class).setup().get();
        assertEquals(REQUEST, shadowOf(app).getNextStartedActivity().getAction());
        int[] denied = {0, 0, PackageManager.PERMISSION_DENIED, 0, 0};
        splash.onRequestPermissionsResult(200, PERMISSIONS, denied);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertEquals("You need to allow access to all permissions",latestDialogMessage());
        // Five seconds is well past the delay, yet nothing may be started after a denial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline even though every permission is
        // granted.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(SplashFirstActivity.class).setup();
        assertEquals("No Internet Connection Available",latestDialogMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
