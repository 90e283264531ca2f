/*
 * Gson fills one row per transaction, with amount, charges and price as ints and currency, status,
 * mode, time and title as strings. A key missing from the reply leaves an int at 0, and leaves a
 * string or the picture list null.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One transaction row as the wallet list shows it.
 */
public class TransactionHistoryResponse {
    /**
     * An int; if the key is absent it reads as 0, which cannot be told apart from a real zero
     * amount.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("charges")
    private int charges;

    @SerializedName("currency")
    private String currency;

    @SerializedName("status")
    private String status;

    @SerializedName("mode")
    private String mode;

    /**
     * Kept as the server's text, so parse it before sorting or comparing two rows, since text
     * order need not match time order.
     */
    @SerializedName("updatedAt")
    private String updatedAt;

    @SerializedName("title")
    private String title;

    /**
     * An int here, while ShowNotificationresponse keeps its price as a string, so the two rows
     * need different handling.
     */
    @SerializedName("price")
    private int price;

    @SerializedName("picture")
    private ArrayList<String> picture;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public ArrayList<String> getPicture() {
        return picture;
    }

    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }
}
