/*
 * Gson body carrying the sender, the item and the first message text. There is no recipient field,
 * so the item id alone identifies whom the message is for. With Gson's default settings, unset
 * strings are left out of the JSON.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /message/compose: a first message to the owner of an item.
 */
public class ComposeRequest {
    @SerializedName("userid")
    private String userid;

    @SerializedName("itemid")
    private String itemid;

    @SerializedName("message")
    private String message;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
