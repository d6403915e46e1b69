/*
 * Offers two separate stores. An instance wraps the app's default preferences and serves remove.
 * The static methods open the file named by tag in MODE_PRIVATE, so remove() never touches those
 * named files.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 读写：按文件名 tag 存取字符串，实例操作应用的默认文件
 */
public class SharedPreferencesHelper {
    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferencesHelper getInstance(Context context) {
        // The application context keeps the helper from holding an Activity. Each call builds a
        // new helper.
        return new SharedPreferencesHelper(context.getApplicationContext());
    }

    public void remove(String key) {
        // apply changes the in-memory preferences at once and writes to disk in the background.
        preferences.edit().remove(key).apply();
    }

    public static void saveString(Context context, String tag, String key, String value) {
        context.getSharedPreferences(tag, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String tag, String key) {
        // A missing key returns "" rather than null, so a missing key and a stored empty value
        // look the same.
        return context.getSharedPreferences(tag, Context.MODE_PRIVATE).getString(key, "");
    }
}
