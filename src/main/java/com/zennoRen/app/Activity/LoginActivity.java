package com.zennoRen.app.Activity;

import com.zennoRen.app.models.CountryModel;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends MyActivity {
    public static HashMap<String, ArrayList<CountryModel>> country_hashMap = new HashMap<>();
    public static ArrayList<Integer> country_id = new ArrayList<>();
    public static ArrayList<String> country_name = new ArrayList<>();
}
