/*
 * Post record used with Firebase Realtime Database mapping through public fields and a no-argument
 * constructor. It can also be built from a raw key/value map and turned back into one with toMap;
 * both use keys spelled exactly like the field names. @IgnoreExtraProperties makes the mapper skip
 * stored keys that have no matching field.
 */
package com.zennoRen.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class Posts {
    public String Post_Category;
    public String Post_Desc;
    public String Post_Id;
    public String User_Id;
    public String Post_Price;
    public String Post_Title;
    public int Post_Plan = 0;
    public int Post_Rating = 0;
    public boolean Post_isGlobal = false;
    public ArrayList<String> Post_Image = new ArrayList<>();

    public Posts() {
    }

    /**
     * A missing key leaves the field's default (null, 0, false or an empty list). A key that is
     * present must map to a non-null value, because toString and the unboxing casts would throw on
     * null.
     */
    public Posts(HashMap<String, Object> post_map) {
        if (post_map.containsKey("Post_Category"))
            this.Post_Category = post_map.get("Post_Category").toString();
        if (post_map.containsKey("Post_Desc"))
            this.Post_Desc = post_map.get("Post_Desc").toString();
        if (post_map.containsKey("Post_Id"))
            this.Post_Id = post_map.get("Post_Id").toString();
        if (post_map.containsKey("User_Id"))
            this.User_Id = post_map.get("User_Id").toString();
        if (post_map.containsKey("Post_Price"))
            this.Post_Price = post_map.get("Post_Price").toString();
        if (post_map.containsKey("Post_Title"))
            this.Post_Title = post_map.get("Post_Title").toString();
        // The cast unboxes through Integer, so this value must be an Integer object or a
        // ClassCastException is thrown.
        if (post_map.containsKey("Post_Plan"))
            this.Post_Plan = (int) post_map.get("Post_Plan");
        if (post_map.containsKey("Post_Rating"))
            this.Post_Rating = (int) post_map.get("Post_Rating");
        if (post_map.containsKey("Post_isGlobal"))
            this.Post_isGlobal = (boolean) post_map.get("Post_isGlobal");
        // Unchecked cast: the map's own list object becomes this field, so later changes to one
        // are seen through the other.
        if (post_map.containsKey("Post_Image"))
            this.Post_Image = (ArrayList<String>) post_map.get("Post_Image");

    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("Post_Category", Post_Category);
        result.put("Post_Desc", Post_Desc);
        result.put("Post_Id", Post_Id);
        result.put("Post_Plan", Post_Plan);
        result.put("Post_Price", Post_Price);
        result.put("Post_Rating", Post_Rating);
        result.put("Post_Title", Post_Title);
        result.put("Post_isGlobal", Post_isGlobal);
        result.put("User_Id", User_Id);
        result.put("Post_Image", Post_Image);

        return result;
    }

}
