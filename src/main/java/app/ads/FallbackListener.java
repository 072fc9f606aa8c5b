package app.ads;

import app.callback.AdEventCallback;
import app.connect.AdsNetworkManager;
import app.connect.AdEventTracker;

import android.text.TextUtils;
import android.util.Log;

import com.talrolor.free.vpn.ad.MyNativeAd;
import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.talrolor.free.vpn.data.cache.MemoryCache;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Date;

/**
 * One class serves as both the load listener and the paid-event listener, and both paths read and
 * update the shared holder's ad.
 */
public final class FallbackListener implements NativeAd.OnNativeAdLoadedListener, OnPaidEventListener {
    public final NativeAdHolder holder;

    public FallbackListener(NativeAdHolder holder, int i) {
        this.holder = holder;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdHolder this$0 = this.holder;
        Log.i("ADS_N", "广告已经加载--" + this$0.ad.getAdPosition());
        // Loading is cleared and finish set before the ad is cached, so the cached entry is
        // already marked complete.
        this$0.ad.setLoading(false);
        this$0.ad.setFinish(true);
        this$0.ad.setAdMobNativeAd(nativeAd);
        MyNativeAd myNativeAd = this$0.ad;
        Long valueOf = Long.valueOf(new Date().getTime());
        // The cache timestamp is the load time in epoch milliseconds.
        AdCache.CachedAd cachedAd = new AdCache.CachedAd(myNativeAd, valueOf.longValue());
        MemoryCache<AdsCacheData.AdCachePosition, AdCache.CachedAd> memoryCache = AdCache.cache;
        AdCache.put(this$0.ad.getAdCachePosition(), cachedAd);
        AdEventTracker.Companion.getInstance().trackLoaded(this$0.ad.getAdId(), String.valueOf(NativeAdHolder.position.getValue()));
        // Each loaded ad gets its own paid-event listener bound to the same holder.
        nativeAd.setOnPaidEventListener(new FallbackListener(this$0, 1));
        // Status is announced last, after the ad is marked finished and cached.
        AdStatusNotifier.update(AdEventCallback.AdEvent.LOADED, NativeAdHolder.position, this$0.ad.getAdCachePosition(), this$0.ad.getAdType());
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        NativeAdHolder this$0 = this.holder;
        Log.i("ADS_N", "广告PaidEvent--" + this$0.ad.getAdPosition());
        MyNativeAd myNativeAd = this$0.ad;
        String currencyCode = adValue.getCurrencyCode();
        myNativeAd.setCurrency(currencyCode);
        this$0.ad.setPrecisionType(adValue.getPrecisionType());
        // These values are stored on the ad even when revenue is not reported.
        this$0.ad.setValueMicros(adValue.getValueMicros());
        // Revenue is only reported for ads shown while connected with a known IP
        if (this$0.ad.isConnectedAd() && !TextUtils.isEmpty(this$0.ad.getIp())) {
            Log.i("ADS_N", "广告PaidEvent--currencyCode--" + adValue.getCurrencyCode());
            Log.i("ADS_N", "广告PaidEvent--precisionType--" + adValue.getPrecisionType());
            Log.i("ADS_N", "广告PaidEvent--valueMicros--" + adValue.getValueMicros());
            Log.i("ADS_N", "广告PaidEvent--ip--" + this$0.ad.getIp());
            AdsNetworkManager adsNetworkManager = this$0.cacheHandle;
            String adId = this$0.ad.getAdId();
            String ip = this$0.ad.getIp();
            String valueOf = String.valueOf(this$0.ad.getAdType().getValue());
            String currency = this$0.ad.getCurrency();
            String valueOf2 = String.valueOf(this$0.ad.getPrecisionType());
            // Sent in micros of the currency unit, so 1500000 means 1.5.
            String valueOf3 = String.valueOf(this$0.ad.getValueMicros());
            String country = this$0.ad.getCountry();
            adsNetworkManager.reportAdRevenue(adId, ip, valueOf, currency, valueOf2, valueOf3, country);
        }
    }
}
