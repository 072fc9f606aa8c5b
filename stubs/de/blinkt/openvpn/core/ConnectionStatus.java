// Stand-in for ics-openvpn (de.blinkt.openvpn), a device-level VPN tunnel that is not rebuilt here: the connection levels it reports.
package de.blinkt.openvpn.core;

/**
 * Only four of the real enum's levels exist here.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED,
    LEVEL_AUTH_FAILED
}
