/*
 * Shows or masks the password field inside the given dialog view as a checkbox changes, by
 * switching that field's input type.
 */
package app.launchvpn;

import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.talrolor.free.proxy.R;

import de.blinkt.openvpn.LaunchVPN;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    public final View view;

    public PasswordVisibilityListener(LaunchVPN LaunchVPN, View view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches keep TYPE_CLASS_TEXT and swap only the variation flag, so other text input
        // behaviour stays the same.
        if (isChecked) {
            ((EditText) view.findViewById(R.id.password)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }  else {
            ((EditText) view.findViewById(R.id.password)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
