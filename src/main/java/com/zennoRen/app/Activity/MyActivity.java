/*
 * Base screen for the app. onCreate builds one non-cancelable progress dialog that subclasses show
 * before a request and dismiss in its callbacks. showAlertDialog's OK button only closes the
 * dialog.
 */
package com.zennoRen.app.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.zennoRen.app.R;

/**
 * Base screen with the shared progress dialog and the "Chirie" alert that screens and their
 * fragments use.
 */
public class MyActivity extends AppCompatActivity {
    /**
     * Created in onCreate, so it is null until super.onCreate has run; each subclass calls super
     * first.
     */
    public ProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myProgressDialog = new ProgressDialog(this);
        // Back cannot close the dialog, so only a request callback's dismiss removes it.
        myProgressDialog.setCancelable(false);
        myProgressDialog.setTitle("Requesting");
        myProgressDialog.setMessage(getString(R.string.please_wait));
    }

    public void showAlertDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Chirie")
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
}
