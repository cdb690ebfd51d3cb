// Stand-in for the de.blinkt.openvpn VPN engine (a device-level host, served by no registry): a plain stand-in that does no tunnelling.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.blinkt.openvpn.VpnProfile;

/** Reports the states the real engine would, from the main looper; no process, no tunnel. */
public class VPNLaunchHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable connected = () ->
            VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);

    public static void startOpenVpn(VpnProfile profile, Context context) {
        handler.removeCallbacks(connected);
        VpnStatus.updateStateString("CONNECTING", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        VpnStatus.setConnectedVPN(profile.getUUIDString());
        handler.postDelayed(connected, 300);
    }

    public static void stopOpenVpn() {
        handler.removeCallbacks(connected);
        VpnStatus.updateStateString("EXITING", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        VpnStatus.setConnectedVPN(null);
    }
}
