/*
 * Gson body with the email for a password reset; the value is sent exactly as set, and nothing
 * here checks its format.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /user/forgotpassword.
 */
public class ForgotRequest {
    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
