package com.norterel.leidian.utils;

import com.norterel.leidian.adapter.AdapterOnlineClient;

public class CommonUtils {
    /**
     * The wording lives in AdapterOnlineClient.getFriendlyTime; this is the static way to it.
     */
    public static String getFriendlyTime(long seconds) {
        return new AdapterOnlineClient().getFriendlyTime(seconds);
    }
}
