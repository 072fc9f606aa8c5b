package app.launchvpn;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.talrolor.free.proxy.R;

import de.blinkt.openvpn.LaunchVPN;

/**
 * Shows or masks the password as the checkbox toggles; the view passed in must contain an EditText
 * with id password.
 */
public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    public final View view;

    public PasswordVisibilityListener(LaunchVPN LaunchVPN, View view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton CompoundButton, boolean z) {
        // 145: visible password text, 129: hidden password text
        if (z) {
            ((EditText) view.findViewById(R.id.password)).setInputType(145);
        }  else {
            ((EditText) view.findViewById(R.id.password)).setInputType(129);
        }
    }
}
