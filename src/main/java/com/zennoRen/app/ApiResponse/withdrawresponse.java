/*
 * Gson maps success and message from the withdrawal reply. A missing success key reads as false,
 * so a reply that is an empty object counts as a failure to any caller that checks getSuccess.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to wallet/withdraw.
 */
public class withdrawresponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
