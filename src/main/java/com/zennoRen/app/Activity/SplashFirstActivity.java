/*
 * Shows a full-screen splash, starts Crashlytics through Fabric, and sets the launcher badge
 * count, then decides whether the app may go on. With no network, it shows a restart dialog and
 * stops there. With a network, devices above Lollipop must first have all five permissions in
 * permissionRequired, asking for them when any is missing. Once the permissions are in place,
 * whether already held or just granted, or on older devices, one delayed call to
 * session.checklogin is posted, and onDestroy cancels it if the screen closes first.
 */
package com.zennoRen.app.Activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.utils.Utils;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import me.leolin.shortcutbadger.ShortcutBadger;

public class SplashFirstActivity extends AppCompatActivity {

    APIInterface apiInterface;
    SessionManager session;
    /**
     * The delay is in milliseconds: 3000 gives a three-second wait before checklogin.
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * onRequestPermissionsResult acts only on results carrying this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Made with the activity on the main thread; holds the delayed hand-off until it runs or the
     * splash is closed.
     */
    private final Handler handler = new Handler();
    TelephonyManager telephonyManager;
    LocationManager locationManager;
    Location location;
    String lattitude,longitude;
    boolean isNetworkConnected;
    /**
     * The order matters. checkPermission and onRequestPermissionsResult both read entries by index
     * 0–4, so index 0 of grantResults is ACCESS_WIFI_STATE.
     */
    private String [] permissionRequired = new String[]{"android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        Utils.darkenStatusBar(this, R.color.colorPrimary);
        session = new SessionManager(getBaseContext());
        // Sets the launcher icon badge count to 2.
        ShortcutBadger.applyCount(this, 2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The network and permission checks in setupActivity come first; they lead on to the
        // delayed hand-off.
        setupActivity();
    }

    private void setupActivity() {
        // The network result is read once per setupActivity call. Nothing here retries it.
        isNetworkConnected = Utils.checkInternetConnection(SplashFirstActivity.this);
        if (isNetworkConnected) {
            //check permission
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (!checkPermission()) {
                    requestPermission();
                } else {
                    startHandOff();

                }
            } else {
                startHandOff();

            }

        } else {
            Utils.restartDialogue(this, "No Internet Connection Available");
        }
    }

    private boolean checkPermission() {

        int wifiStateResult = ContextCompat.checkSelfPermission(getApplicationContext(), permissionRequired[0]);
        int networkStateResult = ContextCompat.checkSelfPermission(getApplicationContext(), permissionRequired[1]);
        int readStorageResult = ContextCompat.checkSelfPermission(getApplicationContext(), permissionRequired[2]);
        int cameraResult = ContextCompat.checkSelfPermission(getApplicationContext(), permissionRequired[3]);
        int writeStorageResult = ContextCompat.checkSelfPermission(getApplicationContext(), permissionRequired[4]);


        // All five must be granted. If even one is missing, requestPermission asks for the whole
        // array again.
        return wifiStateResult == PackageManager.PERMISSION_GRANTED && networkStateResult == PackageManager.PERMISSION_GRANTED && readStorageResult == PackageManager.PERMISSION_GRANTED && cameraResult == PackageManager.PERMISSION_GRANTED && writeStorageResult == PackageManager.PERMISSION_GRANTED;
    }


    private void requestPermission() {
        ActivityCompat.requestPermissions(SplashFirstActivity.this, permissionRequired, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result, as from an interrupted request, does nothing: there is no
                // toast, dialog or hand-off, so the splash just stays.
                if (grantResults.length > 0) {

                    boolean wifiStateAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean networkStateAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean readStorageAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraAccepted = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStorageAccepted = grantResults[4] == PackageManager.PERMISSION_GRANTED;


                    if (wifiStateAccepted && networkStateAccepted && readStorageAccepted && cameraAccepted && writeStorageAccepted) {
                        Toast.makeText(SplashFirstActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                        afterPermission();

                    } else {

                        Toast.makeText(SplashFirstActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();

                        // OK asks for the permissions again on API 23 and above, which leads back
                        // into this method. Cancel only closes the dialog, leaving the splash with
                        // no hand-off.
                        showMessageOKCancel("You need to allow access to all permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(permissionRequired,
                                                    PERMISSION_REQUEST_CODE);
                                        }
                                    }
                                });
                        return;
                    }
                }
                break;
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(SplashFirstActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    public void afterPermission() {
        startHandOff();
    }

    /**
     * Both paths, direct and after permission, reach the single postDelayed call in gotohome.
     */
    public void startHandOff() {
        gotohome();
    }

    public void gotohome() {
        // The Handler belongs to the main thread, so checklogin also runs on that thread once the
        // delay ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                session.checklogin();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed within the delay opens nothing.
        handler.removeCallbacksAndMessages(null);
    }
}
