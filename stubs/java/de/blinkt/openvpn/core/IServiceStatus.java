// Stand-in for the de.blinkt.openvpn VPN engine (a device-level host, served by no registry): a plain stand-in that does no tunnelling.
package de.blinkt.openvpn.core;

import android.os.IBinder;
import android.os.RemoteException;

public interface IServiceStatus {
    void setCachedPassword(String uuid, int type, String password) throws RemoteException;

    class Stub {
        public static IServiceStatus asInterface(IBinder binder) {
            return binder instanceof IServiceStatus ? (IServiceStatus) binder : null;
        }
    }
}
