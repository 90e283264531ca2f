/*
 * Gson body holding only the id of the item to fetch; an unset id is left out of the JSON.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /item/itembyid.
 */
public class ItemIdRequest {
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
