/*
 * Gson maps the notification list reply onto nested types: the success, message and data envelope,
 * a Data for each notification, and an ItemDetail inside each with the item's title, price,
 * pictures and booking id. gotoPage, daysCount and requestStatus all stay strings, so any check
 * against page names, counts or statuses is done by the caller. Missing keys leave strings and
 * nested objects null, booleans false and ints 0.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to /notification/list.
 */
public class AllNotificationResponse {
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
     * One notification; gotoPage names the screen a tap opens.
     */
    public class Data {
        @SerializedName("id")
        private String id;

        @SerializedName("messageText")
        private String messageText;

        @SerializedName("dateTime")
        private String dateTime;

        /**
         * Free text from the server; nothing here limits it to a known set of screens, so the code
         * that reads it must handle values it does not recognise.
         */
        @SerializedName("gotoPage")
        private String gotoPage;

        /**
         * Held as a string even though it is a count; a caller using Integer.parseInt gets a
         * NumberFormatException on empty or non-numeric text and must guard against null first.
         */
        @SerializedName("daysCount")
        private String daysCount;

        @SerializedName("requestStatus")
        private String requestStatus;

        /**
         * Null when the notification has no itemDetail object, so reading its title or pictures
         * needs a null check first.
         */
        @SerializedName("itemDetail")
        private ItemDetail itemDetail;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMessageText() {
            return messageText;
        }

        public void setMessageText(String messageText) {
            this.messageText = messageText;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getGotoPage() {
            return gotoPage;
        }

        public void setGotoPage(String gotoPage) {
            this.gotoPage = gotoPage;
        }

        public String getDaysCount() {
            return daysCount;
        }

        public void setDaysCount(String daysCount) {
            this.daysCount = daysCount;
        }

        public String getRequestStatus() {
            return requestStatus;
        }

        public void setRequestStatus(String requestStatus) {
            this.requestStatus = requestStatus;
        }

        public ItemDetail getItemDetail() {
            return itemDetail;
        }

        public void setItemDetail(ItemDetail itemDetail) {
            this.itemDetail = itemDetail;
        }

        /**
         * The item and booking the notification is about.
         */
        public class ItemDetail {
            @SerializedName("title")
            private String title;

            /**
             * An int, so a JSON price with a fractional part such as 12.5 makes Gson parsing fail
             * instead of rounding, and a missing price reads as 0.
             */
            @SerializedName("price")
            private int price;

            /**
             * Declared as ArrayList rather than List, so Gson builds an ArrayList; it is null when
             * the key is absent and may also be empty.
             */
            @SerializedName("picture")
            private ArrayList<String> picture;

            /**
             * The booking id as a string, the same type BookingAcceptRequest takes for bookingid.
             */
            @SerializedName("bookingId")
            private String bookingId;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public ArrayList<String> getPicture() {
                return picture;
            }

            public void setPicture(ArrayList<String> picture) {
                this.picture = picture;
            }

            public String getBookingId() {
                return bookingId;
            }

            public void setBookingId(String bookingId) {
                this.bookingId = bookingId;
            }
        }
    }
}
