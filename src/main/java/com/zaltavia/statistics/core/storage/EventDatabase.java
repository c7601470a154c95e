package com.zaltavia.statistics.core.storage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upload config the server hands out: its version, the byte limits per network and the
 * session interval.
 */
public class EventDatabase {
    private int version;
    private int mobileMinUploadSize;
    private int mobileMaxUploadSize;
    private int wifiMinUploadSize;
    private int wifiMaxUploadSize;
    private long sessionInterval;

    public EventDatabase(int version, int mobileMin, int mobileMax, int wifiMin, int wifiMax,
            long sessionInterval) {
        this.version = version;
        this.mobileMinUploadSize = mobileMin;
        this.mobileMaxUploadSize = mobileMax;
        this.wifiMinUploadSize = wifiMin;
        this.wifiMaxUploadSize = wifiMax;
        this.sessionInterval = sessionInterval;
    }

    /**
     * The answer of the config sync, e.g. {"version":3,"mobileMin":2048,"mobileMax":51200,
     * "wifiMin":1024,"wifiMax":512000,"sessionInterval":30000}; every value is required.
     */
    public static EventDatabase fromJson(JSONObject json) throws JSONException {
        return new EventDatabase(json.getInt("version"), json.getInt("mobileMin"),
                json.getInt("mobileMax"), json.getInt("wifiMin"), json.getInt("wifiMax"),
                json.getLong("sessionInterval"));
    }

    public int getVersion() {
        return version;
    }

    public int getMobileMinUploadSize() {
        return mobileMinUploadSize;
    }

    public int getMobileMaxUploadSize() {
        return mobileMaxUploadSize;
    }

    public int getWifiMinUploadSize() {
        return wifiMinUploadSize;
    }

    public int getWifiMaxUploadSize() {
        return wifiMaxUploadSize;
    }

    public long getSessionInterval() {
        return sessionInterval;
    }

    void setSessionInterval(long sessionInterval) {
        this.sessionInterval = sessionInterval;
    }
}
