// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.phone;

import android.util.DisplayMetrics;

import com.ltlib.app.AppHelper;

public class ScreenHelper {
    private static final ScreenHelper instance = new ScreenHelper();

    public static ScreenHelper Instance() {
        return instance;
    }

    private static DisplayMetrics metrics() {
        return AppHelper.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }
}
