/*
 * A plain bean with one getter and one setter per field and no checks, so a missing token stays
 * null and a missing expiry stays 0.
 */
package com.talrolor.free.vpn.data;

/** The token answer: the Authorization value and its expiry (epoch ms). */
public class ConfigInfo {
    private String cyv_token;
    /**
     * This is a long because current epoch milliseconds are in the trillions, far past the int
     * maximum of 2,147,483,647.
     */
    private long cyv_expireTime;

    public String getCyv_token() { return cyv_token; }
    public void setCyv_token(String cyv_token) { this.cyv_token = cyv_token; }
    public long getCyv_expireTime() { return cyv_expireTime; }
    public void setCyv_expireTime(long cyv_expireTime) { this.cyv_expireTime = cyv_expireTime; }
}
