/*
 * Models a search reply: Gson reads the SearchResult array into a list of Search entries, each
 * with name, entryid, thumburl, ispremium and duration.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchResponse {

    /**
     * A non-static inner class, so each Search belongs to an enclosing SearchResponse; building
     * one by hand needs an outer instance, as in response.new Search().
     */
    public class Search {
        @SerializedName("name")
        private String name = "";
        @SerializedName("entryid")
        private String entryid = "";
        @SerializedName("thumburl")
        private String thumburl = "";
        @SerializedName("ispremium")
        private int ispremium = 0;
        @SerializedName("duration")
        private int duration = 0;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumburl() {
            return thumburl;
        }

        public void setThumburl(String thumburl) {
            this.thumburl = thumburl;
        }

        public String getEntryid() {
            return entryid;
        }

        public void setEntryid(String entryid) {
            this.entryid = entryid;
        }

        public int getIspremium() {
            return ispremium;
        }

        public void setIspremium(int ispremium) {
            this.ispremium = ispremium;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
    /**
     * Shares the name Search with its element type and is read through getSearchInfo; it has no
     * initializer, so it stays null when a reply lacks SearchResult.
     */
    @SerializedName("SearchResult")
    private ArrayList<Search> Search;

    public ArrayList<Search> getSearchInfo() {
        return Search;
    }
}
