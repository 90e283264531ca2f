/*
 * Gson maps success, message and one item. The item reuses the data type nested in MypostResponse
 * rather than a class of its own, so any change to that type changes this reply too. Data is null
 * when the reply carries no item.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to /item/create and /item/itembyid, with the one item.
 */
public class createItemResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private MypostResponse.data data;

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

    public MypostResponse.data getData() {
        return data;
    }

    public void setData(MypostResponse.data data) {
        this.data = data;
    }
}
