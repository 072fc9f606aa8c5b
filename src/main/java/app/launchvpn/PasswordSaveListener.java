/*
 * Copies what the user typed into a credential dialog onto the pending launch in LaunchVPN, then
 * binds to OpenVPNStatusService with the activity's mConnection. A dialogType of R.string.password
 * reads username and password from the dialog view and saves the profile. Any other type stores
 * inputField's text as the certificate or PKCS12 passphrase.
 */
package app.launchvpn;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talrolor.free.proxy.R;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.OpenVPNStatusService;
import de.blinkt.openvpn.core.ProfileManager;

public class PasswordSaveListener implements DialogInterface.OnClickListener {

    public final int dialogType;
    public final EditText inputField;
    public final LaunchVPN launchVpn;
    public final View view;

    public PasswordSaveListener(LaunchVPN LaunchVPN, int i, View view, EditText editText) {
        this.launchVpn = LaunchVPN;
        this.dialogType = i;
        this.view = view;
        this.inputField = editText;
    }

    @Override
    public void onClick(DialogInterface DialogInterface, int i) {
        if (dialogType == R.string.password) {
            launchVpn.mSelectedProfile.mUsername = ((EditText) view.findViewById(R.id.username)).getText().toString();
            String password = ((EditText) view.findViewById(R.id.password)).getText().toString();
            // A checked save box keeps the password in the stored profile; otherwise the profile's
            // password is cleared and the value is held only in mTransientAuthPW.
            if (((CheckBox) view.findViewById(R.id.save_password)).isChecked()) {
                launchVpn.mSelectedProfile.mPassword = password;
            } else {
                launchVpn.mSelectedProfile.mPassword = null;
                launchVpn.mTransientAuthPW = password;
            }
            ProfileManager.saveProfile(launchVpn, launchVpn.mSelectedProfile);
        } else {
            launchVpn.mTransientCertOrPCKS12PW = inputField.getText().toString();
        }
        // Binding follows both branches, so the credentials are already set when it starts.
        launchVpn.bindService(new Intent(launchVpn, OpenVPNStatusService.class), launchVpn.mConnection, Context.BIND_AUTO_CREATE);
    }
}
