package app.layer.dismiss;

import color.ColorHelper;

public class DefaultMask {
    /**
     * Shared instance, created once when the class loads.
     */
    public static final DefaultMask INSTANCE = new DefaultMask();

    public DefaultMask() {
        ColorHelper.withAlpha(-16777216, 127);
    }
}
