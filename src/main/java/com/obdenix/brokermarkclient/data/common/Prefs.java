/*
 * Static wrappers over the application's default SharedPreferences, fetched again on every call.
 * Writes use apply, so they return before reaching disk but are seen at once by reads in the same
 * process. Objects are stored as Base64 text under an ordinary string key, so getString sees the
 * same entry. A stored object reads back only while its class stays serialization-compatible.
 */
package com.obdenix.brokermarkclient.data.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.obdenix.brokermarkclient.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's default SharedPreferences. Objects are kept as Base64 text of their Java
 * serialization.
 */
public class Prefs {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Stores a Serializable object; null removes the key.
     */
    public static void putObjectModel(String key, Object model) {
        // Removing the key rather than storing null makes getObjectModel return null, the same as
        // for a key that was never set.
        if (model == null) {
            getPreferences().edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(model);
            out.close();
            // The same DEFAULT flag is used to decode, so the line breaks it inserts are read back
            // correctly.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The object stored under the key, or null when there is none or it can't be read back.
     */
    public static Object getObjectModel(String key) {
        String text = getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object model = in.readObject();
            in.close();
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
