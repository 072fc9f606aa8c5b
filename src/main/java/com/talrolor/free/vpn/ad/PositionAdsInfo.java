/*
 * Per-position ad bookkeeping: show and click limits, running show and click counts, a show-time
 * marker, and the button, visibility, type and id settings that AdsInfo also carries. It only
 * stores values. Any comparison of counts against limits, and any reset, happens in callers
 * through the getters and setters.
 */
package com.talrolor.free.vpn.ad;

public class PositionAdsInfo {

    /**
     * Starts true, so a new position counts as showable until a caller clears it. Nothing here
     * ties it to the counters below.
     */
    private boolean canShow = true;
    /**
     * The limits default to 10 shows and 2 clicks, and setters can replace them. The counts start
     * at 0 and change only through setters, so a read, add one, write-back sequence is not atomic.
     */
    private int adsShowTimesLimit = 10;
    private int adsClickTimesLimit = 2;
    private int adsShowTimes = 0;
    private int adsClickTimes = 0;
    /**
     * Starts at 0 and is changed only by its setter. The class gives it no unit.
     */
    private long adsShowTimeFlag = 0;
    private int adButtonStatus = 2;
    private int closeButtonStatus = 0;
    private int isShow = 0;
    private int adsType;
    /**
     * adsId starts null and adsType and adsPosition start at 0 until a caller fills them, for
     * example from an AdsInfo record.
     */
    private String adsId;
    private int adsPosition;

    public int getAdButtonStatus() {
        return adButtonStatus;
    }

    public int getAdsClickTimes() {
        return adsClickTimes;
    }

    public int getAdsClickTimesLimit() {
        return adsClickTimesLimit;
    }

    public String getAdsId() {
        return adsId;
    }

    public int getAdsPosition() {
        return adsPosition;
    }

    public long getAdsShowTimeFlag() {
        return adsShowTimeFlag;
    }

    public int getAdsShowTimes() {
        return adsShowTimes;
    }

    public int getAdsShowTimesLimit() {
        return adsShowTimesLimit;
    }

    public int getAdsType() {
        return adsType;
    }

    public int getCloseButtonStatus() {
        return closeButtonStatus;
    }

    public int getIsShow() {
        return isShow;
    }

    public boolean isCanShow() {
        return canShow;
    }

    public void setAdButtonStatus(int adButtonStatus) {
        this.adButtonStatus = adButtonStatus;
    }

    public void setAdsClickTimes(int adsClickTimes) {
        this.adsClickTimes = adsClickTimes;
    }

    public void setAdsClickTimesLimit(int adsClickTimesLimit) {
        this.adsClickTimesLimit = adsClickTimesLimit;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public void setAdsPosition(int adsPosition) {
        this.adsPosition = adsPosition;
    }

    public void setAdsShowTimeFlag(long adsShowTimeFlag) {
        this.adsShowTimeFlag = adsShowTimeFlag;
    }

    public void setAdsShowTimes(int adsShowTimes) {
        this.adsShowTimes = adsShowTimes;
    }

    public void setAdsShowTimesLimit(int adsShowTimesLimit) {
        this.adsShowTimesLimit = adsShowTimesLimit;
    }

    public void setAdsType(int adsType) {
        this.adsType = adsType;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public void setCloseButtonStatus(int closeButtonStatus) {
        this.closeButtonStatus = closeButtonStatus;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
