/*
 * Gson fills one instance per notification entry in a reply and keeps every scalar as a string, so
 * price, day count and date arrive exactly as the server formatted them and need parsing before
 * any arithmetic. The picture list is the only collection here; it is null when the key is absent
 * and may hold any number of strings. The getters return the stored references, so changing the
 * returned list changes this row.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One notification row as the alert list shows it.
 */
public class ShowNotificationresponse {
    /**
     * The JSON key is spelled notifiation_id, and the field and accessors keep that spelling;
     * changing the key text would stop Gson from filling this field.
     */
    @SerializedName("notifiation_id")
    private String notifiation_id;

    @SerializedName("title")
    private String title;

    @SerializedName("messageText")
    private String messageText;

    @SerializedName("dateTime")
    private String dateTime;

    /**
     * Kept as a free string, with no fixed set of values defined in this class.
     */
    @SerializedName("gotoPage")
    private String gotoPage;

    @SerializedName("price")
    private String price;

    @SerializedName("bookingId")
    private String bookingId;

    /**
     * A string, so a count of 3 arrives as "3" and must be parsed before it is added or compared.
     */
    @SerializedName("daysCount")
    private String daysCount;

    @SerializedName("requestStatus")
    private String requestStatus;

    @SerializedName("picture")
    private ArrayList<String> picture;

    public String getNotifiation_id() {
        return notifiation_id;
    }

    public void setNotifiation_id(String notifiation_id) {
        this.notifiation_id = notifiation_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getGotoPage() {
        return gotoPage;
    }

    public void setGotoPage(String gotoPage) {
        this.gotoPage = gotoPage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getDaysCount() {
        return daysCount;
    }

    public void setDaysCount(String daysCount) {
        this.daysCount = daysCount;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public ArrayList<String> getPicture() {
        return picture;
    }

    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }
}
