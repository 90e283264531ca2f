/*
 * Collects the eight values of a new account, from username to locale id, as strings that Gson
 * writes under keys equal to the field names. Nothing here checks format or presence. An unset
 * field stays null and Gson's default drops it from the JSON, while an empty string is sent as it
 * is.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /user/create.
 */
public class SignupRequest {
    @SerializedName("username")
    private String username;

    @SerializedName("firstname")
    private String firstname;

    @SerializedName("lastname")
    private String lastname;

    @SerializedName("email")
    private String email;

    /**
     * A string, so a leading zero or a plus sign in the number is kept.
     */
    @SerializedName("phone")
    private String phone;

    /**
     * Also a string, so a zip code such as 02134 keeps its leading zero.
     */
    @SerializedName("zipcode")
    private String zipcode;

    @SerializedName("password")
    private String password;

    @SerializedName("localeid")
    private String localeid;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLocaleid() {
        return localeid;
    }

    public void setLocaleid(String localeid) {
        this.localeid = localeid;
    }
}
