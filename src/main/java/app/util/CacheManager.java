/*
 * Stores string values in the cache_manager MMKV store, each next to an absolute expiry time in
 * milliseconds under the key plus _expire.
 */
package app.util;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * A text store whose entries expire: put keeps the value with its expiry time, getString returns
 * it until then and null after.
 */
public class CacheManager {
    private static CacheManager instance;

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) instance = new CacheManager();
        return instance;
    }

    public void put(String key, String value, int seconds) {
        MMKV store = MMKV.mmkvWithID("cache_manager");
        store.encode(key, value);
        // Example: 60 seconds at time T stores T+60000; the 1000L keeps the product in long
        // arithmetic.
        store.encode(key + "_expire", System.currentTimeMillis() + seconds * 1000L);
    }

    public String getString(String key) {
        MMKV store = MMKV.mmkvWithID("cache_manager");
        // A key that was never put has expiry 0 and returns null; on expiry the value is removed
        // but its _expire entry stays.
        if (System.currentTimeMillis() > store.decodeLong(key + "_expire", 0L)) {
            store.remove(key);
            return null;
        }
        return store.decodeString(key);
    }
}
