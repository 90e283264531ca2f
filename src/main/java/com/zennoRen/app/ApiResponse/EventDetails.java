/*
 * Holds one event as Gson reads it: the capitalised keys ItemName, EventDetails and DateTime each
 * map to a string field of the same name, so nothing is parsed into dates or numbers.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class EventDetails {
    @SerializedName("ItemName")
     private String ItemName;

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    @SerializedName("EventDetails")
     private String EventDetails;

    public String getEventDetails() {
        return EventDetails;
    }

    public void setEventDetails(String eventDetails) {
        EventDetails = eventDetails;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    /**
     * Declared after its accessors; Gson binds by the annotation key, so where the field sits in
     * the class does not affect reading.
     */
    @SerializedName("DateTime")
     private String DateTime;
}
