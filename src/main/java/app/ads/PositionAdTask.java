/*
 * Runs an ad preload for one position, chosen by taskType: 0 preloads an interstitial and any
 * other value a native ad. Both paths lock the owner's AdsManager, so preloads queued for
 * different positions run one at a time. Both paths pick the cache slot from the app-wide
 * connection state, using the connected slots when it is CONNECTED and the disconnected ones
 * otherwise. Interstitial preloads first resolve an ad unit id from the ad policy, then hand it to
 * the manager's loader.
 */
package app.ads;

import android.text.TextUtils;

import app.callback.AdEventCallback;

import com.talrolor.free.vpn.AdsPolicy;
import com.talrolor.free.vpn.CyberApp;
import com.talrolor.free.vpn.ad.PositionAdsInfo;
import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.tencent.mmkv.MMKV;

public final class PositionAdTask implements Runnable {
    public final int taskType; public final InterstitialAdManager owner; public final AdsCacheData.Position position;

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                PositionAdTask.preloadInterstitial(owner, position);
                return;
            default:
                PositionAdTask.preloadNative(owner, position);
                return;
        }
    }

    public PositionAdTask(InterstitialAdManager interstitialAdManager, AdsCacheData.Position position2, int i) {
        taskType = i;
        owner = interstitialAdManager;
        position = position2;
    }
    /**
     * When connected, the id comes from the connect position, falling back to disconnect.
     * Otherwise it comes from splash-hot, then splash-cold, then back. The first non-empty id wins
     * and is trimmed. If every position's info is null, listeners get a NONE event with a NULL
     * position. If infos exist but every id is empty, nothing is requested and no event is sent.
     */
    private static final void preloadInterstitial(final InterstitialAdManager interstitialAdManager, final AdsCacheData.Position position2) {
        AdsManager adsManager = interstitialAdManager.adsManager;
        AdEventCallback.AdEvent state = AdEventCallback.AdEvent.NONE;
        synchronized (adsManager) {
            try {
                CyberApp.Companion companion = CyberApp.Companion;
                // The ternary turns the state into 1 or 0, so the switch has exactly two branches.
                switch (CyberApp.connectionState == com.talrolor.free.vpn.utils.ConnectionConstants.ConnectionState.CONNECTED ? 1 : 0) {
                    case 1:
                        final PositionAdsInfo connectAdsInfo = AdsPolicy.getPositionAdsInfo(AdsCacheData.Position.CONNECTAD);
                        final PositionAdsInfo disConnectAdsInfo = AdsPolicy.getPositionAdsInfo(AdsCacheData.Position.DISCONNECTAD);
                        if (connectAdsInfo == null && disConnectAdsInfo == null) {
                            AdStatusNotifier.update(state, AdsCacheData.Position.NULL, AdsCacheData.AdCachePosition.INTERSTITIAL4DC, AdsCacheData.AdType.INTERSTITIALAD);
                            return;
                        }
                        String connAdId = null;

                        if (connectAdsInfo != null && !TextUtils.isEmpty(connectAdsInfo.getAdsId())) {
                            String adsId = connectAdsInfo.getAdsId();
                            connAdId = adsId.trim();
                        } else if (disConnectAdsInfo != null && !TextUtils.isEmpty(disConnectAdsInfo.getAdsId())) {

                            String adsId = disConnectAdsInfo.getAdsId();
                            connAdId = adsId.trim();
                        }
                        // Connected requests also carry the policy country and the ip stored in
                        // the connection_data store, or "NULL" when no ip was saved.
                        MMKV mmkv = MMKV.mmkvWithID("connection_data");
                        String country = AdsPolicy.getCountry(companion.getAppContext());

                        String ip = mmkv.decodeString("ip", "NULL");
                        if (TextUtils.isEmpty(connAdId)) {
                            return;
                        }
                        InterstitialAdRequester adLoader = adsManager.getAdLoader();
                        AdsCacheData.AdCachePosition adCachePosition = AdsCacheData.AdCachePosition.INTERSTITIAL4C;
                        AdsCacheData.AdType adType = AdsCacheData.AdType.INTERSTITIALAD;
                        // Connected ads go to INTERSTITIAL4C with the last flag true. The
                        // disconnected branch uses INTERSTITIAL4DC, empty country and ip, and
                        // false.
                        adLoader.requestAdIfNeeded(connAdId, adCachePosition, adType, position2, country, ip, true);
                        return;
                    default:
                        final PositionAdsInfo hotAdsInfo = AdsPolicy.getPositionAdsInfo(AdsCacheData.Position.SPLASHADHOT);
                        final PositionAdsInfo coldAdsInfo = AdsPolicy.getPositionAdsInfo(AdsCacheData.Position.SPLASHADCOLD);
                        final PositionAdsInfo backAdsInfo = AdsPolicy.getPositionAdsInfo(AdsCacheData.Position.BACKAD);
                        if (hotAdsInfo == null && coldAdsInfo == null && backAdsInfo == null) {
                            AdStatusNotifier.update(state, AdsCacheData.Position.NULL, AdsCacheData.AdCachePosition.INTERSTITIAL4DC, AdsCacheData.AdType.INTERSTITIALAD);
                            return;
                        }
                        String hotAdId = null;

                        if (hotAdsInfo != null && !TextUtils.isEmpty(hotAdsInfo.getAdsId())) {
                            String adsId = hotAdsInfo.getAdsId();
                            hotAdId = adsId.trim();
                        } else if (coldAdsInfo != null && !TextUtils.isEmpty(coldAdsInfo.getAdsId())) {

                            String adsId = coldAdsInfo.getAdsId();
                            hotAdId = adsId.trim();
                        } else if (backAdsInfo != null && !TextUtils.isEmpty(backAdsInfo.getAdsId())) {
                            String adsId = backAdsInfo.getAdsId();
                            hotAdId = adsId.trim();
                        }
                        if (TextUtils.isEmpty(hotAdId)){
                            // break leaves the switch and the method then ends, so this acts the
                            // same as return.
                            break;
                        }
                        adsManager.getAdLoader().requestAdIfNeeded(hotAdId, AdsCacheData.AdCachePosition.INTERSTITIAL4DC, AdsCacheData.AdType.INTERSTITIALAD, position2, "", "", false);
                        return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Native preloads need no ad id here; only the slot differs between the two connection states.
     */
    private static final void preloadNative(InterstitialAdManager interstitialAdManager, AdsCacheData.Position position2) {
        AdsManager adsManager = interstitialAdManager.adsManager;
        synchronized (adsManager) {
            CyberApp.Companion companion = CyberApp.Companion;
            switch (CyberApp.connectionState == com.talrolor.free.vpn.utils.ConnectionConstants.ConnectionState.CONNECTED ? 1 : 0) {
                case 1:
                    adsManager.requestNativeAd(AdsCacheData.AdCachePosition.NATIVE4C, position2);
                    return;
                default:
                    adsManager.requestNativeAd(AdsCacheData.AdCachePosition.NATIVE4DC, position2);
                    return;
            }
        }
    }
}
