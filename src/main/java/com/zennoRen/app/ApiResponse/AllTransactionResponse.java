/*
 * Gson maps the sent-transactions reply into the envelope plus a Data for each payment. Each Data
 * holds integer amount and charges, plus currency, status, mode and update time as strings, and an
 * Item with the paid item's title, price and pictures. In cents, an amount of 1250 reads as 12.50.
 * Nothing here converts, formats or totals these values.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to /transactions/sent; amounts in cents.
 */
public class AllTransactionResponse {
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
     * One payment with its item.
     */
    public class Data {
        /**
         * An int holds at most 2,147,483,647 cents; Gson rejects a fractional or out-of-range JSON
         * number here rather than rounding it.
         */
        @SerializedName("amount")
        private int amount;

        /**
         * Kept apart from amount and never added to it here, so any total is worked out by the
         * caller, for example 1000 + 50 = 1050.
         */
        @SerializedName("charges")
        private int charges;

        @SerializedName("currency")
        private String currency;

        @SerializedName("status")
        private String status;

        @SerializedName("mode")
        private String mode;

        /**
         * Kept as an unparsed string, like every other time value in these replies.
         */
        @SerializedName("updatedAt")
        private String updatedAt;

        /**
         * The annotation maps the JSON key item_alt; the value is null when the reply carries no
         * item for this payment.
         */
        @SerializedName("item_alt")
        private Item item_alt;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getCharges() {
            return charges;
        }

        public void setCharges(int charges) {
            this.charges = charges;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public Item getItem_alt() {
            return item_alt;
        }

        public void setItem_alt(Item item_alt) {
            this.item_alt = item_alt;
        }

        /**
         * The item paid for.
         */
        public class Item {
            @SerializedName("title")
            private String title;

            @SerializedName("price")
            private int price;

            @SerializedName("picture")
            private ArrayList<String> picture;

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
        }
    }
}
