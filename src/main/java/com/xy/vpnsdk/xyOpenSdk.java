/*
 * Keeps the heartbeat in step with the bundled OpenVPN engine. Starting registers the profile,
 * launches the engine, then begins beats naming the first connection's server. Stopping ends the
 * beats before stopping the engine.
 */
package com.xy.vpnsdk;

import android.app.Activity;

import com.xy.vpnsdk.util.HeartSend;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;

/**
 * Starts and stops the VPN engine; states reach the listeners of VpnStatus.
 */
public class xyOpenSdk {
    private static xyOpenSdk _sdk;

    public static xyOpenSdk getInstance() {
        if (_sdk == null) _sdk = new xyOpenSdk();
        return _sdk;
    }

    public void startProxy(Activity activity, VpnProfile profile) {
        ProfileManager.setTemporaryProfile(activity, profile);
        VPNLaunchHelper.startOpenVpn(profile, activity);
        HeartSend.Instance().start(profile.mConnections[0].mServerName);
    }

    public void stopProxy(Activity activity) {
        HeartSend.Instance().stop();
        VPNLaunchHelper.stopOpenVpn();
    }

    /**
     * The profile of the running tunnel, or null.
     */
    public VpnProfile getConnectedVpn(Activity activity) {
        if (!VpnStatus.isVPNActive()) return null;
        // Looks the profile up by the id VpnStatus recorded for the last connected profile.
        return ProfileManager.get(activity, VpnStatus.getLastConnectedVPNProfile());
    }
}
