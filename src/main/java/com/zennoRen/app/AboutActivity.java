package com.zennoRen.app;

import android.support.v7.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {
}
