// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt: native options, none set.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
