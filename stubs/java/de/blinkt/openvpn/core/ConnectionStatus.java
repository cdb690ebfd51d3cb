// Stand-in for the de.blinkt.openvpn VPN engine (a device-level host, served by no registry): a plain stand-in that does no tunnelling.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED,
    LEVEL_WAITING_FOR_USER_INPUT
}
