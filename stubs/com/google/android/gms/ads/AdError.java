// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt: an ad error's code and message.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    /**
     * The domain argument is dropped here; the real class keeps it and returns it from
     * getDomain().
     */
    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
