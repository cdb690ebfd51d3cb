// Stand-in for the de.blinkt.openvpn VPN engine (a device-level host, served by no registry): a plain stand-in that does no tunnelling.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
