package com.zennoRen.app;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.ApiResponse.SignupResponse;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Opens screens through HomeActivity's menu, as the user does, and reads what they show. */
public abstract class HomeScreenTest extends AppTestBase {
    protected ActivityController<HomeActivity> controller;

    /** Destroying the activity also resets the static paging offsets of its lists. */
    @After
    public void closeHome() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Returns the view of the fragment that the menu item shows to the signed-in user. */
    protected View open(SignupResponse.Data user, int menuItem) {
        signIn(user);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(menuItem);
        return shown().getView();
    }

    protected Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
