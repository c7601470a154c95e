/*
 * Stores the latest receive result in a private SharedPreferences file: one long per DataType
 * name, plus the receive time. Both readers walk DataType.values(), so types and counts come back
 * in enum order. Only types with a positive count are included.
 */
package com.obtatec.dataghost.exchange.mgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.sdk.env.AmiEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 保存最近一次接收的结果（各类型条数与接收时间），供接收详情页显示
 */
public class DataPersistenceManager {
    private static final String PREFS = "receive_details";
    private static final String KEY_TIME = "receive_time";
    private static DataPersistenceManager instance = new DataPersistenceManager();

    public static DataPersistenceManager getInstance() {
        return instance;
    }

    private SharedPreferences getPrefs() {
        return AmiEnv.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 接收完成后保存各类型条数，覆盖上一次的记录 */
    public void saveReceiveResult(Map<DataType, Long> countMap) {
        // Cleared first, so a type missing from the new map does not keep its count from the
        // previous receive.
        SharedPreferences.Editor editor = getPrefs().edit().clear();
        for (Map.Entry<DataType, Long> entry : countMap.entrySet()) {
            editor.putLong(entry.getKey().name(), entry.getValue());
        }
        editor.putLong(KEY_TIME, System.currentTimeMillis());
        // commit writes synchronously and blocks the calling thread until the file is written.
        editor.commit();
    }

    /** 有接收记录的类型，按 DataType 顺序 */
    public List<DataType> getReceivedDataTypes() {
        SharedPreferences prefs = getPrefs();
        List<DataType> types = new ArrayList<DataType>();
        for (DataType type : DataType.values()) {
            // A count of zero and a missing key are both treated as not received. Example: saved
            // {CONTACT:3, SMS:0} gives only CONTACT.
            if (prefs.getLong(type.name(), 0) > 0) {
                types.add(type);
            }
        }
        return types;
    }

    /** 各类型的接收条数，与 getReceivedDataTypes 一一对应；没有记录时为空 */
    public ArrayList<Long> getTotalCompleteCount() {
        SharedPreferences prefs = getPrefs();
        ArrayList<Long> counts = new ArrayList<Long>();
        // Uses the same filter, so index i here matches index i of getReceivedDataTypes for the
        // same stored data.
        for (DataType type : getReceivedDataTypes()) {
            counts.add(prefs.getLong(type.name(), 0));
        }
        return counts;
    }

    public long getReceiveTime() {
        // Returns 0 when nothing has been saved yet.
        return getPrefs().getLong(KEY_TIME, 0);
    }
}
