// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {
    private static final ViewHelper instance = new ViewHelper();

    public static ViewHelper Instance() {
        return instance;
    }

    public void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /** True when the event's screen position lies inside the view. */
    public boolean inRangeOfView(View view, MotionEvent ev) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= loc[0] && x < loc[0] + view.getWidth() && y >= loc[1] && y < loc[1] + view.getHeight();
    }

    /** Sets width and height in px; a value of 0 or less keeps that side. */
    public void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        if (width > 0) lp.width = width;
        if (height > 0) lp.height = height;
        view.setLayoutParams(lp);
    }
}
