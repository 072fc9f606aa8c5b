/*
 * Plain data holder for ad configuration: one platform number plus a list of ad entries, each with
 * a name, a position and a show flag. Getters and setters store and return the list and values as
 * given, with no copying, null checks or range checks.
 */
package com.talrolor.free.vpn.ad;

import java.util.List;

public class AdBean {
    private List<AdsInfo> cyv_ads;
    private int cyv_adsPlatform;

    public List<AdsInfo> getCyv_ads() {
        return cyv_ads;
    }

    public int getCyv_adsPlatform() {
        return cyv_adsPlatform;
    }

    public void setCyv_ads(List<AdsInfo> cyv_ads) {
        this.cyv_ads = cyv_ads;
    }

    public void setCyv_adsPlatform(int cyv_adsPlatform) {
        this.cyv_adsPlatform = cyv_adsPlatform;
    }

    /**
     * One ad entry. The position and show flag are plain ints, so any value the source supplies is
     * kept; an unset field reads as 0 and an unset name as null.
     */
    public static class AdsInfo {
        private String cyv_adsName;
        private int cyv_adsPosition;
        private int cyv_isShow;

        public String getCyv_adsName() {
            return cyv_adsName;
        }

        public int getCyv_adsPosition() {
            return cyv_adsPosition;
        }

        public int getCyv_isShow() {
            return cyv_isShow;
        }

        public void setCyv_adsName(String cyv_adsName) {
            this.cyv_adsName = cyv_adsName;
        }

        public void setCyv_adsPosition(int cyv_adsPosition) {
            this.cyv_adsPosition = cyv_adsPosition;
        }

        public void setCyv_isShow(int cyv_isShow) {
            this.cyv_isShow = cyv_isShow;
        }
    }


}
