// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt: the full-screen ad's callbacks, which InterstitialAd.show runs.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {}

    public void onAdShowedFullScreenContent() {}
}
