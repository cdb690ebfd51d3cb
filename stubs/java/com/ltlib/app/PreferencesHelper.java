// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.app;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    private final SharedPreferences sp;

    private PreferencesHelper(String name) {
        sp = AppHelper.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferencesHelper getInstance(String name) {
        return new PreferencesHelper(name);
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, Object value) {
        putString(key, value == null ? null : String.valueOf(value));
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
