/*
 * Mutable holder for one interstitial ad's state. It can carry a Google Mobile Ads InterstitialAd
 * or an InterstitialAdHolder, plus the cache slot, position and type it is filed under, its ad id,
 * load and show flags, two timestamps, and revenue details. It does no work itself: other code
 * writes these fields as an ad moves through loading and showing, and reads them back later. The
 * fields are plain and non-volatile, so a write made on one thread is not guaranteed visible on
 * another without outside synchronization.
 */
package com.talrolor.free.vpn.ad;

import app.ads.InterstitialAdHolder;

import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class MyInterstitialAd {

    /**
     * Both ad references start null and change only through their setters, so every reader must
     * null-check before use.
     */
    private InterstitialAd adMobInterstitialAd;
     private InterstitialAdHolder interstitialAdLoader;
    /**
     * The three AdsCacheData values also start null and have no link to each other here, so
     * callers must set all of them to keep them consistent.
     */
    private AdsCacheData.AdCachePosition adCachePosition;
    private AdsCacheData.Position adPosition;
    private AdsCacheData.AdType adType;

    public AdsCacheData.AdCachePosition getAdCachePosition() {
        return adCachePosition;
    }

    public void setAdCachePosition(AdsCacheData.AdCachePosition adCachePosition) {
        this.adCachePosition = adCachePosition;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Although it is declared after its accessors, this is the field that getAdId and setAdId use;
     * field order in Java does not affect that.
     */
    private  String adId;
     /**
      * A fresh instance reads as not loading, not shown and not finished. The flags are
      * independent booleans, so nothing here prevents loading and finish from both being true.
      */
     private boolean isLoading = false;
    private boolean finish = false;

     private boolean isShowed = false;
     /**
      * Both times start at 0, which callers can treat as never set. Their unit is not fixed by
      * this class.
      */
     private long requestTime = 0;
    private long noConfigTime = 0;
    /**
     * Revenue fields start as "", -1 and 0 rather than null, so reading them before any value is
     * stored returns these defaults without a null check.
     */
    private String currency = "";
    private int precisionType = -1;
     private long valueMicros = 0;
     private String country = "";
    private String ip = "";
    private boolean isConnectedAd = false;

    public MyInterstitialAd() {

    }


    public InterstitialAd getAdMobInterstitialAd() {
        return adMobInterstitialAd;
    }

    public void setAdMobInterstitialAd(InterstitialAd adMobInterstitialAd) {
        this.adMobInterstitialAd = adMobInterstitialAd;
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

    public InterstitialAdHolder getInterstitialAdLoader() {
        return interstitialAdLoader;
    }

    public void setInterstitialAdLoader(InterstitialAdHolder interstitialAdLoader) {
        this.interstitialAdLoader = interstitialAdLoader;
    }

    public AdsCacheData.Position getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(AdsCacheData.Position adPosition) {
        this.adPosition = adPosition;
    }

    public AdsCacheData.AdType getAdType() {
        return adType;
    }

    public void setAdType(AdsCacheData.AdType adType) {
        this.adType = adType;
    }
}
