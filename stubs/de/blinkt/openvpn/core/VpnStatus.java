// Stand-in for ics-openvpn (de.blinkt.openvpn), a device-level VPN tunnel that is not rebuilt here: the status hub that the service reports state and traffic to and the app listens on.
package de.blinkt.openvpn.core;

import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static String lastState = "NOPROCESS";
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static long lastIn, lastOut;

    public static synchronized void addStateListener(StateListener listener) {
        stateListeners.add(listener);
        // The last message and resource id are not kept, so a new listener gets an empty message
        // and 0, where the real hub passes the last ones.
        listener.updateState(lastState, "", 0, lastLevel);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        // No current totals are passed on adding here, unlike the real hub, which calls the new
        // listener at once.
        byteCountListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static synchronized void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        lastState = state;
        lastLevel = level;
        for (StateListener listener : stateListeners) listener.updateState(state, msg, resid, level);
    }

    /** A new connection counts from zero, as a new VPN process does. */
    static synchronized void resetByteCount() {
        lastIn = 0;
        lastOut = 0;
    }

    public static synchronized void updateByteCount(long in, long out) {
        long diffIn = in - lastIn, diffOut = out - lastOut;
        lastIn = in;
        lastOut = out;
        for (ByteCountListener listener : byteCountListeners) listener.updateByteCount(in, out, diffIn, diffOut);
    }
}
