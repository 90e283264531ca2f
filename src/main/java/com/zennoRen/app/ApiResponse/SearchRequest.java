/*
 * Holds the search text, the searching user and the paging values, all as strings. Because limit
 * and skip travel as text, a caller with the numbers 20 and 40 must set "20" and "40", converting
 * them before the setters are called.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /item/search; a limit of 0 means no limit.
 */
public class SearchRequest {
    @SerializedName("query")
    private String query;

    @SerializedName("userid")
    private String userid;

    @SerializedName("limit")
    private String limit;

    @SerializedName("skip")
    private String skip;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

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
