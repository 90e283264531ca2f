/*
 * Stateless static helpers that act only on the Activity or Context passed in.
 */
package com.zennoRen.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    public static void darkenStatusBar(Activity activity, int color) {
        // setStatusBarColor exists only from Lollipop (API 21); on older versions nothing is done
        // and the bar keeps its theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Tells the user what is wrong; Restart starts the activity again, so its checks run anew.
     */
    public static void restartDialogue(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("Chirie")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Restart", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The intent is read before finish, so the same screen starts again with
                        // the same extras.
                        Intent intent = activity.getIntent();
                        activity.finish();
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Formats cents as dollars, e.g. 1250 gives "$12.50".
     */
    public static String getFormattedAmount(double cents) {
        // Dividing by 100.0 keeps the fraction, and Locale.US keeps a dot as the decimal mark on
        // any device.
        return String.format(Locale.US, "$%.2f", cents / 100.0);
    }

    public static void hideKeyboard(Context context) {
        // Only an Activity has a focused view to take the window token from; any other context is
        // ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        // With nothing focused there is no token, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
