// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.common;

import java.util.Locale;

public class FormatHelper {
    private static final FormatHelper instance = new FormatHelper();

    public static FormatHelper Instance() {
        return instance;
    }

    /** Amount with two decimals, e.g. 0.03; callers put it into a currency template. */
    public String formatCny(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
