package com.xy.vpnsdk.util;

import android.content.Context;
import android.os.Build;

import com.ltlib.app.AppHelper;
import com.ltlib.app.PreferencesHelper;
import com.ltlib.common.StringUtils;
import com.xy.vpnsdk.bean.VpnInfo;
import com.xy.vpnsdk.xySetting;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.Connection;
import de.blinkt.openvpn.core.VpnStatus;

public class ComUtils {

    /**
     * A profile for the server in info, with the saved mode ("key_con_mode", UDP unless "TCP")
     * and retry seconds (key_discon_retry, default "3"); null for a missing or incomplete info.
     * Records the vpsid as the last one.
     */
    public static VpnProfile getVpnProfile(VpnInfo info) {
        if (info == null || !info.check()) return null;
        PreferencesHelper preference = xySetting.Instance().getPreference();
        VpnProfile profile = new VpnProfile(info.host);
        Connection connection = profile.mConnections[0];
        connection.mServerName = info.host;
        connection.mServerPort = info.port;
        connection.mUseUdp = !"TCP".equalsIgnoreCase(preference.getString("key_con_mode", "UDP"));
        profile.mUsername = info.user;
        profile.mPassword = info.pwd;
        profile.mConnectRetry = preference.getString(xySetting.key_discon_retry, "3");
        xySetting.Instance().setLastVpsId(info.vpsid);
        return profile;
    }

    /**
     * Version code and device model, sent with the notice request.
     */
    public static String getCheck() {
        return AppHelper.Instance().getAppVersionCode() + "_" + Build.MODEL;
    }

    /**
     * The feedback text followed by the last VPN state, last server and app version.
     */
    public static String getConnectLog(Context context, String text) {
        return text + "\n\nstate: " + VpnStatus.getLastState()
                + "\nserver: " + xySetting.Instance().getLastVpn()
                + "\nversion: " + AppHelper.Instance().getAppVersionName();
    }

    /**
     * 6 to 20 characters, as pwd_hint says.
     */
    public static boolean isRightPwd(String pwd) {
        return StringUtils.length(pwd) >= 6 && StringUtils.length(pwd) <= 20;
    }

    /**
     * 4 to 16 letters, digits or underscores, not all digits (a mobile number logs in too).
     */
    public static boolean isRightUserName(String name) {
        return name != null && name.matches("\\w{4,16}") && !name.matches("\\d+");
    }
}
