/*
 * Gson body pairing the asking user with a conversation id; both are strings sent unchanged, and
 * an unset field is left out of the JSON rather than sent as null.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /message/inboxbyid: one conversation as seen by userid.
 */
public class ChatRequest {
    @SerializedName("userid")
    private String userid;

    @SerializedName("messageid")
    private String messageid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }
}
