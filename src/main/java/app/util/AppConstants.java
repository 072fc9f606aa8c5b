/*
 * Static accessors over MMKV's default store; every read falls back to 0 when its key was never
 * written.
 */
package app.util;

import com.tencent.mmkv.MMKV;

/**
 * App-wide values kept in MMKV: the chosen language index (0 = follow the system) and the
 * server/local clock offset that the token reply stores under "difference_time".
 */
public class AppConstants {

    public static int getLanguage() {
        return MMKV.defaultMMKV().decodeInt("language_index", 0);
    }

    public static void setLanguage(int index) {
        MMKV.defaultMMKV().encode("language_index", index);
    }

    /**
     * Reads the same stored value as getLanguage, so both follow setLanguage.
     */
    public static int getLocaleIndex() {
        return getLanguage();
    }

    public static long getTimeOffset() {
        return MMKV.defaultMMKV().decodeLong("difference_time", 0L);
    }
}
