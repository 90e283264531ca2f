/*
 * Gson parses the reply for one calendar day, with a Data for each booking that covers it. Each
 * Data carries its date range, mode, item_type and an Item with the item's id, title, description
 * and pictures. item_type tells whether the asking user lends or borrows the item, so one list
 * mixes both roles, and a screen that splits them compares the string with "lended" and
 * "borrowed". Missing keys leave strings and nested objects null.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to /booking/calender: the bookings that cover one day.
 */
public class Mycalenderapiresponse {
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
     * One booking; item_type is "lended" for the owner, "borrowed" for the borrower.
     */
    public class Data {
        /**
         * This is the whole booking, so the range can start before and end after the requested
         * day.
         */
        @SerializedName("fromdate")
        private String fromdate;

        @SerializedName("todate")
        private String todate;

        /**
         * Unparsed string; the same key appears on payments in AllTransactionResponse, and neither
         * class limits its values.
         */
        @SerializedName("mode")
        private String mode;

        /**
         * The field keeps the JSON's snake_case name, so its accessors are getItem_type and
         * setItem_type; the annotation fixes the key, so renaming the Java field does not change
         * the JSON.
         */
        @SerializedName("item_type")
        private String item_type;

        /**
         * Same key, item_alt, as in the transaction reply, but the nested type differs: it has id
         * and description and no price.
         */
        @SerializedName("item_alt")
        private Item item_alt;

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

        public Item getItem_alt() {
            return item_alt;
        }

        public void setItem_alt(Item item_alt) {
            this.item_alt = item_alt;
        }

        /**
         * The booked item.
         */
        public class Item {
            @SerializedName("id")
            private String id;

            @SerializedName("title")
            private String title;

            @SerializedName("description")
            private String description;

            /**
             * Declared as ArrayList; it is null when the key is absent and may be empty, so taking
             * the first image needs both checks.
             */
            @SerializedName("picture")
            private ArrayList<String> picture;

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

            public ArrayList<String> getPicture() {
                return picture;
            }

            public void setPicture(ArrayList<String> picture) {
                this.picture = picture;
            }
        }
    }
}
