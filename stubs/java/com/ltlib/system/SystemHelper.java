// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ltlib.app.AppHelper;

public class SystemHelper {
    private static final SystemHelper instance = new SystemHelper();

    public static SystemHelper Instance() {
        return instance;
    }

    public void callTel(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppHelper.getContext().startActivity(intent);
    }

    public void openWebView(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Hides the soft keyboard of the focused view; true when it was shown and is now hidden. */
    public boolean hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return view != null && imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void openInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
