/*
 * Defines CODE, the string "40016", and the four states a VPN connection can be in.
 */
package com.talrolor.free.vpn.utils;

public class ConnectionConstants {
    public static final String CODE = Integer.toString(40016);

    public enum ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
    }
}
