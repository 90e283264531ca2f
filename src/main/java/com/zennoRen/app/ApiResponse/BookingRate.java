/*
 * Request body for rating a booking: APIInterface.getbookingrate posts it to /booking/rate, and
 * Gson writes bookingid and rate under those exact JSON keys.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class BookingRate {
    @SerializedName("bookingid")
    private String bookingid;

    @SerializedName("rate")
    private int rate;

    public String getBookingid() {
        return bookingid;
    }

    public void setBookingid(String bookingid) {
        this.bookingid = bookingid;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
