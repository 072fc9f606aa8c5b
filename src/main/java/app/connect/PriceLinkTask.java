/*
 * Runnable that reports one ad revenue value. It converts a micros amount to whole currency units
 * and logs it as a purchase through the manager's eventsLogger. It then builds a query URL from
 * the same values plus the device id and queues an IpPriceRequest on the shared request queue. The
 * purchase is logged first, so an exception there stops the request from being sent.
 */
package app.connect;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import app.network.RequestQueueSingleton;

import com.talrolor.free.vpn.utils.DeviceUtils;

import app.speedtest.ConfigFallbackListener;

import java.math.BigDecimal;
import java.util.Currency;

public final class PriceLinkTask implements Runnable {
    public final String adsId;
    public final String valueMicros;
    public final String currency;
    public final String country;
    public final String ip;
    public final String adFormat;
    public final String precisionType;
    public final AdsNetworkManager manager;

    /**
     * Parameter order differs from field order: valueMicros, currency and ip come before adsId,
     * adFormat, precisionType and country, so callers must match this list.
     */
    public PriceLinkTask(AdsNetworkManager manager, String valueMicros, String currency, String ip, String adsId, String adFormat, String precisionType, String country) {
        this.manager = manager;
        this.valueMicros = valueMicros;
        this.currency = currency;
        this.ip = ip;
        this.adsId = adsId;
        this.adFormat = adFormat;
        this.precisionType = precisionType;
        this.country = country;
    }

    @Override
    public final void run() {
        AdsNetworkManager manager = this.manager;
        String valueMicros = this.valueMicros;
        String currency = this.currency;
        String ip = this.ip;
        String adsId = this.adsId;
        String adFormat = this.adFormat;
        String precisionType = this.precisionType;
        String country = this.country;
        // Each check throws NullPointerException naming the value, so a null argument ends the run
        // before anything is logged or queued.
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(valueMicros, "$valueMicros");
        Intrinsics.checkNotNullParameter(currency, "$currency");
        Intrinsics.checkNotNullParameter(ip, "$ip");
        Intrinsics.checkNotNullParameter(adsId, "$adsId");
        Intrinsics.checkNotNullParameter(adFormat, "$adFormat");
        Intrinsics.checkNotNullParameter(precisionType, "$precisionType");
        Intrinsics.checkNotNullParameter(country, "$country");
        // The value arrives in micros of the currency
        BigDecimal bigDecimalValueMicros = new BigDecimal(valueMicros);
        BigDecimal bigDecimalDivisor = new BigDecimal(1000000d);
        // Example: 1500000 divided by 1000000 gives 1.5; division by a power of ten always
        // terminates, so the exact divide cannot throw, but non-numeric valueMicros already failed
        // in the BigDecimal constructor.
        BigDecimal bigDecimal = bigDecimalValueMicros.divide(bigDecimalDivisor);
        // Currency.getInstance accepts only ISO 4217 codes such as USD and throws
        // IllegalArgumentException otherwise, again before the purchase is logged.
        Currency valueCurrency = Currency.getInstance(currency);

        manager.eventsLogger.logPurchase(bigDecimal, valueCurrency);
        // The URL carries the raw valueMicros and currency strings, not the converted amount.
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.backend.example");
        sb.append("/system/openapi/apps/v1/ippacket/intrinsicvalue?mobileId=");
        sb.append("YOUR_APP_ID");
        sb.append("&packingIp=");
        sb.append(ip);
        sb.append("&posterId=");
        sb.append(adsId);
        sb.append("&infomercial=");
        sb.append(adFormat);
        sb.append("&stiff=");
        sb.append(currency);
        sb.append("&exactKind=");
        sb.append(precisionType);
        sb.append("&valueMicros=");
        sb.append(valueMicros);
        sb.append("&country=");
        sb.append(country);
        sb.append("&macId=");
        sb.append(DeviceUtils.getDeviceId(manager.context));
        String urlAdsPrice = String.valueOf(sb);
        Log.d("ADS_IP_PRICE_LINK", urlAdsPrice);
        AdsNetworkManager.IpPriceListener ipPriceListener = new AdsNetworkManager.IpPriceListener();
        ConfigFallbackListener fallbackListener = ConfigFallbackListener.LOG_ERROR;
        AdsNetworkManager.IpPriceRequest ipPriceRequest = new AdsNetworkManager.IpPriceRequest(urlAdsPrice, ipPriceListener, fallbackListener);
        RequestQueueSingleton.getInstance(manager.context).addToRequestQueue(ipPriceRequest);
    }
}
