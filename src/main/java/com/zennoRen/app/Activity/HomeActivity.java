package com.zennoRen.app.Activity;

public class HomeActivity extends MyActivity {
}
