// Stand-in for the de.blinkt.openvpn VPN engine (a device-level host, served by no registry): a plain stand-in that does no tunnelling.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

/** Keeps the one temporary profile; the stand-in stores no profile list. */
public class ProfileManager {
    private static VpnProfile tmpProfile;

    public static void setTemporaryProfile(Context context, VpnProfile profile) {
        tmpProfile = profile;
    }

    public static void updateLRU(Context context, VpnProfile profile) {
    }

    /** The profile with this uuid, or null. */
    public static VpnProfile get(Context context, String uuid) {
        return tmpProfile != null && tmpProfile.getUUIDString().equals(uuid) ? tmpProfile : null;
    }
}
