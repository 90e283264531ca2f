/*
 * Gson body with only the email to resend the verification to; the value is sent as set, with no
 * trimming or checking.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /user/resendemail.
 */
public class EmailVerificationRequest {
    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
