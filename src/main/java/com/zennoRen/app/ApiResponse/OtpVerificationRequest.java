/*
 * Carries the phone number and the code the user typed, both as strings so that leading zeros in
 * either survive, under the keys number and otp.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /user/verifyotp, checking the code sent to the number.
 */
public class OtpVerificationRequest {
    @SerializedName("number")
    private String number;

    @SerializedName("otp")
    private String otp;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
