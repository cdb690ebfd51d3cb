package com.xy.vpnsdk.util;

import android.content.Context;

import com.xy.vpnsdk.net.httpRequest;

import java.util.HashMap;
import java.util.Map;

public class UmUtils {
    /**
     * Sends the text, and the throwable's message if any, to the server's feedback list.
     */
    public static void reportError(Context context, Throwable t, String text) {
        String content = text;
        if (t != null && t.getMessage() != null) content = content + "\n" + t.getMessage();
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        new httpRequest(null).postFast(0, "/api/report/feedback", map);
    }
}
