/*
 * Request body that Gson turns into JSON with the keys userid and bookingid; the same shape serves
 * two endpoints, so the endpoint alone decides the action. By default Gson leaves out null fields,
 * so an unset id is simply missing from the JSON.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /booking/confirmation and /booking/decline.
 */
public class BookingAcceptRequest {
    @SerializedName("userid")
    private String userid;

    @SerializedName("bookingid")
    private String bookingid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBookingid() {
        return bookingid;
    }

    public void setBookingid(String bookingid) {
        this.bookingid = bookingid;
    }
}
