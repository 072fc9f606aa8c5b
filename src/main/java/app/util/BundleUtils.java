/*
 * Validates that a Bundle contains a key, throwing IllegalArgumentException that names the key.
 */
package app.util;



import android.os.Bundle;

public final class BundleUtils {
    public static void requireKey(Bundle bundle, String key) {
        if (!bundle.containsKey(key)) {
            throw new IllegalArgumentException("Bundle must contain " + key);
        }
    }
}
