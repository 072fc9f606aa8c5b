// Stand-in for the Adjust attribution SDK (com.adjust.sdk): an outside service, not rebuilt; it only tracks
// whether it was started and whether a session is in the foreground.
package com.adjust.sdk;

/**
 * Only these fields change; the real SDK starts attribution and session tracking in these calls.
 */
public class Adjust {
    private static AdjustConfig config;
    private static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

}
