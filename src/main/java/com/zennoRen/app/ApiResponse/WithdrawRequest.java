/*
 * Names the user, the amount to take out and an optional mail, all as strings under the keys
 * userid, amount and optionalmail. The caller formats the amount itself, so 40.00 becomes "4000"
 * with no decimal point. A null optionalmail is left out by Gson's default.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for wallet/withdraw; amount in cents, as a string.
 */
public class WithdrawRequest {
    @SerializedName("userid")
    private String userid;

    @SerializedName("amount")
    private String amount;

    @SerializedName("optionalmail")
    private String optionalmail;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOptionalmail() {
        return optionalmail;
    }

    public void setOptionalmail(String optionalmail) {
        this.optionalmail = optionalmail;
    }
}
