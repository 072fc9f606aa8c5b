/*
 * Handles load and paid-event callbacks from the Google Mobile Ads SDK for the native ad held by
 * one NativeAdHolder. On load it marks the ad finished, caches it in AdCache under its cache
 * position with a load timestamp, records a load event and announces LOADED through
 * AdStatusNotifier. It then attaches a second listener on the same holder to receive paid events.
 * Paid events copy the ad value onto the ad and may send a revenue report through the holder's
 * cacheHandle.
 */
package app.ads;

import app.callback.AdEventCallback;
import app.connect.AdsNetworkManager;
import app.connect.AdEventTracker;

import android.text.TextUtils;
import android.util.Log;

import com.talrolor.free.vpn.ad.MyNativeAd;
import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Date;

public final class FallbackListener implements NativeAd.OnNativeAdLoadedListener, OnPaidEventListener {
    public final NativeAdHolder holder;

    public FallbackListener(NativeAdHolder holder, int i) {
        this.holder = holder;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdHolder holder = this.holder;
        Log.i("ADS_N", "广告已经加载--" + holder.ad.getAdPosition());
        holder.ad.setLoading(false);
        holder.ad.setFinish(true);
        holder.ad.setAdMobNativeAd(nativeAd);
        MyNativeAd myNativeAd = holder.ad;
        // The load time is in epoch milliseconds and is stored with the ad in its cache entry.
        long loadTime = new Date().getTime();
        AdCache.CachedAd cachedAd = new AdCache.CachedAd(myNativeAd, loadTime);
        AdCache.put(holder.ad.getAdCachePosition(), cachedAd);
        // The position sent comes from the static NativeAdHolder.position, not from this holder's
        // ad.
        AdEventTracker.Companion.getInstance().trackLoaded(holder.ad.getAdId(), String.valueOf(NativeAdHolder.position.getValue()));
        // The paid listener is attached only once a loaded ad exists, and it shares this holder,
        // so revenue values land on the same MyNativeAd.
        nativeAd.setOnPaidEventListener(new FallbackListener(holder, 1));
        AdStatusNotifier.update(AdEventCallback.AdEvent.LOADED, NativeAdHolder.position, holder.ad.getAdCachePosition(), holder.ad.getAdType());
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        NativeAdHolder holder = this.holder;
        Log.i("ADS_N", "广告PaidEvent--" + holder.ad.getAdPosition());
        MyNativeAd myNativeAd = holder.ad;
        String currencyCode = adValue.getCurrencyCode();
        // These values are stored on the ad before the check below, so they are kept even when no
        // report is sent.
        myNativeAd.setCurrency(currencyCode);
        holder.ad.setPrecisionType(adValue.getPrecisionType());
        holder.ad.setValueMicros(adValue.getValueMicros());
        // Revenue is only reported for ads shown while connected with a known IP
        if (holder.ad.isConnectedAd() && !TextUtils.isEmpty(holder.ad.getIp())) {
            Log.i("ADS_N", "广告PaidEvent--currencyCode--" + adValue.getCurrencyCode());
            Log.i("ADS_N", "广告PaidEvent--precisionType--" + adValue.getPrecisionType());
            Log.i("ADS_N", "广告PaidEvent--valueMicros--" + adValue.getValueMicros());
            Log.i("ADS_N", "广告PaidEvent--ip--" + holder.ad.getIp());
            AdsNetworkManager adsNetworkManager = holder.cacheHandle;
            String adId = holder.ad.getAdId();
            String ip = holder.ad.getIp();
            // Every report field is passed as a string, and the ad format is the numeric value of
            // the ad type.
            String adFormat = String.valueOf(holder.ad.getAdType().getValue());
            String currency = holder.ad.getCurrency();
            String precisionType = String.valueOf(holder.ad.getPrecisionType());
            String valueMicros = String.valueOf(holder.ad.getValueMicros());
            String country = holder.ad.getCountry();
            adsNetworkManager.reportAdRevenue(adId, ip, adFormat, currency, precisionType, valueMicros, country);
        }
    }
}
