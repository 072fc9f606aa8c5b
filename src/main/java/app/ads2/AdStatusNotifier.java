package app.ads2;

import app.callback.StatusCallback;

import com.talrolor.free.vpn.data.cache.AdsCacheData;

import java.util.concurrent.CopyOnWriteArrayList;

public class AdStatusNotifier {
    public static CopyOnWriteArrayList<StatusCallback> listeners = new CopyOnWriteArrayList<>();
    public static StatusCallback.State state = StatusCallback.State.NONE;
    public static AdsCacheData.Position position = AdsCacheData.Position.NULL;
    public static AdsCacheData.AdCachePosition adPosition = AdsCacheData.AdCachePosition.INTERSTITIAL4DC;
    public static AdsCacheData.AdType adType = AdsCacheData.AdType.INTERSTITIALAD;

    /**
     * All four fields are written before listeners run, so a listener reading them sees the new
     * values. Being synchronized keeps concurrent updates from interleaving.
     */
    public static synchronized void update(StatusCallback.State s, AdsCacheData.Position pos, AdsCacheData.AdCachePosition adCacPos, AdsCacheData.AdType adT) {
        state = s;
        position = pos;
        adPosition = adCacPos;
        adType = adT;

        for (StatusCallback l : listeners) {
            l.onStatusChanged(s, pos, adCacPos, adT);
        }
    }

}
