// Stand-in for the de.blinkt.openvpn VPN engine (a device-level host, served by no registry): a plain stand-in that does no tunnelling.
package de.blinkt.openvpn;

import android.content.Context;
import android.text.TextUtils;

import de.blinkt.openvpn.core.Connection;

import java.util.UUID;

/** A connection profile: servers, credentials and the connect retry seconds. */
public class VpnProfile {
    private final UUID mUuid = UUID.randomUUID();
    public String mName;
    public Connection[] mConnections = new Connection[]{new Connection()};
    public String mUsername;
    public String mPassword;
    public String mConnectRetry;

    public VpnProfile(String name) {
        mName = name;
    }

    public String getUUIDString() {
        return mUuid.toString();
    }

    /** 0 when user and password are known, else the id of the text asking for them. */
    public int needUserPWInput(String transientCertOrPkcs12PW, String transientAuthPW) {
        if (TextUtils.isEmpty(mUsername) || (TextUtils.isEmpty(mPassword) && TextUtils.isEmpty(transientAuthPW)))
            return R.string.state_user_vpn_password;
        return 0;
    }

    public int checkProfile(Context context) {
        if (mConnections == null || mConnections.length == 0)
            return R.string.error_data;
        for (Connection connection : mConnections) {
            if (TextUtils.isEmpty(connection.mServerName) || TextUtils.isEmpty(connection.mServerPort))
                return R.string.error_data;
        }
        return R.string.no_error_found;
    }
}
