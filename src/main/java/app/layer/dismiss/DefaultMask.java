/*
 * Exposes one shared instance through INSTANCE, created when the class loads.
 */
package app.layer.dismiss;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

public class DefaultMask {
    public static final DefaultMask INSTANCE = new DefaultMask();

    public DefaultMask() {
        ColorUtils.setAlphaComponent(Color.BLACK, 127);
    }
}
