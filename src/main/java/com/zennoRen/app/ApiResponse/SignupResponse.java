/*
 * Gson builds this from a sign-up or sign-in reply: a success flag, a message and a nested Data
 * object whose account fields are all strings. When the reply lacks data, getData returns null, so
 * callers must check success or test for null before reading the account. A missing success key
 * reads as false.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to /user/create, /user/login and /user/authfacebook, with the account.
 */
public class SignupResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    /**
     * Null whenever the reply carries no data object; read it only after checking for that.
     */
    @SerializedName("data")
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The account as the server keeps it (no password).
     */
    public class Data {
        /**
         * The account id exactly as the server sends it, kept as a string.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("username")
        private String username;

        @SerializedName("firstname")
        private String firstname;

        @SerializedName("lastname")
        private String lastname;

        @SerializedName("email")
        private String email;

        /**
         * A string, so leading zeros and a plus sign survive.
         */
        @SerializedName("phone")
        private String phone;

        @SerializedName("zipcode")
        private String zipcode;

        /**
         * A single string for the account picture, unlike the notification and transaction rows,
         * whose picture field is a list.
         */
        @SerializedName("picture")
        private String picture;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getZipcode() {
            return zipcode;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
