/*
 * User profile record used with Firebase Realtime Database mapping through public fields and a
 * no-argument constructor. It can also be built from a raw key/value map, and toMap turns it back
 * into one; both use keys that match the field names. @IgnoreExtraProperties makes the mapper skip
 * stored keys with no matching field.
 */
package com.zennoRen.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class UserInfo {
    public String User_Name;
    public String First_Name;
    public String Last_Name;
    public String Email_Id;
    public String User_Zipcode;
    public String User_Address;
    public String User_Phone;
    /**
     * Defaults to an empty string rather than null, so toMap writes "" for a user whose map had no
     * User_Profile key.
     */
    public String User_Profile = "";
    public String User_Description;


    public UserInfo() {
    }

    /**
     * A missing key keeps the field's default. A key that is present must map to a non-null value,
     * because toString would throw a NullPointerException on null.
     */
    public UserInfo(HashMap<String, Object> user_map) {
        if (user_map.containsKey("Email_Id"))
            this.Email_Id = user_map.get("Email_Id").toString();
        if (user_map.containsKey("First_Name"))
            this.First_Name = user_map.get("First_Name").toString();
        if (user_map.containsKey("Last_Name"))
            this.Last_Name = user_map.get("Last_Name").toString();
        if (user_map.containsKey("User_Address"))
            this.User_Address = user_map.get("User_Address").toString();
        if (user_map.containsKey("User_Description"))
            this.User_Description = user_map.get("User_Description").toString();
        if (user_map.containsKey("User_Name"))
            this.User_Name = user_map.get("User_Name").toString();
        if (user_map.containsKey("User_Phone"))
            this.User_Phone = user_map.get("User_Phone").toString();
        if (user_map.containsKey("User_Profile"))
            this.User_Profile = user_map.get("User_Profile").toString();
        if (user_map.containsKey("User_Zipcode"))
            this.User_Zipcode = user_map.get("User_Zipcode").toString();

    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("Email_Id", Email_Id);
        result.put("First_Name", First_Name);
        result.put("Last_Name", Last_Name);
        result.put("User_Address", User_Address);
        result.put("User_Description", User_Description);
        result.put("User_Name", User_Name);
        result.put("User_Phone", User_Phone);
        result.put("User_Profile", User_Profile);
        result.put("User_Zipcode", User_Zipcode);

        return result;
    }

}
