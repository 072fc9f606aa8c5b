/*
 * Fills the held ad's revenue fields from each paid event. Then, if the ad qualifies, it sends
 * them as strings through the holder's cacheHandle.
 */
package revenue;

import android.text.TextUtils;

import app.ads.InterstitialAdHolder;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.talrolor.free.vpn.ad.MyInterstitialAd;

/** Keeps an interstitial's revenue and, for an ad shown while connected, reports it to the backend. */
public final class PaidEventListener implements OnPaidEventListener {
    private final InterstitialAdHolder holder;

    public PaidEventListener(InterstitialAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // The ad is read when the event fires, so the fields land on whichever ad the holder has
        // at that moment.
        MyInterstitialAd ad = holder.getAd();
        ad.setCurrency(adValue.getCurrencyCode());
        ad.setPrecisionType(adValue.getPrecisionType());
        ad.setValueMicros(adValue.getValueMicros());
        // TextUtils.isEmpty treats null and empty alike, so an ad without an IP is never reported.
        // For example, 1500 micros, which is 0.0015 of the currency unit, is sent as "1500".
        if (ad.isConnectedAd() && !TextUtils.isEmpty(ad.getIp())) {
            holder.cacheHandle.reportAdRevenue(ad.getAdId(), ad.getIp(), String.valueOf(ad.getAdType().getValue()),
                    ad.getCurrency(), String.valueOf(ad.getPrecisionType()), String.valueOf(ad.getValueMicros()), ad.getCountry());
        }
    }
}
