package com.xy.vpnsdk.util;

import android.os.Handler;
import android.os.Looper;

import com.xy.vpnsdk.net.httpRequest;
import com.xy.vpnsdk.xySetting;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server every 30 s, from start to stop, that this device is online on a tunnel.
 */
public class HeartSend {
    private static final long PERIOD = 30 * 1000;
    private static HeartSend _heart;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String mIp;

    public static HeartSend Instance() {
        if (_heart == null) _heart = new HeartSend();
        return _heart;
    }

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            Map<String, String> map = new HashMap<>();
            String vpsid = xySetting.Instance().getLastVpsId();
            map.put("vpsid", vpsid == null ? "" : vpsid);
            map.put("ip", mIp);
            new httpRequest(null).postFast(0, "/user/heartbeat", map);
            handler.postDelayed(this, PERIOD);
        }
    };

    /**
     * Beats at once, then every 30 s; ip is the tunnel's server.
     */
    public void start(String ip) {
        stop();
        mIp = ip;
        beat.run();
    }

    public void stop() {
        handler.removeCallbacks(beat);
    }
}
