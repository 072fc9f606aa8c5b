// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt: the state initialisation reports.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
