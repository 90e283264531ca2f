/*
 * Parsed reply whose data reuses SignupResponse.Data, so its account shape follows any change to
 * that class and both replies are parsed the same way. data is null when the key is absent, so it
 * must be checked before use.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to /user/show, with the account.
 */
public class FetchUserdetailsresponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private SignupResponse.Data data;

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

    public SignupResponse.Data getData() {
        return data;
    }

    public void setData(SignupResponse.Data data) {
        this.data = data;
    }
}
