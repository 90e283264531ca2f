/*
 * Pairs the phone number with a country string, each written under a key equal to its field name.
 * Neither value is checked here, so any format rules must be applied by the caller or the server.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /user/verifyphone, which sends a code to the number.
 */
public class PhoneVerificationRequest {
    @SerializedName("number")
    private String number;

    @SerializedName("country")
    private String country;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
