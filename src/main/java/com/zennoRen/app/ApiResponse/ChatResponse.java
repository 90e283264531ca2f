/*
 * Gson parses the reply holding the messages of one conversation as a list of Data, each with an
 * id, text, direction and time. Direction is the messageType string and depends on which user made
 * the request, so one message can read "sent" for one side and "received" for the other. The list
 * keeps the server's order; nothing here sorts it by time.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to /message/inboxbyid: the messages of one conversation.
 */
public class ChatResponse {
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
     * One message; messageType is "sent" or "received" as seen by the asking user.
     */
    public class Data {
        @SerializedName("msgid")
        private String msgid;

        @SerializedName("message")
        private String message;

        /**
         * A plain string compare decides the case; any other value, or null when the key is
         * missing, matches neither case, so code that picks a bubble layout needs a default
         * branch.
         */
        @SerializedName("messageType")
        private String messageType;

        /**
         * Unparsed text; comparing or grouping by time requires parsing it at the call site.
         */
        @SerializedName("time")
        private String time;

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
