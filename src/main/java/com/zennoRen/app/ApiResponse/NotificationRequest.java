/*
 * Holds three string values that Gson writes under the JSON keys userid, token and device. Each
 * setter only stores its argument, and a field that is never set stays null, which Gson leaves out
 * of its output by default.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /user/devicetoken.
 */
public class NotificationRequest {
    @SerializedName("userid")
    private String userid;

    @SerializedName("token")
    private String token;

    @SerializedName("device")
    private String device;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
