/*
 * Holds the Gson-parsed reply to a picture upload: a success flag, a server message and, in data,
 * a single string rather than a list. Keys absent from the JSON leave success false and both
 * strings null.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to /item/addpic; data is the URL of the added picture.
 */
public class AddpicResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private String data;

    /**
     * Named getSuccess rather than isSuccess; Gson reads and writes the field directly, so the
     * accessor name plays no part in parsing.
     */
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
