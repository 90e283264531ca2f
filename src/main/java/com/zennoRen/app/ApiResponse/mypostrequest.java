package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Paged body (limit and skip as strings) for the item, transaction, notification and inbox lists.
 */
public class mypostrequest {
    @SerializedName("userid")
    private String userid;

    @SerializedName("limit")
    private String limit;

    @SerializedName("skip")
    private String skip;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getSkip() {
        return skip;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }
}
