/*
 * Gson parses an item list whose shape is shared by the user's own posts, the general list and
 * search, so a field change here affects all three. Each element is the lower-case data class,
 * holding the item's ids, texts, category, integer price and plan, rating text, global and deleted
 * flags, pictures, and a nested user_alt with the owner's id and zip code. Unlike every other
 * field in these replies, isGlobal is public, so rows can change it without a setter.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Item list reply (/item/mypost, /item/list, /item/search).
 */
public class MypostResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    /**
     * The element type is the inner class named data, which is separate from this field also
     * called data; the getter and setter names come from the field.
     */
    @SerializedName("data")
    private List<data> data;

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

    public List<data> getData() {
        return data;
    }

    public void setData(List<data> data) {
        this.data = data;
    }

    /**
     * One item. price is in dollars a day; rating is a number as text.
     */
    public class data {
        @SerializedName("id")
        private String id;

        @SerializedName("userid")
        private String userid;

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        @SerializedName("category")
        private String category;

        /**
         * Whole dollars a day as an int, so a price of 15 over a 3-day booking comes to 45; that
         * multiplication is left to the caller, and a fractional JSON price makes parsing fail.
         */
        @SerializedName("price")
        private int price;

        @SerializedName("plan")
        private int plan;

        /**
         * A number kept as text, so averaging or sorting needs parsing: Float.parseFloat("4.5")
         * gives 4.5, while an empty rating throws NumberFormatException and a null one throws
         * NullPointerException.
         */
        @SerializedName("rating")
        private String rating;

        /**
         * Public: the My posts row sets it before sending the switch change.
         */
        @SerializedName("global")
        public boolean isGlobal;

        /**
         * Reads as false when the key is absent.
         */
        @SerializedName("deleted")
        private boolean deleted;

        @SerializedName("picture")
        private ArrayList<String> picture;

        /**
         * The field and its type share the name user_alt; inside this class, user_alt used as a
         * type means the nested class below.
         */
        @SerializedName("user_alt")
        private user_alt user_alt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getPlan() {
            return plan;
        }

        public void setPlan(int plan) {
            this.plan = plan;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        /**
         * Reads the same public isGlobal field that can be written directly, so setGlobal and a
         * direct write change one value; the JSON key is global, not isGlobal, because of the
         * annotation.
         */
        public boolean getGlobal() {
            return isGlobal;
        }

        public void setGlobal(boolean isGlobal) {
            this.isGlobal = isGlobal;
        }

        public boolean getDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public ArrayList<String> getPicture() {
            return picture;
        }

        public void setPicture(ArrayList<String> picture) {
            this.picture = picture;
        }

        public user_alt getUser_alt() {
            return user_alt;
        }

        public void setUser_alt(user_alt user_alt) {
            this.user_alt = user_alt;
        }

        /**
         * The owner of the item.
         */
        public class user_alt {
            @SerializedName("id")
            private String id;

            /**
             * A string, so leading zeros such as in 02134 survive; parsing it as a number would
             * drop them.
             */
            @SerializedName("zipcode")
            private String zipcode;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getZipcode() {
                return zipcode;
            }

            public void setZipcode(String zipcode) {
                this.zipcode = zipcode;
            }
        }
    }
}
