/*
 * Turns an incoming broadcast into a VPN command chosen by its integer "type" extra, and switches
 * on SDK result broadcasts before acting on it.
 */
package com.norterel.leidian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ltlib.common.LogUtils;
import com.norterel.leidian.sdk.ActLaunchVPN;
import com.norterel.leidian.sdk.SdkUtils;
import com.xy.vpnsdk.DisconnectVPN;

public class VpnOperateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e("+!+!++#+!#+!+#+!+#!+#+#!++");
        // A missing "type" extra reads as 0 and so falls to the default branch.
        int type = intent.getIntExtra("type", 0);
        // Set before the switch so that every later SdkUtils.sendBroadcastResult call, including
        // the IDLE report below, actually sends.
        SdkUtils.isUseSdk = true;
        switch (type) {
            case 1:
                Intent startVpn = new Intent(context, ActLaunchVPN.class);
                // The four connection extras are copied unchanged; ActLaunchVPN reads them in
                // onCreate and passes them to the config request, with absent ones arriving as
                // null.
                startVpn.putExtra(SdkUtils.k_province, intent.getStringExtra(SdkUtils.k_province));
                startVpn.putExtra(SdkUtils.k_city, intent.getStringExtra(SdkUtils.k_city));
                startVpn.putExtra(SdkUtils.k_username, intent.getStringExtra(SdkUtils.k_username));
                startVpn.putExtra(SdkUtils.k_password, intent.getStringExtra(SdkUtils.k_password));
                // Needed because a receiver's context is not an activity, so the launched screen
                // must start in a new task.
                startVpn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startVpn);
                break;
            case 2:
                Intent stopVpn = new Intent(context, DisconnectVPN.class);
                stopVpn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(stopVpn);
                break;
            // Any type other than 1 or 2 only reports IDLE (0) back to the caller.
            default:
                SdkUtils.sendBroadcastResult(SdkUtils.IDLE);
                break;
        }
    }
}
