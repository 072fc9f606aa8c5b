// Stand-in for ics-openvpn (de.blinkt.openvpn), a device-level VPN tunnel that is not rebuilt here: starts the service
// with an inline profile, and the connection itself at once (a host such as Robolectric only records started services).
package de.blinkt.openvpn.api;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.core.OpenVPNService;

public class OpenVpnApi {
    public static void startVpn(Context context, String config) {
        if (config == null || config.isEmpty()) throw new IllegalArgumentException("empty profile");
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.putExtra(OpenVPNService.EXTRA_CONFIG, config);
        context.startService(intent);
        OpenVPNService.start(config);
    }
}
