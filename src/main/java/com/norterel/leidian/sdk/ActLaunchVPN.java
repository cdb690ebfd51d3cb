/*
 * Drives one VPN start request from fetched config to a running OpenVPN connection, reporting each
 * step through SdkUtils result broadcasts. onCreate posts an asynchronous config request, and its
 * reply comes back through sendMessage. handleVpnConfig checks the reply and turns it into a
 * VpnProfile, and launchVPN then asks for the system VPN permission. Once permission is present,
 * onActivityResult starts OpenVPN and registers this screen as a state listener, so updateState
 * forwards each connection state and closes the screen on CONNECTED, NOPROCESS or EXITING. A timer
 * started with the profile closes the screen when it fires, tearing down a VPN that is active but
 * not connected, and only the newest instance, held in sLatest, keeps listening and timing.
 */
package com.norterel.leidian.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.ltlib.app.ResHelper;
import com.ltlib.bean.RequestResult;
import com.ltlib.common.JsonHelper;
import com.ltlib.common.LogUtils;
import com.ltlib.common.ltTimer;
import com.ltlib.listener.DataServiceListener;
import com.norterel.leidian.R;
import com.xy.vpnsdk.DisconnectVPN;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.VpnInfo;
import com.xy.vpnsdk.net.httpRequest;
import com.xy.vpnsdk.util.ComUtils;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IServiceStatus;
import de.blinkt.openvpn.core.Preferences;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.IOException;

/**
 * 启动VPN activity
 */
public class ActLaunchVPN extends Activity implements DataServiceListener, VpnStatus.StateListener {
    /**
     * Request code shared by the permission prompt and by the direct onActivityResult calls that
     * skip the prompt.
     */
    private static final int START_VPN_PROFILE = 70;

    /**
     * Built in handleVpnConfig; launchVPN, onActivityResult and mConnection assume it is already
     * set.
     */
    private VpnProfile mSelectedProfile;
    /**
     * Becomes true after any su command exits 0, and from then on stops launchVPN from repeating
     * the chown of /dev/tun.
     */
    private boolean mCmfixed = false;

    ltTimer timer;

    httpRequest request;

    public static final String CLEARLOG = "clearlogconnect";
    private String mTransientAuthPW;
    private String mTransientCertOrPCKS12PW;
    public static final String EXTRA_HIDELOG = "de.blinkt.openvpn.showNoLogWindow";
    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";
    public static final String EXTRA_NAME = "de.blinkt.openvpn.shortcutProfileName";
    /**
     * Tag for the config request, matched in sendMessage to pick out its reply.
     */
    private final int msg_vpn_config = 1024;


    /**
     * Last state from updateState; the timer checks it to tell a connected session from one still
     * being set up.
     */
    private String mState;
    private static ActLaunchVPN sLatest; // only the latest launch screen forwards states to the caller

