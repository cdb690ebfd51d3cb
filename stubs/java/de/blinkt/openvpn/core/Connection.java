// Stand-in for the de.blinkt.openvpn VPN engine (a device-level host, served by no registry): a plain stand-in that does no tunnelling.
package de.blinkt.openvpn.core;

public class Connection {
    public String mServerName;
    public String mServerPort;
    public boolean mUseUdp = true;
}
