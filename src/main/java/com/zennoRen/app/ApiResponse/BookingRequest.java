/*
 * Gson serializes this as the body naming a user, an item, a date range and a day count. The dates
 * are plain strings, so nothing here checks the yyyy-MM-dd form or that fromdate comes before
 * todate; a wrong string is sent as it is.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /booking/request and /booking/show; dates are yyyy-MM-dd.
 */
public class BookingRequest {
    @SerializedName("userid")
    private String userid;

    @SerializedName("itemid")
    private String itemid;

    @SerializedName("fromdate")
    private String fromdate;

    @SerializedName("todate")
    private String todate;

    /**
     * An int, so an unset count is sent as 0 instead of being left out like the null strings. It
     * is not computed from the dates here.
     */
    @SerializedName("daysCount")
    private int daysCount;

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

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public String getTodate() {
        return todate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }

    public int getDaysCount() {
        return daysCount;
    }

    public void setDaysCount(int daysCount) {
        this.daysCount = daysCount;
    }
}
