// Stand-in for the de.blinkt.openvpn VPN engine (a device-level host, served by no registry): a plain stand-in that does no tunnelling.
package de.blinkt.openvpn.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VpnStatus {
    private static final List<StateListener> listeners = new ArrayList<>();
    private static String mLastState = "NOPROCESS";
    private static String mLastStateMsg = "";
    private static int mLastStateResId = 0;
    private static ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static String mLastConnectedVPNUUID;

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    /** Like the real engine, tells the new listener the last state at once. */
    public static synchronized void addStateListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listener.updateState(mLastState, mLastStateMsg, mLastStateResId, mLastLevel);
        }
    }

    public static synchronized void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    public static boolean isVPNActive() {
        return mLastLevel != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    public static String getLastState() {
        return mLastState;
    }

    public static String getLastConnectedVPNProfile() {
        return mLastConnectedVPNUUID;
    }

    public static synchronized void updateStateString(String state, String msg, int resId, ConnectionStatus level) {
        mLastState = state;
        mLastStateMsg = msg;
        mLastStateResId = resId;
        mLastLevel = level;
        for (StateListener listener : new ArrayList<>(listeners))
            listener.updateState(state, msg, resId, level);
    }

    public static synchronized void setConnectedVPN(String uuid) {
        mLastConnectedVPNUUID = uuid;
        for (StateListener listener : new ArrayList<>(listeners))
            listener.setConnectedVPN(uuid);
    }

    /**
     * Only writes to the android log; the real VpnStatus adds the error to its own log list and
     * tells its log listeners.
     */
    public static void logError(int resId) {
        Log.e("VpnStatus", "error " + resId);
    }

    /**
     * Likewise only the android log here, unlike the real engine's log list.
     */
    public static void logException(String context, Exception e) {
        Log.e("VpnStatus", context, e);
    }
}
