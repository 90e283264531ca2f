/*
 * Parsed reply holding the list of countries, each a Data with a numeric id and a name; a null
 * data list means the key was absent.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to /location/show: the countries a user can register in.
 */
public class CountryResponse {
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
     * One country.
     */
    public class Data {
        /**
         * An int, while most ids in these replies are strings, so code passing it where a string
         * id is expected must convert it, for example String.valueOf(3) gives "3". A missing id
         * reads as 0, which cannot be told apart from a real id of 0.
         */
        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
