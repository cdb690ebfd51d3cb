// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.common;

public class MatchHelper {
    private static final MatchHelper instance = new MatchHelper();

    public static MatchHelper Instance() {
        return instance;
    }

    /** 11 digits starting with 1. */
    public boolean isMobileNO_S(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
