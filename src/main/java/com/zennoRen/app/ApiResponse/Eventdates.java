/*
 * Wraps the single JSON key alldates, kept as one unparsed string.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class Eventdates {

    @SerializedName("alldates")
   private String alldates;

    public String getAlldates() {
        return alldates;
    }

    public void setAlldates(String alldates) {
        this.alldates = alldates;
    }
}
