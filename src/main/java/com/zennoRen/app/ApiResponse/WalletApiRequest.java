/*
 * Carries only the user id, written by Gson under the key userid; an id that is never set stays
 * null.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /wallet/balance.
 */
public class WalletApiRequest {
    @SerializedName("userid")
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
