// Stand-in for the Tencent X5 web view library (not served by any registry): only the members this app calls.
package com.tencent.smtt.sdk;

/** Hands on to android's settings; the app cache and plugin calls android dropped do nothing. */
public class WebSettings {
    /**
     * Only NARROW_COLUMNS here; X5's enum also has NORMAL and SINGLE_COLUMN.
     */
    public enum LayoutAlgorithm { NARROW_COLUMNS }

    /**
     * Only ON_DEMAND here; X5's enum also has ON and OFF.
     */
    public enum PluginState { ON_DEMAND }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings settings) {
        s = settings;
    }

    public void setAllowFileAccess(boolean allow) {
        s.setAllowFileAccess(allow);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }

    public void setSupportZoom(boolean support) {
        s.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        s.setBuiltInZoomControls(enabled);
    }

    public void setUseWideViewPort(boolean use) {
        s.setUseWideViewPort(use);
    }

    public void setSupportMultipleWindows(boolean support) {
        s.setSupportMultipleWindows(support);
    }

    public void setDomStorageEnabled(boolean enabled) {
        s.setDomStorageEnabled(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        s.setJavaScriptEnabled(enabled);
    }

    public void setGeolocationEnabled(boolean enabled) {
        s.setGeolocationEnabled(enabled);
    }

    public void setDatabasePath(String path) {
        s.setDatabasePath(path);
    }

    public void setGeolocationDatabasePath(String path) {
        s.setGeolocationDatabasePath(path);
    }

    public void setAppCacheEnabled(boolean enabled) {
    }

    public void setAppCacheMaxSize(long size) {
    }

    public void setAppCachePath(String path) {
    }

    public void setPluginState(PluginState state) {
    }
}
