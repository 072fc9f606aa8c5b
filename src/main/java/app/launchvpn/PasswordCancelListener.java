/*
 * Handles the cancel button of a credential prompt by recording, through VpnStatus, a
 * not-connected state tagged as a user-cancelled password entry. It then finishes the launching
 * activity.
 */
package app.launchvpn;

import android.content.DialogInterface;

import com.talrolor.free.proxy.R;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

public class PasswordCancelListener implements DialogInterface.OnClickListener {

    public final LaunchVPN activity;

    public PasswordCancelListener(LaunchVPN activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VpnStatus.updateStateString("USER_VPN_PASSWORD_CANCELLED", "", R.string.state_user_vpn_password_cancelled, ConnectionStatus.LEVEL_NOTCONNECTED);
        activity.finish();
    }
}
