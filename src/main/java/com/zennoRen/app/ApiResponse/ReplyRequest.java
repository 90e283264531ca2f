/*
 * Names who is replying, the conversation to append to and the reply text, each a string that Gson
 * serializes under its own field name. None of the three is validated here, so an empty message is
 * sent unchanged.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /message/reply; parentid is the conversation id.
 */
public class ReplyRequest {
    @SerializedName("userid")
    private String userid;

    @SerializedName("parentid")
    private String parentid;

    @SerializedName("message")
    private String message;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
