/*
 * Carries the user id and up to four profile values, each a string that Gson writes under its own
 * key. A caller changing only the zip code sets userid and zipcode and leaves the other three
 * null. Gson's default output then holds just those two keys.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body for /user/update; fields left null are not changed.
 */
public class UpdateUserDetailsRequest {
    @SerializedName("userid")
    private String userid;

    @SerializedName("firstname")
    private String firstname;

    @SerializedName("lastname")
    private String lastname;

    /**
     * A string, so a plus sign or a leading zero in the number is kept.
     */
    @SerializedName("phone")
    private String phone;

    @SerializedName("zipcode")
    private String zipcode;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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
}
