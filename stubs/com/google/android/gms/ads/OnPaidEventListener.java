// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt: the paid-event callback.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
