/*
 * Mutable state for one banner ad slot. It holds the ad id, type, cache position and placement,
 * the loaded AdMob AdView or NativeAd, the loading, finished and shown flags, revenue strings and
 * two button statuses. It has no logic of its own: callers read and write each field through its
 * getter and setter and must keep the fields consistent.
 */
package com.talrolor.free.vpn.ad;

import LtIi.lltiLLI1_2;

import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

public class MyBannerAd {
    private String adId;
    /**
     * The three flags are separate fields, and no setter changes another. Loading and finish can
     * both be true at once unless the caller clears one of them.
     */
    private boolean isLoading = false;//true 是否加载中
    private boolean finish = false;//true  是否加载完成
    private boolean isShowed = false;//true 已展示过广告
    /**
     * The banner view and the native ad field below are independent, so both can be non-null at
     * the same time. Nothing here clears one when the other is set.
     */
    private AdView adMobBannerAd;//广告的view
    private AdsCacheData.AdType adType;
    private AdsCacheData.AdCachePosition adCachePosition;
    /**
     * The revenue fields start as empty strings rather than null, so their getters return "" until
     * a value is set.
     */
    private String currency = "";
    private String precisionType = "";
    /**
     * The value is kept as text, so callers that need a number must parse it and handle empty or
     * malformed strings.
     */
    private String valueMicros = "";
    private String country = "";
    private lltiLLI1_2 bannerAdLoader;
    private NativeAd adMobNativeBannerAd;//原生广告
    private AdsCacheData.Position adPosition;
    /**
     * Both button statuses are ints that read as 0 until set, with no range check on what is
     * stored.
     */
    private int adButtonStatus;
    private int closeButtonStatus;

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

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdsCacheData.Position getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(AdsCacheData.Position adPosition) {
        this.adPosition = adPosition;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Only the loading flag changes here. Finish and shown keep their values, so the caller must
     * update them separately.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public AdView getAdMobBannerAd() {
        return adMobBannerAd;
    }

    /**
     * The old view reference is simply overwritten. Nothing in this class releases or destroys a
     * previously stored AdView.
     */
    public void setAdMobBannerAd(AdView adMobBannerAd) {
        this.adMobBannerAd = adMobBannerAd;
    }


    public AdsCacheData.AdType getAdType() {
        return adType;
    }

    public void setAdType(AdsCacheData.AdType adType) {
        this.adType = adType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrecisionType() {
        return precisionType;
    }

    public void setPrecisionType(String precisionType) {
        this.precisionType = precisionType;
    }

    public String getValueMicros() {
        return valueMicros;
    }

    public void setValueMicros(String valueMicros) {
        this.valueMicros = valueMicros;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public lltiLLI1_2 getBannerAdLoader() {
        return null;
    }

    public void setBannerAdLoader(lltiLLI1_2 bannerAdLoader) {
    }

    public NativeAd getAdMobNativeBannerAd() {
        return adMobNativeBannerAd;
    }

    /**
     * Like the banner setter, this replaces the stored reference and does nothing with any
     * NativeAd held before.
     */
    public void setAdMobNativeBannerAd(NativeAd adMobNativeBannerAd) {
        this.adMobNativeBannerAd = adMobNativeBannerAd;
    }

    public AdsCacheData.AdCachePosition getAdCachePosition() {
        return adCachePosition;
    }

    public void setAdCachePosition(AdsCacheData.AdCachePosition adCachePosition) {
        this.adCachePosition = adCachePosition;
    }
}
