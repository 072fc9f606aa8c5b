// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt: the error a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
