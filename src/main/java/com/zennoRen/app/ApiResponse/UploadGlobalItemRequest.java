/*
 * Describes one change to an item: userid and id say which item it is, and the other six fields
 * carry only the values to change. Price, global and deleted use boxed types so that they too can
 * stay null. As a primitive int or boolean, an unset field would be sent as 0 or false instead of
 * being left out.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /item/update. Fields left null are omitted, so the server keeps their values.
 */
public class UploadGlobalItemRequest {
    @SerializedName("userid")
    private String userid;

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("category")
    private String category;

    /**
     * Set to 1500 to send 1500; left null, no price key is sent.
     */
    @SerializedName("price")
    private Integer price;

    @SerializedName("global")
    private Boolean global;

    /**
     * Setting TRUE sends deleted: true, setting FALSE sends an explicit false, and leaving it null
     * sends nothing.
     */
    @SerializedName("deleted")
    private Boolean deleted;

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Boolean getGlobal() {
        return global;
    }

    public void setGlobal(Boolean global) {
        this.global = global;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
}
