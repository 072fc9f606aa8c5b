// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.android:facebook-core): the real SDK starts through a
// content provider that Robolectric, this app's host, does not run before Application.onCreate, so it cannot start
// here. It keeps the purchases it is given and logs them; nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    private final List<String> purchases = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        purchases.add(amount.toPlainString() + " " + currency.getCurrencyCode());
        Log.d("AppEventsLogger", "purchase " + amount + " " + currency.getCurrencyCode());
    }

}