    // Hands the cached passwords to the VPN service, then continues the launch
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IServiceStatus service = IServiceStatus.Stub.asInterface(binder);
            try {
                if (mTransientAuthPW != null)
                    service.setCachedPassword(mSelectedProfile.getUUIDString(), 3, mTransientAuthPW);
                if (mTransientCertOrPCKS12PW != null)
                    service.setCachedPassword(mSelectedProfile.getUUIDString(), 2, mTransientCertOrPCKS12PW);

                // The passwords are now cached, so the launch continues as if the permission
                // prompt had returned OK.
                onActivityResult(START_VPN_PROFILE, Activity.RESULT_OK, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_launchvpn);
        request = new httpRequest(this);
        if (sLatest != null) { // the new launch screen takes the place of the one before it
            VpnStatus.removeStateListener(sLatest);
            sLatest.stopTimer();
        }
        sLatest = this;
        String province = getIntent().getStringExtra(SdkUtils.k_province);
        String city = getIntent().getStringExtra(SdkUtils.k_city);
        String username = getIntent().getStringExtra(SdkUtils.k_username);
        String password = getIntent().getStringExtra(SdkUtils.k_password);
        // Reports GetConfig (10) before the request goes out; nothing else is reported until the
        // reply arrives in sendMessage.
        SdkUtils.sendBroadcastResult(SdkUtils.GetConfig);
        request.getVpnConfig(msg_vpn_config, province, city, username, password);
    }


    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        mState = state;
        // Mapped through SdkUtils.getStateInt, so for example "AUTH" is broadcast as CONNECTING
        // (1) and unlisted names as OtherState (9).
        SdkUtils.sendBroadcastResult(state);
        // A session that has ended drops this listener and the timer before the screen closes.
        if (state.equals("NOPROCESS") || state.equals("EXITING")) {
            VpnStatus.removeStateListener(this);
            stopTimer();
            finish();
        } else if (state.equals("CONNECTED")) {
            // On CONNECTED the screen closes but stays a state listener, so later states keep
            // being broadcast until NOPROCESS, EXITING or a newer launch screen removes it.
            finish();
        }
    }

    @Override
    public void setConnectedVPN(String uuid) {

    }


    @Override
    public void sendMessage(Message msg) {
        // Handling is posted to the UI thread because it touches the activity; a null result
        // counts as a config error.
        if (msg.what == msg_vpn_config) {
            runOnUiThread(() -> {
                RequestResult result = (RequestResult) msg.obj;
                if (result == null) {
                    finishMe(SdkUtils.ConfigError);
                    return;
                }
                handleVpnConfig(result);
            });
        }
    }

    /**
     * Each failed check (HTTP status other than 200, an unparsable or not-ok envelope, no profile
     * from the VpnInfo) ends the screen with ConfigError (21).
     */
    private void handleVpnConfig(RequestResult result) {
        if (result.status != 200) {
            finishMe(SdkUtils.ConfigError);
            return;
        }

        RequestInfo info = JsonHelper.parseObject(result.data, RequestInfo.class);
        if (info == null || !info.isOk()) {
            finishMe(SdkUtils.ConfigError);
            return;
        }

        VpnInfo vpnInfo = JsonHelper.parseObject(info.data, VpnInfo.class);
        mSelectedProfile = ComUtils.getVpnProfile(vpnInfo);
        if (mSelectedProfile == null) {
            finishMe(SdkUtils.ConfigError);
            return;
        }

        log(mSelectedProfile.getUUIDString());
        ProfileManager.setTemporaryProfile(this, mSelectedProfile);
        // The timer starts before launchVPN, so a launch that stalls, for example at the
        // permission prompt, is still ended when it fires.
        startTimer();
        launchVPN();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_VPN_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {
                // A nonzero result means user password input is still required; this screen has no
                // prompt for it, so the launch ends with ConfigError.
                if (mSelectedProfile.needUserPWInput(mTransientCertOrPCKS12PW, mTransientAuthPW) != 0) {
                    VpnStatus.updateStateString("USER_VPN_PASSWORD", "", R.string.state_user_vpn_password,
                            ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
                    finishMe(SdkUtils.ConfigError);
                } else {
                    ProfileManager.updateLRU(this, mSelectedProfile);
                    VPNLaunchHelper.startOpenVpn(mSelectedProfile, getBaseContext());
                    // States only reach updateState from this point, after OpenVPN has been
                    // started.
                    VpnStatus.addStateListener(this);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Refusing the system VPN dialog reports AuthDenied (23); on Android N and later
                // an always-on VPN warning is also logged.
                VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "", R.string.state_user_vpn_permission_cancelled,
                        ConnectionStatus.LEVEL_NOTCONNECTED);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    VpnStatus.logError(R.string.nought_alwayson_warning);
                }
                finishMe(SdkUtils.AuthDenied);
            }
        }
    }

    void launchVPN() {
        // checkProfile returns a string resource id; anything but no_error_found names the
        // problem, which is logged before ending with ConfigError.
        int vpnOk = mSelectedProfile.checkProfile(this);
        if (vpnOk != R.string.no_error_found) {
            String msg = ResHelper.getString(vpnOk);
            log(msg);
            finishMe(SdkUtils.ConfigError);
            return;
        }

        log(mSelectedProfile.getUUIDString());
        // VpnService.prepare returns an Intent only when the user still has to grant VPN
        // permission; null means it is already granted.
        Intent intent = VpnService.prepare(this);
        // Check if we want to fix /dev/tun
        SharedPreferences prefs = Preferences.getDefaultSharedPreferences(this);
        boolean usecm9fix = prefs.getBoolean("useCM9Fix", false);
        boolean loadTunModule = prefs.getBoolean("loadTunModule", false);

        // Both root steps follow user preferences and a failed command only logs, so the launch
        // continues either way.
        if (loadTunModule)
            executeSuCmd("insmod /system/lib/modules/tun.ko");

        if (usecm9fix && !mCmfixed) {
            executeSuCmd("chown system /dev/tun");
        }
        if (intent != null) {
            VpnStatus.updateStateString("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission,
                    ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
            // Start the query
            try {
                startActivityForResult(intent, START_VPN_PROFILE);
            } catch (ActivityNotFoundException ane) {
                // The screen is not closed here, so it stays open until the timer fires.
                SdkUtils.sendBroadcastResult(SdkUtils.NotSupport);
            }
        } else {
            // Permission is already granted, so the launch goes on as if the prompt had returned
            // OK.
            onActivityResult(START_VPN_PROFILE, Activity.RESULT_OK, null);
        }
    }

    /**
     * Executes a command with SU permissions; marks the CM9 fix as applied when it succeeds.
     *
     * @param command
     */
    private void executeSuCmd(String command) {
        ProcessBuilder pb = new ProcessBuilder("su", "-c", command);
        // If su cannot start or the wait is interrupted, ret stays -1 and the fix is not marked as
        // applied.
        int ret = -1;
        try {
            Process p = pb.start();
            ret = p.waitFor();
        } catch (InterruptedException | IOException e) {
            VpnStatus.logException("SU command", e);
        }
        if (ret == 0)
            mCmfixed = true;
    }

    private void log(String str) {
        LogUtils.e("SDK_ActLaunchVPN", str);
    }


    ////////////////////////////=====================================timer
    private void startTimer() {
        // A second call stops the running timer and reuses it rather than creating another.
        if (timer != null) {
            timer.stopTimer();
        } else
            timer = new ltTimer();
        ltTimer.ltTimerListener<Activity> listener = t -> {
            // When it fires, a VPN that is up but not CONNECTED is torn down and reported as
            // STOPPED (4); in every case the screen then closes without a further result.
            if (!"CONNECTED".equals(mState) && VpnStatus.isVPNActive()) {
                Intent stopVpn = new Intent(this, DisconnectVPN.class);
                startActivity(stopVpn);
                SdkUtils.sendBroadcastResult(SdkUtils.STOPPED);
            }
            finishMe(-1);
        };
        timer.startTimer(listener, 10000, 10000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.stopTimer();
        }
    }

    private void stopVpn() {
        if (VpnStatus.isVPNActive()) {
            Intent stopVpn = new Intent(this, DisconnectVPN.class);
            startActivity(stopVpn);
        }
    }

    /**
     * -1 closes the screen without broadcasting, as the timer does after any STOPPED report of its
     * own.
     */
    private void finishMe(int vpnResult) {
        if (vpnResult != -1)
            SdkUtils.sendBroadcastResult(vpnResult);
        stopTimer();
        finish();
    }
}
