// Stand-in for ics-openvpn (de.blinkt.openvpn), a device-level VPN tunnel that is not rebuilt here: the service reads the profile's "remote HOST PORT", reports CONNECTING, and CONNECTED once that host
// and port accept a TCP connection (else it keeps trying, so the app's own timeout decides). While connected it
// exchanges a small probe with the remote each second (the backend replacement echoes it) and reports the byte
// totals. No tunnel is built.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends plain Service rather than VpnService as the real one does, so no VPN permission or
 * tunnel interface is involved.
 */
public class OpenVPNService extends Service {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String EXTRA_CONFIG = "de.blinkt.openvpn.CONFIG";
    private static Thread worker;

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) throws RemoteException {
            stopVpn();
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String config = intent == null ? null : intent.getStringExtra(EXTRA_CONFIG);
        if (config != null) start(config);
        return START_NOT_STICKY;
    }

    /** Ends the connection attempt or the connection and reports NOTCONNECTED. */
    public static synchronized void stopVpn() throws RemoteException {
        if (worker != null) worker.interrupt();
        worker = null;
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
    }

    /** Starts the connection to the profile's remote (the service does this on its start command). */
    public static synchronized void start(String config) {
        if (worker != null) worker.interrupt();
        // Only the first remote line's host and port are used and every other directive is
        // ignored, unlike the real service, which applies the whole profile and tries each remote
        // in turn.
        Matcher m = Pattern.compile("(?m)^\\s*remote\\s+(\\S+)\\s+(\\d+)").matcher(config);
        if (!m.find()) {
            VpnStatus.updateStateString("NOPROCESS", "no remote in profile", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            return;
        }
        String host = m.group(1);
        int port = Integer.parseInt(m.group(2));
        VpnStatus.resetByteCount();
        VpnStatus.updateStateString("WAIT", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        Thread thread = new Thread(() -> run(host, port), "OpenVPN");
        worker = thread;
        thread.start();
    }

    private static void run(String host, int port) {
        Thread self = Thread.currentThread();
        while (!self.isInterrupted()) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), 1000);
                socket.setSoTimeout(2000);
                if (self.isInterrupted()) return;
                // CONNECTED follows a bare TCP connect, even for a UDP profile; the real client
                // reports it only after the OpenVPN handshake completes.
                VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);
                OutputStream out = socket.getOutputStream();
                InputStream in = socket.getInputStream();
                byte[] probe = new byte[64];
                long sent = 0, received = 0;
                while (!self.isInterrupted()) {
                    out.write(probe);
                    sent += probe.length;
                    int n = in.read(new byte[probe.length]);
                    if (n < 0) break;
                    received += n;
                    VpnStatus.updateByteCount(received, sent);
                    Thread.sleep(1000);
                }
                if (self.isInterrupted()) return;
                VpnStatus.updateStateString("RECONNECTING", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }
}
