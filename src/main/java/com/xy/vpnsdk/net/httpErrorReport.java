/*
 * Sends fire-and-forget reports about a tunnel. Each method copies fields of a VpnInfo, or the
 * measured times, into a form map and posts it with what 0 through an httpRequest that has no
 * listener, so the server's answer is dropped. A null info sends nothing.
 */
package com.xy.vpnsdk.net;

import com.xy.vpnsdk.bean.VpnInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports about tunnels to the server; nothing is answered.
 */
public class httpErrorReport {
    private static httpErrorReport _report;

    public static httpErrorReport Instance() {
        if (_report == null) _report = new httpErrorReport();
        return _report;
    }

    public void reportConnectVpnError(VpnInfo info) {
        if (info == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("host", info.host);
        map.put("port", info.port);
        map.put("vpsid", info.vpsid);
        // The path goes through getUrl, so it lands on the stored server's Host when one is stored
        // and passes check().
        new httpRequest(null).postFast(0, "/api/report/vpnerror", map);
    }

    public void reportConnectTime(VpnInfo info, long requestTime, long conTime) {
        if (info == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("vpsid", info.vpsid);
        map.put("requestTime", String.valueOf(requestTime));
        map.put("conTime", String.valueOf(conTime));
        new httpRequest(null).postFast(0, "/api/report/connecttime", map);
    }
}
