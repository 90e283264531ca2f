/*
 * Gson body asking which bookings cover a single day for a user; cdate is sent exactly as set, so
 * the caller must already have formatted it as yyyy-MM-dd.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /booking/calender; cdate is yyyy-MM-dd.
 */
public class CalenderApiRequest {
    @SerializedName("userid")
    private String userid;

    @SerializedName("cdate")
    private String cdate;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }
}
