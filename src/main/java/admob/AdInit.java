/*
 * A shared, static listener for the Mobile Ads start-up; the status it receives is never read.
 */
package admob;

import android.util.Log;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** The Mobile Ads start-up callback: it only logs. */
public class AdInit {
    public static final OnInitializationCompleteListener initListener =
            status -> Log.i("ADS_INIT", "Mobile Ads initialised");
}
