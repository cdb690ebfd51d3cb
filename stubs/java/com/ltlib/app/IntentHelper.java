// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class IntentHelper {
    private static final IntentHelper instance = new IntentHelper();

    public static IntentHelper Instance() {
        return instance;
    }

    public void startInstallPermissionSettingActivity(Activity activity, int requestCode) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri), requestCode);
    }
}
