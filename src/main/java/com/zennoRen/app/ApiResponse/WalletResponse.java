/*
 * Gson maps success, message and data. Because data is a primitive int, a reply with no balance
 * reads as 0, the same as an empty wallet. A balance of 2550 shows as 25.50 after dividing by 100.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to /wallet/balance; data is the balance in cents.
 */
public class WalletResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private int data;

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

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
