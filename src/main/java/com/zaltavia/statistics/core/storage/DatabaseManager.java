package com.zaltavia.statistics.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltavia.statistics.core.PreferenceOperator;

/**
 * Holds the upload config and keeps it in SharedPreferences; the session interval lives in
 * PreferenceOperator's key, so there is one interval for the whole SDK.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private final SharedPreferences prefs;
    private final PreferenceOperator operator;
    private EventDatabase config;

    private DatabaseManager(Context context) {
        prefs = context.getSharedPreferences("zaltavia_sdk_config", Context.MODE_PRIVATE);
        operator = PreferenceOperator.getInstance(context);
        config = new EventDatabase(prefs.getInt("version", 0),
                prefs.getInt("mobile_min", 2 * 1024), prefs.getInt("mobile_max", 50 * 1024),
                prefs.getInt("wifi_min", 1024), prefs.getInt("wifi_max", 500 * 1024),
                operator.getSessionIntervalTime());
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized EventDatabase getEventDatabase() {
        return config;
    }

    public EventDatabase getConfig() {
        return getEventDatabase();
    }

    public synchronized void update(EventDatabase newConfig) {
        prefs.edit().putInt("version", newConfig.getVersion())
                .putInt("mobile_min", newConfig.getMobileMinUploadSize())
                .putInt("mobile_max", newConfig.getMobileMaxUploadSize())
                .putInt("wifi_min", newConfig.getWifiMinUploadSize())
                .putInt("wifi_max", newConfig.getWifiMaxUploadSize()).commit();
        operator.setSessionIntervalTime(newConfig.getSessionInterval());
        config = newConfig;
    }

    public synchronized void setSessionInterval(long millis) {
        operator.setSessionIntervalTime(millis);
        config.setSessionInterval(millis);
    }
}
