/*
 * Gson fills one calendar row with a booking's id, its item's title, description and image list,
 * the booking range, a mode and an item type. All dates stay strings as the server sent them, so
 * callers must parse fromdate and todate before placing the row on a calendar. The image list is
 * declared as a List, not the ArrayList used by the other row types, and is null when absent.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One calendar row: a booking with its item.
 */
public class showcalenderResponse {
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("itemimage")
    private List<String> itemimage;

    @SerializedName("fromdate")
    private String fromdate;

    @SerializedName("todate")
    private String todate;

    /**
     * A free string with no fixed set of values in this class, so compare it to the exact server
     * text.
     */
    @SerializedName("mode")
    private String mode;

    /**
     * The JSON key uses an underscore, item_type, and the accessor names keep it.
     */
    @SerializedName("item_type")
    private String item_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getItemimage() {
        return itemimage;
    }

    public void setItemimage(List<String> itemimage) {
        this.itemimage = itemimage;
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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }
}
