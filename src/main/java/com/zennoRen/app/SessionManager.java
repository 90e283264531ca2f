/*
 * Keeps one private preferences file, "UserSession", and one editor made in the constructor;
 * createLoginSession, SaveNotificationtag and logoutUser put their values and commit on it right
 * away. The login flag set by createLoginSession is what isLoggedIn reads and checklogin routes
 * on. The read methods return maps keyed by the public KEY_ constants. logoutUser empties the
 * whole file before opening Login.
 */
package com.zennoRen.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.Activity.LoginActivity;

import java.util.HashMap;

/**
 * Keeps the signed-in user and the pending notification tag in shared preferences, and opens
 * the screen that matches the session state.
 */
public class SessionManager {
    /**
     * Every SessionManager, whatever context built it, opens this same file, so one instance's
     * commits are visible to the others.
     */
    private static final String PREF_NAME = "UserSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_USERID = "kuserid";
    public static final String KEY_USERNAME = "kusername";
    public static final String KEY_FIRSTNAME = "kfirstname";
    public static final String KEY_LASTNAME = "klastname";
    public static final String KEY_EMAIL = "kemail";
    public static final String KEY_PHONE = "kphone";
    public static final String KEY_ZIPCODE = "kzipcode";
    public static final String KEY_ALERT = "alert";
    public static final String KEY_PAGE = "page";
    /**
     * This class only reads this key; logoutUser's clear removes it along with everything else.
     */
    public static final String KEY_NOTITOKEN = "notitoken";

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Each write method here commits right after its puts, so no edit is left pending between
        // calls.
        editor = pref.edit();
    }

    public void createLoginSession(String userid, String username, String firstname, String lastname, String email, String phone, String zipcode) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_USERID, userid);
        editor.putString(KEY_USERNAME, username);
        editor.putString(KEY_FIRSTNAME, firstname);
        editor.putString(KEY_LASTNAME, lastname);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_PHONE, phone);
        editor.putString(KEY_ZIPCODE, zipcode);
        // commit writes synchronously, so an isLoggedIn call right after this returns true.
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public HashMap<String, String> getuserinfo() {
        HashMap<String, String> user = new HashMap<>();
        // Keys that are not stored map to null rather than being left out, so the map always holds
        // all seven keys.
        user.put(KEY_USERID, pref.getString(KEY_USERID, null));
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
        user.put(KEY_FIRSTNAME, pref.getString(KEY_FIRSTNAME, null));
        user.put(KEY_LASTNAME, pref.getString(KEY_LASTNAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_PHONE, pref.getString(KEY_PHONE, null));
        user.put(KEY_ZIPCODE, pref.getString(KEY_ZIPCODE, null));
        return user;
    }

    /**
     * Stores the tag of the latest notification ("notifcationpage" restyles the Alert tab) and the
     * page it points to; null clears them.
     */
    public void SaveNotificationtag(String alert, String page) {
        editor.putString(KEY_ALERT, alert);
        editor.putString(KEY_PAGE, page);
        editor.commit();
    }

    /**
     * The notification tag together with the signed-in user id.
     */
    public HashMap<String, String> getnotificationtag() {
        HashMap<String, String> tag = new HashMap<>();
        tag.put(KEY_ALERT, pref.getString(KEY_ALERT, null));
        tag.put(KEY_PAGE, pref.getString(KEY_PAGE, null));
        // Comes from the login fields, so this is null when no user is signed in.
        tag.put(KEY_USERID, pref.getString(KEY_USERID, null));
        return tag;
    }

    public String getNotiToken() {
        return pref.getString(KEY_NOTITOKEN, null);
    }

    /**
     * Opens Home when signed in, Login otherwise, as the root of a new task.
     */
    public void checklogin() {
        Intent intent = new Intent(context, isLoggedIn() ? HomeActivity.class : LoginActivity.class);
        // NEW_TASK lets a non-Activity context start the screen; CLEAR_TASK makes it the only
        // screen in the task, so Back cannot return to what was shown before.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Clears the session and returns to the login screen.
     */
    public void logoutUser() {
        // clear drops every key in the file, the notification tag and token included, not only the
        // login fields.
        editor.clear();
        editor.commit();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
