package com.zennoRen.app;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.layouts.AlertListLayout;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The tap on a notification row, as the user makes it. */
public abstract class BookingTestBase extends AppTestBase {

    /** Shows the user's alert list (AlertListLayout), taps its newest row, returns the intent it starts. */
    protected Intent tapNewestAlert(SignupResponse.Data user) {
        signIn(user);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlertListLayout alerts = new AlertListLayout(host);
        host.setContentView(alerts);
        RecyclerView list = alerts.findViewById(R.id.my_recycler_view);
        waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Detached, the list resets its shared page offset (its load-more has moved it on).
        ((ViewGroup) alerts.getParent()).removeView(alerts);
        return shadowOf(host).getNextStartedActivity();
    }
}
