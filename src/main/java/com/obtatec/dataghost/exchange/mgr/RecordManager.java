/*
 * Records what the old phone is sending so that an interrupted send can be resumed. saveRecord
 * writes one entry per item before the send starts. markItemSent and completeRecord then flag
 * entries as sent. All three rewrite the stored copy through persist. Later, analysisRecords reads
 * the stored copy back into an in-memory map from type to unsent IDs. The query methods read that
 * map, and clearMemoryAnalysisResult drops it. The methods that change or read the record and the
 * map are synchronized on the single instance.
 */
package com.obtatec.dataghost.exchange.mgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import com.obtatec.dataghost.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送记录（旧手机）：发送时记下每一项，发完一项标记一项；下次选数据时找出上次没发完的，提供续传
 */
public class RecordManager {
    /**
     * Both values are JSON text in one private preferences file: KEY_RECORD holds the entry array
     * and KEY_SELECTED the map from type name to chosen IDs.
     */
    private static final String PREFS = "send_record";
    private static final String KEY_RECORD = "record";
    private static final String KEY_SELECTED = "selected";
    private static RecordManager instance = new RecordManager();
    /** 当前发送的记录：每项 {type, id, path, sent} */
    private JSONArray record = new JSONArray();
    /** 系统数据发的是打包的文件：记下选择器所选的记录 ID，种类名 -> ID，续传时按它重新选择 */
    private JSONObject selected = new JSONObject();
    /** 分析结果：null 表示没有记录；类型 -> 未发完且仍存在的条目 ID */
    private Map<DataType, List<Object>> analysisResult = null;

    public static RecordManager getInstance() {
        return instance;
    }

    /**
     * Looks up the context from AmiEnv on every call, so that context must be set before any
     * record method runs.
     */
    private SharedPreferences getPrefs() {
        return AmiEnv.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 开始发送：记下要发送的全部条目 */
    synchronized void saveRecord(List<TransportPackage> packages) {
        // Both are replaced rather than appended to, so entries from an earlier send never mix
        // with the new one.
        record = new JSONArray();
        selected = new JSONObject();
        try {
            for (TransportPackage transportPackage : packages) {
                DataType type = transportPackage.getDataType();
                if (type.isSystemData()) {
                    // System data is sent as a packed file rather than as rows, so the rows the
                    // selector chose are stored by type name for reselection on resume.
                    selected.put(type.name(), new JSONArray(ItemsDataModel.getInstance().getSelectedIds(type)));
                }
                for (ITransportItem item : transportPackage.getTransportItemList()) {
                    JSONObject entry = new JSONObject();
                    // markItemSent matches on item.getDataType().name(), so an item is only ever
                    // marked if its own type equals its package's type.
                    entry.put("type", transportPackage.getDataType().name());
                    // Compared later as text: an ID of 42 is read back by optString as "42" and
                    // matched against String.valueOf(42).
                    entry.put("id", item.getID());
                    if (item instanceof FileTransportItem) {
                        // Only file items get a path; analysisRecords drops an unsent entry whose
                        // recorded file no longer exists.
                        entry.put("path", ((FileTransportItem) item).getSendPath());
                    }
                    entry.put("sent", false);
                    record.put(entry);
                }
            }
        } catch (JSONException e) {
            // A JSON error ends the loop early, but the entries built so far are still persisted
            // below.
            LogUtil.e(e);
        }
        persist();
    }

    /** 一项发送完成 */
    synchronized void markItemSent(ITransportItem item) {
        for (int i = 0; i < record.length(); i++) {
            JSONObject entry = record.optJSONObject(i);
            // Only the first unsent entry with the same type and ID is flagged, so duplicate items
            // are marked one per call.
            if (entry != null && !entry.optBoolean("sent") && entry.optString("type").equals(item.getDataType().name())
                    && entry.optString("id").equals(String.valueOf(item.getID()))) {
                try {
                    entry.put("sent", true);
                } catch (JSONException e) {
                    LogUtil.e(e);
                }
                break;
            }
        }
        // Persists even when nothing matched, rewriting the unchanged record.
        persist();
    }

    /** 整次发送完成 */
    synchronized void completeRecord() {
        for (int i = 0; i < record.length(); i++) {
            try {
                // Each element is handled in its own try, so one bad element does not stop the
                // rest from being flagged.
                record.getJSONObject(i).put("sent", true);
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }
        persist();
    }

    private void persist() {
        // commit writes synchronously, so the stored record matches memory before the caller
        // continues.
        getPrefs().edit().putString(KEY_RECORD, record.toString()).putString(KEY_SELECTED, selected.toString()).commit();
    }

    /** 读出保存的记录，找出未发完且仍然存在的条目；系统数据为所选的记录 */
    public synchronized void analysisRecords() {
        String saved = getPrefs().getString(KEY_RECORD, null);
        // Nothing was ever saved: a null result makes isNoRecordExist true.
        if (saved == null) {
            analysisResult = null;
            return;
        }
        // Keeps types in the order they are first met in the record.
        Map<DataType, List<Object>> result = new LinkedHashMap<DataType, List<Object>>();
        try {
            JSONArray array = new JSONArray(saved);
            JSONObject rows = new JSONObject(getPrefs().getString(KEY_SELECTED, "{}"));
            boolean unfinished = false;
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                // Sent entries are skipped, and any unsent entry sets unfinished, even one that
                // the next check then drops.
                if (entry.optBoolean("sent")) {
                    continue;
                }
                unfinished = true;
                DataType type = DataType.valueOf(entry.getString("type"));
                String path = entry.optString("path", null);
                // The && binds tighter than ||. An entry is dropped if its type is system data
                // kept in rows, or if it has a path and that file is gone. Entries without a path
                // are kept.
                if (rows.has(type.name()) || path != null && !new File(path).exists()) {
                    continue;
                }
                List<Object> ids = result.get(type);
                if (ids == null) {
                    ids = new ArrayList<Object>();
                    result.put(type, ids);
                }
                // These IDs are strings, while the system-data IDs below are longs, so element
                // types differ between data types.
                ids.add(entry.getString("id"));
            }
            // 没发完时新手机什么都没恢复：系统数据按所选的记录整种再发（新手机跳过已有的）
            for (Iterator<String> names = rows.keys(); unfinished && names.hasNext(); ) {
                String name = names.next();
                List<Object> ids = new ArrayList<Object>();
                for (int j = 0; j < rows.getJSONArray(name).length(); j++) {
                    ids.add(rows.getJSONArray(name).getLong(j));
                }
                result.put(DataType.valueOf(name), ids);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        analysisResult = result;
    }

    public synchronized boolean isNoRecordExist() {
        return analysisResult == null;
    }

    public synchronized boolean isUncompleteRecordExist() {
        return analysisResult != null && !analysisResult.isEmpty();
    }

    /** 有未发完条目的类型 */
    public synchronized List<DataType> getRecordDataTypes() {
        // Returns a new list, so callers cannot change the stored map; it is empty when there is
        // no analysis.
        return analysisResult == null ? new ArrayList<DataType>() : new ArrayList<DataType>(analysisResult.keySet());
    }

    /** 某类型未发完的条目 ID */
    public synchronized List<Object> getEffectiveIDInfo(DataType dataType) {
        List<Object> ids = analysisResult == null ? null : analysisResult.get(dataType);
        // Copies the IDs and gives an empty list for an unknown type or no analysis, so the result
        // is never null.
        return ids == null ? new ArrayList<Object>() : new ArrayList<Object>(ids);
    }

    public synchronized void clearMemoryAnalysisResult() {
        analysisResult = null;
    }
}
