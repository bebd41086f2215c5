package org.apache.thrift;

import android.content.SharedPreferences;

import org.json.JSONObject;

public class ThriftUtil {

    public static boolean equal(int value, TEnum e) {
        return e != null && e.getValue() == value;
    }

    /**
     * Stores the struct as its JSON text under key. A struct that cannot be written is not saved.
     */
    public static void saveToPref(SharedPreferences sp, String key, TBase object) {
        try {
            JSONObject json = new JSONObject();
            object.write(json);
            sp.edit().putString(key, json.toString()).apply();
        } catch (TException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is stored under key or the stored text does not read as a type.
     */
    public static <T extends TBase> T loadFromPref(SharedPreferences sp, String key, Class<T> type) {
        String text = sp.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            T object = type.newInstance();
            object.read(new JSONObject(text));
            return object;
        } catch (Exception e) {
            return null;
        }
    }
}
