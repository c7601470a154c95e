/*
 * A lazily created, process-wide wrapper over one private preferences file. It holds the daily
 * upload byte count, the last upload time, the session interval and a first-run marker.
 * getInstance uses double-checked creation on a volatile field, so the Context of the first caller
 * is the one kept. One Editor is shared, and every setter commits synchronously.
 */
package com.zaltavia.statistics.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltavia.statistics.util.Logger;
import com.zaltavia.statistics.util.Utils;

public class PreferenceOperator {
    
    private static volatile PreferenceOperator INSTANCE = null;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    
    private PreferenceOperator(Context context) {
        preferences = context.getSharedPreferences("zaltavia_sdk_pre", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
    
    public static PreferenceOperator getInstance(Context context){
        if(INSTANCE == null){
            createInstance(context);
        }
        
        return INSTANCE;
    }
    
    private static synchronized void createInstance(Context context){
        if(INSTANCE == null){
            INSTANCE = new PreferenceOperator(context);
        }
    }
    
    /**
     * The stored count is used only when its timestamp passes Utils.isRecentDay; otherwise 0 is
     * returned, which also restarts the total on the next add.
     */
    public int getUploadedBytesToday() {
        long timeStampLastStoreUpdateBytesByGprs = preferences.getLong("upload_by_gprs_time", 0);
        if (Utils.isRecentDay(timeStampLastStoreUpdateBytesByGprs)) {
            return this.preferences.getInt("uploaded_bytes_today", 0);
        }
        return 0;
    };
    
    public void addUploadedBytesByGprs(int size) {
        // For example, 500 stored earlier today plus 200 saves 700; with a stale timestamp the
        // result is 0 + 200 = 200. Every add refreshes the timestamp.
        int sizeGprsToday = getUploadedBytesToday() + size;
        Logger.debug("PreferenceOperator",Logger.methodName("updateUploadedSizeByGprsToday")
                + " save gprs size = " + sizeGprsToday);
        
        editor.putInt("uploaded_bytes_today", sizeGprsToday);
        editor.putLong("upload_by_gprs_time", System.currentTimeMillis());
        editor.commit();
    }
    
    public void setPreviousUploadTime(long currentTimeMillis) {
        editor.putLong("time_previous_upload", currentTimeMillis);
        editor.commit();
    }
    
    public void setPublicInfoMd5(String md5) {
        editor.putString("GNKey_public_info_md5_code", md5);
        editor.commit();
    }

    public long getPreviousUploadTime() {
        return preferences.getLong("time_previous_upload", 0);
    }
    
    public void setSessionIntervalTime(long milliSecond) {
        editor.putLong("zaltavia_key_session_interval_time", milliSecond);
        editor.commit();
    }
    
    public long getSessionIntervalTime() {
        // Defaults to 30,000 ms when never set.
        return preferences.getLong("zaltavia_key_session_interval_time", 30 * 1000);
    }
    
    public boolean isFirstInit() {
        // Only the key's presence matters, not its stored value.
        return !preferences.contains("zaltavia_key_is_not_first_init");
    }
    
    public void markNotFirstInit() {
        editor.putBoolean("zaltavia_key_is_not_first_init", true);
        editor.commit();
    }

}
