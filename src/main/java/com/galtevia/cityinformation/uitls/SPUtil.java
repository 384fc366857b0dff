/*
 * Wraps one private SharedPreferences file named config for string and boolean values, and stores
 * a list of information menus as a JSON string through Gson. Writes use apply, so reads see the
 * new value at once while the disk write happens later.
 */
package com.galtevia.cityinformation.uitls;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtevia.cityinformation.model.HomeBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 类功能:SharedPreferences(config)存取，列表以JSON保存
 */
public class SPUtil {
    private static final String NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A key that was never written reads as an empty string.
        return getSp(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never written reads as false.
        return getSp(context).getBoolean(key, false);
    }

    public static void putList(Context context, String key, List<HomeBean.InformationMenu> list) {
        // The JSON is stored with putString, so getString on the same key returns the raw JSON
        // text.
        putString(context, key, new Gson().toJson(list));
    }

    /**
     * 没有保存过时返回null
     */
    public static List<HomeBean.InformationMenu> getList(Context context, String key) {
        return new Gson().fromJson(getString(context, key), new TypeToken<List<HomeBean.InformationMenu>>() {
        }.getType());
    }
}
