package com.zennoRen.app.Activity;

public class Otp_verification_Activity extends MyActivity {
}
