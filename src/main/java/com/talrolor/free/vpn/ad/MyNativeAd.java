/*
 * Mutable holder for one native ad's state. It can carry a Google Mobile Ads NativeAd, a
 * NativeAdHolder or an unbuilt AdLoader.Builder, and records the cache slot, position, type and id
 * the ad belongs to. It also tracks load, show and finish flags, two timestamps, revenue details,
 * and two button status codes. Nothing here loads or shows an ad: other code writes these fields
 * as a request progresses and reads them back. The fields are plain and non-volatile, so
 * cross-thread use needs outside synchronization.
 */
package com.talrolor.free.vpn.ad;

import app.ads.NativeAdHolder;

import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

public  class MyNativeAd {
    /**
     * Both start null and change only through setters, so callers must check whichever one they
     * rely on before use.
     */
    private NativeAd adMobNativeAd;
     private NativeAdHolder nativeAdLoader;

    /**
     * These enums start null; the class does not check or derive one from another, so a caller
     * that files the ad must set each value.
     */
    private AdsCacheData.AdCachePosition adCachePosition;
    private AdsCacheData.Position adPosition;
    private AdsCacheData.AdType adType;
    private String adId;
    /**
     * A Builder is stored rather than an AdLoader, so whoever uses it still has to call build()
     * before a load can start. Setters on the shared builder affect every later build().
     */
    private AdLoader.Builder admobAdloader;
    /**
     * All three flags start false and are set independently; no method here keeps them mutually
     * exclusive.
     */
    private boolean isLoading = false;
     private boolean isShowed = false;
    private boolean finish = false;
     /**
      * Timestamps start at 0, which callers can read as not yet recorded. The class does not
      * define their unit.
      */
     private long requestTime = 0;
    private long noConfigTime = 0;
     /**
      * Revenue fields default to "", -1 and 0 instead of null, so they can be read or logged
      * before any value is stored.
      */
     private String currency = "";
    private int precisionType = -1;
     private long valueMicros = 0;
     private String country = "";
    private String ip = "";
    private boolean isConnectedAd = false;
    /**
     * Both codes start at 0, unlike the adButtonStatus default of 2 in AdsInfo and
     * PositionAdsInfo. A value from those records only appears here if a caller copies it in.
     */
    private int adButtonStatus = 0;
    private int closeButtonStatus = 0;



     public MyNativeAd() {

    }

    public NativeAd getAdMobNativeAd() {
         return adMobNativeAd;
     }

    public void setAdMobNativeAd(NativeAd adMobNativeAd) {
         this.adMobNativeAd = adMobNativeAd;
     }

    public boolean isLoading() {
         return isLoading;
     }

    public void setLoading(boolean loading) {
         isLoading = loading;
     }

    public boolean isShowed() {
         return isShowed;
     }

    public void setShowed(boolean showed) {
         isShowed = showed;
     }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public long getRequestTime() {
         return requestTime;
     }

    public void setRequestTime(long requestTime) {
         this.requestTime = requestTime;
     }

    public String getCurrency() {
         return currency;
     }

    public void setCurrency(String currency) {
         this.currency = currency;
     }

    public int getPrecisionType() {
         return precisionType;
     }

    public void setPrecisionType(int precisionType) {
         this.precisionType = precisionType;
     }

    public long getValueMicros() {
         return valueMicros;
     }

    public void setValueMicros(long valueMicros) {
         this.valueMicros = valueMicros;
     }

    public String getCountry() {
         return country;
     }

    public void setCountry(String country) {
         this.country = country;
     }

    public String getIp() {
         return ip;
     }

    public void setIp(String ip) {
         this.ip = ip;
     }

    public long getNoConfigTime() {
         return noConfigTime;
     }

    public void setNoConfigTime(long noConfigTime) {
         this.noConfigTime = noConfigTime;
     }

    public boolean isConnectedAd() {
         return isConnectedAd;
     }

    public void setConnectedAd(boolean connectedAd) {
         isConnectedAd = connectedAd;
     }

    public AdLoader.Builder getAdmobAdloader() {
         return admobAdloader;
     }

    public void setAdmobAdloader(AdLoader.Builder admobAdloader) {
         this.admobAdloader = admobAdloader;
     }

    public int getAdButtonStatus() {
        return adButtonStatus;
    }

    public void setAdButtonStatus(int adButtonStatus) {
        this.adButtonStatus = adButtonStatus;
    }

    public int getCloseButtonStatus() {
        return closeButtonStatus;
    }

    public void setCloseButtonStatus(int closeButtonStatus) {
        this.closeButtonStatus = closeButtonStatus;
    }

    public NativeAdHolder getNativeAdLoader() {
        return nativeAdLoader;
    }

    public void setNativeAdLoader(NativeAdHolder nativeAdLoader) {
        this.nativeAdLoader = nativeAdLoader;
    }

    public AdsCacheData.Position getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(AdsCacheData.Position adPosition) {
        this.adPosition = adPosition;
    }

    public AdsCacheData.AdCachePosition getAdCachePosition() {
        return adCachePosition;
    }

    public void setAdCachePosition(AdsCacheData.AdCachePosition adCachePosition) {
        this.adCachePosition = adCachePosition;
    }

    public AdsCacheData.AdType getAdType() {
        return adType;
    }

    public void setAdType(AdsCacheData.AdType adType) {
        this.adType = adType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
