/*
 * Gson body naming the user, the item by id and the exact picture string to remove. The picture
 * goes out as the full string, such as a URL returned in AddpicResponse data, and nothing here
 * normalizes it.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /item/deletepic: removes one picture URL from an item.
 */
public class ImageDeleteRequest {
    @SerializedName("userid")
    private String userid;

    @SerializedName("id")
    private String id;

    @SerializedName("picture")
    private String picture;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
