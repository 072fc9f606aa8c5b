/*
 * Wraps a single nested object that carries the fields. Readers go through getLocalInfoFromMain
 * first, and it is null until set. Every nested field is a String, coordinates included.
 */
package com.talrolor.free.vpn.data;

/** The IP-info answer: where the current address is. */
public class LocalInfo {
    private LocalInfoFromMain localInfoFromMain;

    public LocalInfoFromMain getLocalInfoFromMain() { return localInfoFromMain; }
    public void setLocalInfoFromMain(LocalInfoFromMain localInfoFromMain) { this.localInfoFromMain = localInfoFromMain; }

    /**
     * Static, so a parser can create it without an enclosing LocalInfo instance.
     */
    public static class LocalInfoFromMain {
        private String ip;
        public String getIp() { return ip; }
        public void setIp(String ip) { this.ip = ip; }
        private String country_code;
        public String getCountry_code() { return country_code; }
        public void setCountry_code(String country_code) { this.country_code = country_code; }
        private String city;
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        private String country;
        public String getCountry() { return country; }
        public void setCountry(String country) { this.country = country; }
        private String region;
        public String getRegion() { return region; }
        public void setRegion(String region) { this.region = region; }
        /**
         * Latitude and longitude stay text, for example "48.85". Callers must parse them before
         * doing arithmetic, and a missing value comes back null rather than 0.
         */
        private String latitude;
        public String getLatitude() { return latitude; }
        public void setLatitude(String latitude) { this.latitude = latitude; }
        private String longitude;
        public String getLongitude() { return longitude; }
        public void setLongitude(String longitude) { this.longitude = longitude; }
    }
}
