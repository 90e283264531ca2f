/*
 * Gathers what one card payment needs: the Stripe email and token from checkout, the booking to
 * pay for, and the amount, charges and currency, each serialized by Gson under the key shown above
 * it.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /booking/pay and /wallet/partial; amounts are in cents.
 */
public class PayRequest {
    @SerializedName("stripeEmail")
    private String stripeEmail;

    @SerializedName("stripeToken")
    private String stripeToken;

    @SerializedName("bookingid")
    private String bookingid;

    /**
     * A primitive int, so an amount that is never set is sent as 0 rather than left out; 12.50 is
     * sent as 1250, and an int holds at most 2147483647 cents.
     */
    @SerializedName("amount")
    private int amount;

    /**
     * Also an int, in the same unit as amount, and it likewise defaults to 0.
     */
    @SerializedName("charges")
    private int charges;

    @SerializedName("currency")
    private String currency;

    public String getStripeEmail() {
        return stripeEmail;
    }

    public void setStripeEmail(String stripeEmail) {
        this.stripeEmail = stripeEmail;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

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
