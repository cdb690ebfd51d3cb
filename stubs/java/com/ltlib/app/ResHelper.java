// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.app;

public class ResHelper {
    private static final ResHelper instance = new ResHelper();

    public static ResHelper Instance() {
        return instance;
    }

    public static String getString(int id) {
        return AppHelper.getContext().getString(id);
    }

    public static String getString(int id, Object... args) {
        return AppHelper.getContext().getString(id, args);
    }

    public int getColor(int id) {
        return AppHelper.getContext().getColor(id);
    }
}
