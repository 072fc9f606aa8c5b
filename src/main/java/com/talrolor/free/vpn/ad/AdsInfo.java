/*
 * Holds one ad-slot configuration record that fastjson builds from JSON. Each field's JSONField
 * annotation binds it to a differently named key, so Java names and payload names differ. The
 * class only stores values: callers read or change them through getters and setters, and toString
 * renders the record.
 */
package com.talrolor.free.vpn.ad;

import com.alibaba.fastjson.annotation.JSONField;

public class AdsInfo {
    /**
     * fastjson matches the annotation's name, not the field name. Renaming the Java field leaves
     * the JSON key unchanged, but editing the annotation string breaks binding with the payload.
     */
    @JSONField(name = "applyKey")
    private String appId;
    @JSONField(name = "adsSeat")
    private int adsPosition;
    @JSONField(name = "definition")
    private String adsName;
    @JSONField(name = "advertiseKey")
    private String adsId;
    /**
     * Initial values here and below survive deserialization when a key is missing, because
     * fastjson first creates the object through the implicit no-argument constructor. For example,
     * a record without "showCount" keeps maxShowNum at 1000.
     */
    @JSONField(name = "showStatus")
    private int isShow = 0;
    @JSONField(name = "adCondition")
    private int adButtonStatus = 2;
    @JSONField(name = "mold")
    private int adsType;
    @JSONField(name = "maxPressNum")
    private int maxClickNum = 5;
    @JSONField(name = "showCount")
    private int maxShowNum = 1000;


    public int getAdButtonStatus(){return adButtonStatus;}

    public String getAdsId() { return adsId; }

    public String getAdsName() { return adsName; }

    public int getAdsPosition() { return adsPosition; }

    public int getAdsType() {
        return adsType;
    }

    public String getAppId() { return appId; }

    public int getIsShow() { return isShow; }

    public int getMaxClickNum() {
        return maxClickNum;
    }

    public int getMaxShowNum() {
        return maxShowNum;
    }

    public void setAdButtonStatus(int adButtonStatus){this.adButtonStatus = adButtonStatus;}

    public void setAdsId(String adsId) { this.adsId = adsId; }

    public void setAdsName(String adsName) { this.adsName = adsName; }

    public void setAdsPosition(int adsPosition) { this.adsPosition = adsPosition; }

    public void setAdsType(int adsType) {
        this.adsType = adsType;
    }

    public void setAppId(String appId) { this.appId = appId; }

    public void setIsShow(int isShow) { this.isShow = isShow; }

    public void setMaxClickNum(int maxClickNum) {
        this.maxClickNum = maxClickNum;
    }

    public void setMaxShowNum(int maxShowNum) {
        this.maxShowNum = maxShowNum;
    }

    @Override
    public String toString() {
        // Labels use the Java field names rather than the JSON keys, so output shows adsId where
        // the payload had advertiseKey.
        return "AdsInfo{" +
                "appId='" + appId + '\'' +
                ", adsPosition=" + adsPosition +
                ", adsName='" + adsName + '\'' +
                ", adsId='" + adsId + '\'' +
                ", isShow=" + isShow +
                ", adButtonStatus=" + adButtonStatus +
                ", adsType=" + adsType +
                ", maxClickNum=" + maxClickNum +
                ", maxShowNum=" + maxShowNum +
                '}';
    }
}
