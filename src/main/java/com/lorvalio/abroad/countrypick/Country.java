package com.lorvalio.abroad.countrypick;

import android.content.Context;

import com.lorvalio.abroad.tools.AssetsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A country of the picker: dialing code, name in the loaded language, region code (locale) and flag
 * drawable (flag_ and the region code in lowercase; 0 when there is none). The list is read from
 * assets/country.json by load and kept until destroy.
 */
public class Country {

    private static final ArrayList<Country> countries = new ArrayList<>();

    public final int code;
    public final String name;
    public final String locale;
    public final int flag;

    public Country(int code, String name, String locale, int flag) {
        this.code = code;
        this.name = name;
        this.locale = locale;
        this.flag = flag;
    }

    public static void load(Context context, Language language) throws IOException, JSONException {
        JSONArray array = new JSONArray(AssetsUtil.readFileFromAssets("country.json"));
        countries.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String locale = item.getString("locale");
            int flag = context.getResources().getIdentifier("flag_" + locale.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
            countries.add(new Country(item.getInt("code"), item.getString(language.key), locale, flag));
        }
    }

    public static ArrayList<Country> getAll() {
        return countries;
    }

    public static void destroy() {
        countries.clear();
    }
}
