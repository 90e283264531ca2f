/*
 * Carries the user id with the current and the new password, as typed, under the keys userid,
 * oldpassword and newpassword. The class does no comparison, so a new password equal to the old
 * one is still sent.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /user/resetpassword.
 */
public class ResetPasswordRequest {
    @SerializedName("userid")
    private String userid;

    @SerializedName("oldpassword")
    private String oldpassword;

    @SerializedName("newpassword")
    private String newpassword;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOldpassword() {
        return oldpassword;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }
}
