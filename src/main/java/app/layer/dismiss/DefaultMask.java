package app.layer.dismiss;

import androidx.core.graphics.ColorUtils;

public class DefaultMask {
    /**
     * Shared instance, created once when the class loads.
     */
    public static final DefaultMask INSTANCE = new DefaultMask();

    public DefaultMask() {
        ColorUtils.setAlphaComponent(-16777216, 127);
    }
}
