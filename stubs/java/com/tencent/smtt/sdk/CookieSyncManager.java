// Stand-in for the Tencent X5 web view library (not served by any registry): only the members this app calls.
package com.tencent.smtt.sdk;

public class CookieSyncManager {
    private static final CookieSyncManager instance = new CookieSyncManager();

    public static CookieSyncManager getInstance() {
        return instance;
    }

    /** Android's web view keeps cookies in sync by itself: nothing to stop. */
    public void stopSync() {
    }
}
