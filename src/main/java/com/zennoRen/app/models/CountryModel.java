package com.zennoRen.app.models;

/**
 * One entry of the country spinner; the spinner shows its name.
 */
public class CountryModel {
    private String country_id;
    private String country_name;

    public CountryModel(String country_id, String country_name) {
        this.country_id = country_id;
        this.country_name = country_name;
    }

    public String getCountry_id() {
        return country_id;
    }

    @Override
    public String toString() {
        return country_name;
    }
}
