/*
 * Parsed reply listing an item's booked ranges, each a Data holding fromdate and todate strings.
 * Nothing here parses the dates or merges overlapping ranges. A calendar that marks unavailable
 * days must parse each string itself and first guard against null data.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to /booking/show: the booked ranges of an item.
 */
public class BookingShowResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<Data> data;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One booked range, yyyy-MM-dd.
     */
    public class Data {
        @SerializedName("fromdate")
        private String fromdate;

        @SerializedName("todate")
        private String todate;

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
    }
}
