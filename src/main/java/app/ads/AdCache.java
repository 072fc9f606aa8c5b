/*
 * Keeps loaded ads in a process-wide memory cache keyed by cache position, with entries that go
 * stale after thirty minutes. The map is taken from an application-level static when the class
 * loads. Every accessor first calls ensureCache, so a new MemoryCache with updates disabled
 * replaces a null one. get returns only fresh entries; a stale or absent entry is removed and null
 * is returned, so callers must load a new ad.
 */
package app.ads;

import com.talrolor.free.vpn.CyberApp;
import com.talrolor.free.vpn.ad.MyInterstitialAd;
import com.talrolor.free.vpn.ad.MyNativeAd;
import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.talrolor.free.vpn.data.cache.MemoryCache;

import java.util.Date;

public final class AdCache {

    public static MemoryCache<AdsCacheData.AdCachePosition, CachedAd> cache;

    static {
        CyberApp.Companion companion = CyberApp.Companion;
        cache = CyberApp.adCache;
    }

    /**
     * Age is wall-clock milliseconds since timeUpdate, and 1800000 ms is 30 minutes. An entry
     * stamped 30 minutes and 1 ms ago is expired, while one exactly 30 minutes old is not. A
     * timestamp in the future gives a negative diff, so it never counts as expired.
     */
    public static boolean isExpired(long timeUpdate) {
        long currentTime = new Date().getTime();

        long diff = currentTime - timeUpdate;

        return diff > 1800000L;
    }

    public static void put(AdsCacheData.AdCachePosition adPosition, CachedAd ad) {
        ensureCache();
        cache.put(adPosition, ad);
    }

    public static CachedAd get(AdsCacheData.AdCachePosition adPosition) {
        ensureCache();
        CachedAd cachedAd = cache.get(adPosition);
        if (cachedAd != null) {
            if (!isExpired(cachedAd.timestamp)) {
                return cachedAd;
            } else {
                cache.remove(adPosition);
                return null;
            }
        } else {
            cache.remove(adPosition);
            return null;
        }
    }

    public static boolean contains(AdsCacheData.AdCachePosition adPosition) {
        ensureCache();
        return cache.contains(adPosition);
    }

    public static void remove(AdsCacheData.AdCachePosition adPosition) {
        ensureCache();
        cache.remove(adPosition);
    }

    public static void ensureCache() {
        if (cache == null) {
            cache = new MemoryCache<>();
            cache.allowUpdate(false);
        }
    }

    public static CachedAd wrapInterstitial(MyInterstitialAd ad, long timeUpdate) {
        return new CachedAd(ad, timeUpdate);
    }

    /**
     * Holds either an interstitial or a native ad, set by whichever constructor was used, plus the
     * time it was stored; the other ad field stays null. recycle does nothing, so dropping an
     * entry frees no ad resources here.
     */
    public static final class CachedAd implements MemoryCache.IRecycleInterface {
        public MyInterstitialAd interstitialAd = null;

        public MyNativeAd nativeAd = null;

        public long timestamp = 0L;

        public CachedAd(MyInterstitialAd ad, long time) {
            this.interstitialAd = ad;
            this.timestamp = time;
        }

        public CachedAd(MyNativeAd ad, long time) {
            this.nativeAd = ad;
            this.timestamp = time;
        }

        @Override
        public void recycle() {

        }
    }
}
