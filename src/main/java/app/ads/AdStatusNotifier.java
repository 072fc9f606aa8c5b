/*
 * Broadcasts each ad event to registered callbacks. It keeps the last event, position, cache slot
 * and type in static fields so they can be read after the broadcast.
 */
package app.ads;

import app.callback.AdEventCallback;

import com.talrolor.free.vpn.data.cache.AdsCacheData;

import java.util.concurrent.CopyOnWriteArrayList;

public class AdStatusNotifier {
    public static CopyOnWriteArrayList<AdEventCallback> listeners = new CopyOnWriteArrayList<>();
    public static AdEventCallback.AdEvent state = AdEventCallback.AdEvent.NONE;
    public static AdsCacheData.Position position = AdsCacheData.Position.NULL;
    public static AdsCacheData.AdCachePosition adPosition = AdsCacheData.AdCachePosition.INTERSTITIAL4DC;
    public static AdsCacheData.AdType adType = AdsCacheData.AdType.INTERSTITIALAD;

    /**
     * Synchronized so the four fields are written and listeners notified as one step. Listeners
     * run on the calling thread while the lock is held. The copy-on-write list lets callbacks be
     * added during iteration.
     */
    public static synchronized void update(AdEventCallback.AdEvent s, AdsCacheData.Position pos, AdsCacheData.AdCachePosition adCacPos, AdsCacheData.AdType adT) {
        state = s;
        position = pos;
        adPosition = adCacPos;
        adType = adT;

        for (AdEventCallback l : listeners) {
            l.onAdEvent(s, pos, adCacPos, adT);
        }
    }

}
