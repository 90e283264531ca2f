/*
 * Hosts the signed-in part of the app. onCreate makes the toolbar the action bar and, on a fresh
 * start only, puts HomeFragment into content_frame. onCreateOptionsMenu builds nine overflow items
 * whose ids are the MENU_ constants. onOptionsItemSelected maps each id to one of three actions: a
 * new fragment swapped in through showFragment, the change-password screen, or a logout through
 * SessionManager.
 */
package com.zennoRen.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.zennoRen.app.R;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.fragments.EditPostFragment;
import com.zennoRen.app.fragments.HomeFragment;
import com.zennoRen.app.fragments.InformationFragment;
import com.zennoRen.app.fragments.MessageFragment;
import com.zennoRen.app.fragments.MyCalender;
import com.zennoRen.app.fragments.MyPostFragment;
import com.zennoRen.app.fragments.WalletFragment;

/**
 * Main screen: a toolbar as the action bar, whose overflow menu reaches each part of the app, and
 * content_frame holding the current fragment, HomeFragment first.
 */
public class HomeActivity extends MyActivity {
    /**
     * Item ids for the overflow menu. onCreateOptionsMenu adds them and onOptionsItemSelected
     * switches on them, so a change to one side must be matched on the other.
     */
    public static final int MENU_HOME = 1;
    public static final int MENU_CREATE_POST = 2;
    public static final int MENU_MY_POSTS = 3;
    public static final int MENU_MESSAGES = 4;
    public static final int MENU_WALLET = 5;
    public static final int MENU_CALENDAR = 6;
    public static final int MENU_INFORMATION = 7;
    public static final int MENU_CHANGE_PASSWORD = 8;
    public static final int MENU_LOGOUT = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After recreation the fragment manager restores whichever fragment was showing, and
        // adding HomeFragment again here would replace it.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The third argument sets each item's order in the menu, and it matches the id, so the
        // items appear in the order listed.
        menu.add(Menu.NONE, MENU_HOME, 1, "Home");
        menu.add(Menu.NONE, MENU_CREATE_POST, 2, "Create post");
        menu.add(Menu.NONE, MENU_MY_POSTS, 3, "My posts");
        menu.add(Menu.NONE, MENU_MESSAGES, 4, "Messages");
        menu.add(Menu.NONE, MENU_WALLET, 5, "Wallet");
        menu.add(Menu.NONE, MENU_CALENDAR, 6, "My calendar");
        menu.add(Menu.NONE, MENU_INFORMATION, 7, "Information");
        menu.add(Menu.NONE, MENU_CHANGE_PASSWORD, 8, "Change password");
        menu.add(Menu.NONE, MENU_LOGOUT, 9, "Log out");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_HOME:
                showFragment(new HomeFragment());
                return true;
            case MENU_CREATE_POST:
                showFragment(new EditPostFragment());
                return true;
            case MENU_MY_POSTS:
                showFragment(new MyPostFragment());
                return true;
            case MENU_MESSAGES:
                showFragment(new MessageFragment());
                return true;
            case MENU_WALLET:
                showFragment(new WalletFragment());
                return true;
            case MENU_CALENDAR:
                showFragment(new MyCalender());
                return true;
            case MENU_INFORMATION:
                showFragment(new InformationFragment());
                return true;
            case MENU_CHANGE_PASSWORD:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                return true;
            // This only clears the session through SessionManager; the activity does not finish
            // itself here.
            case MENU_LOGOUT:
                new SessionManager(getApplicationContext()).logoutUser();
                return true;
        }
        // Any id not handled above goes to the default handling, which decides the return value.
        return super.onOptionsItemSelected(item);
    }

    /**
     * replace drops whatever fragment content_frame holds, so each menu choice shows a fresh
     * instance. No back-stack entry is added, so Back leaves the activity instead of returning to
     * the previous fragment.
     */
    void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
