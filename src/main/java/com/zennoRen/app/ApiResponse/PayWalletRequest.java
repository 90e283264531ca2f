/*
 * Mirrors the payment fields of PayRequest without the Stripe email and token, under the same
 * keys, so one amount and currency can fill either body.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /wallet/pay; amounts are in cents.
 */
public class PayWalletRequest {
    @SerializedName("bookingid")
    private String bookingid;

    /**
     * An int, so an amount that is never set goes out as 0; a value of 999 stands for 9.99.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("charges")
    private int charges;

    @SerializedName("currency")
    private String currency;

    public String getBookingid() {
        return bookingid;
    }

    public void setBookingid(String bookingid) {
        this.bookingid = bookingid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCharges() {
        return charges;
    }

    public void setCharges(int charges) {
        this.charges = charges;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
