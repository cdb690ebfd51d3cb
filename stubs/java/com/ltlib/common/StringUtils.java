// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.common;

public class StringUtils {
    private static final StringUtils instance = new StringUtils();

    public static StringUtils Instance() {
        return instance;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
