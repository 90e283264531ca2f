package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /user/authfacebook, looking up the account linked to a Facebook id.
 */
public class FacebookLoginReqest {
    @SerializedName("facebookid")
    private String facebookid;

    public String getFacebookid() {
        return facebookid;
    }

    public void setFacebookid(String facebookid) {
        this.facebookid = facebookid;
    }
}
