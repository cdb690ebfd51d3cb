// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.common;

public class ConvertHelper {
    private static final ConvertHelper instance = new ConvertHelper();

    public static ConvertHelper Instance() {
        return instance;
    }

    public int getInt(Object value) {
        return getInt(value, 0);
    }

    public int getInt(Object value, int def) {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
