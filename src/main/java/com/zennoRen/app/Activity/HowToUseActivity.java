package com.zennoRen.app.Activity;

public class HowToUseActivity extends MyActivity {
}
