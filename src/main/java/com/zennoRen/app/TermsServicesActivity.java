/*
 * Shows the terms layout under a status bar tinted with the primary colour. The back image in the
 * bar is the only control handled, and it finishes the activity, returning to the screen that
 * opened it.
 */
package com.zennoRen.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.zennoRen.app.utils.Utils;

/**
 * The terms of service as plain text, with a back control in the bar.
 */
public class TermsServicesActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_services);
        Utils.darkenStatusBar(this, R.color.colorPrimary);
        ImageView iv_tool_back = findViewById(R.id.iv_tool_back);
        iv_tool_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_tool_back) {
            finish();
        }
    }
}
