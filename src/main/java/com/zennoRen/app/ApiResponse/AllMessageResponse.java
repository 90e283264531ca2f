/*
 * Gson parses the inbox reply into a success flag, a message and a list of Data rows. Each row
 * sums up one conversation: its id, the item name, the latest message text and time, two name
 * strings and the item's images. Every value is kept exactly as the server sent it, as strings or
 * a list of strings, and nothing here parses, sorts or checks them.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to /message/inbox: one row per conversation.
 */
public class AllMessageResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    /**
     * Null when the reply has no data key, while an empty JSON array gives an empty list, so
     * callers must check for null before iterating.
     */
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
     * A conversation with its latest message.
     */
    public class Data {
        @SerializedName("id")
        private String id;

        @SerializedName("itemName")
        private String itemName;

        /**
         * Same key as the outer message field but a different meaning: here it is the
         * conversation's latest text, not the server's status message.
         */
        @SerializedName("message")
        private String message;

        /**
         * Kept as the raw server string; no parsing or time-zone handling happens here.
         */
        @SerializedName("datetime")
        private String datetime;

        @SerializedName("messagename")
        private String messagename;

        @SerializedName("lastmessageusername")
        private String lastmessageusername;

        /**
         * A list, so a conversation's item may carry zero, one or several image strings; code that
         * shows one must first check for null and for an empty list.
         */
        @SerializedName("itemimage")
        private List<String> itemimage;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getMessagename() {
            return messagename;
        }

        public void setMessagename(String messagename) {
            this.messagename = messagename;
        }

        public String getLastmessageusername() {
            return lastmessageusername;
        }

        public void setLastmessageusername(String lastmessageusername) {
            this.lastmessageusername = lastmessageusername;
        }

        public List<String> getItemimage() {
            return itemimage;
        }

        public void setItemimage(List<String> itemimage) {
            this.itemimage = itemimage;
        }
    }
}
