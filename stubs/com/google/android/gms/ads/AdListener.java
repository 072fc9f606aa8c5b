// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt: the native ad's event callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdImpression() {}

    public void onAdLoaded() {}
}
