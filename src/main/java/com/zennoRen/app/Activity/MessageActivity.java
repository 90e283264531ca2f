package com.zennoRen.app.Activity;

public class MessageActivity extends MyActivity {
}
