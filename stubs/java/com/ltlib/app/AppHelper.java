// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppHelper {
    private static Context context;
    private static final AppHelper instance = new AppHelper();

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static AppHelper Instance() {
        return instance;
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }
}
