package com.zennoRen.app.Activity;

public class NotificationActivity extends MyActivity {
}
