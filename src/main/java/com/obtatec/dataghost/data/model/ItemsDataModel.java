/*
 * Holds loaded items and selected IDs per type and directory, guarded by the instance lock. A type
 * or directory is kept in the selection only while it has at least one ID, so the presence of a
 * key means something is selected. Selected types come back in DataType declaration order because
 * the maps are EnumMaps. Sizes are computed from the loaded items, so an ID whose item is no
 * longer loaded counts toward the count but adds nothing to the size.
 */
package com.obtatec.dataghost.data.model;

import com.obtatec.dataghost.data.AppDataInfo;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 已加载的条目（种类 → 目录 → 条目）与已选的 ID（种类 → 目录 → ID），以及空间不足时标记的无效种类。
 * 系统数据的选择放在以种类名为键的目录下。
 */
public class ItemsDataModel implements ISelectedData {
    private static final ItemsDataModel instance = new ItemsDataModel();

    private final Map<DataType, Map<String, List<IDataInfo>>> itemsDataMap = new EnumMap<DataType, Map<String, List<IDataInfo>>>(DataType.class);
    private final Map<DataType, Map<String, List<Object>>> selectedDataMap = new EnumMap<DataType, Map<String, List<Object>>>(DataType.class);
    private final Set<DataType> invalidTypes = EnumSet.noneOf(DataType.class);

    private ItemsDataModel() {
    }

    public static ItemsDataModel getInstance() {
        return instance;
    }

    /**
     * Returns the live map, not a copy.
     */
    public synchronized Map getItemsDataMap() {
        return itemsDataMap;
    }

    public synchronized void setItemsData(DataType type, Map<String, List<IDataInfo>> dirItems) {
        itemsDataMap.put(type, dirItems);
    }

    /** 某目录下的条目，没有时为空表 */
    public synchronized List<IDataInfo> getItems(DataType type, String dirName) {
        Map<String, List<IDataInfo>> dirs = itemsDataMap.get(type);
        List<IDataInfo> list = dirs == null ? null : dirs.get(dirName);
        // Always returns a fresh copy, so callers can change it without touching the model.
        return list == null ? new ArrayList<IDataInfo>() : new ArrayList<IDataInfo>(list);
    }

    /** 某种类的目录键，按加载的顺序 */
    public synchronized List<String> getDirNames(DataType type) {
        Map<String, List<IDataInfo>> dirs = itemsDataMap.get(type);
        return dirs == null ? new ArrayList<String>() : new ArrayList<String>(dirs.keySet());
    }

    /** 按 ID 分到各自目录；系统数据放在种类名下 */
    public synchronized void updateSelectedDataMap(DataType type, List<Object> ids) {
        // IDs that match no loaded item are dropped for non-system types. Example: ids [a, c] with
        // /x:[a, b] and /y:[c] gives /x:[a], /y:[c].
        Map<String, List<Object>> perDir = new LinkedHashMap<String, List<Object>>();
        if (type.isSystemData()) {
            // Record IDs are not checked against loaded items, since records are not grouped by
            // directory.
            perDir.put(type.toString(), new ArrayList<Object>(ids));
        } else {
            Map<String, List<IDataInfo>> dirs = itemsDataMap.get(type);
            if (dirs != null) {
                for (Map.Entry<String, List<IDataInfo>> entry : dirs.entrySet()) {
                    for (IDataInfo info : entry.getValue()) {
                        if (ids.contains(info.getID())) {
                            List<Object> list = perDir.get(entry.getKey());
                            if (list == null) {
                                list = new ArrayList<Object>();
                                perDir.put(entry.getKey(), list);
                            }
                            list.add(info.getID());
                        }
                    }
                }
            }
        }
        updateSelectedDataMap(type, perDir);
    }

    public synchronized void updateSelectedDataMap(DataType type, String dirName, List<Object> ids) {
        Map<String, List<Object>> perDir = selectedDataMap.get(type);
        if (perDir == null) {
            perDir = new LinkedHashMap<String, List<Object>>();
            selectedDataMap.put(type, perDir);
        }
        // Null or empty clears that directory, and removing the last directory removes the type as
        // well, so no empty entries are left behind.
        if (ids == null || ids.isEmpty()) {
            perDir.remove(dirName);
        } else {
            perDir.put(dirName, new ArrayList<Object>(ids));
        }
        if (perDir.isEmpty()) {
            selectedDataMap.remove(type);
        }
    }

    public synchronized void updateSelectedDataMap(DataType type, Map<String, List<Object>> perDir) {
        // The whole type is replaced rather than merged, so directories missing from perDir lose
        // their selection.
        selectedDataMap.remove(type);
        if (perDir != null) {
            for (Map.Entry<String, List<Object>> entry : perDir.entrySet()) {
                updateSelectedDataMap(type, entry.getKey(), entry.getValue());
            }
        }
    }

    public synchronized List<Object> getSelectedList(String dirName, DataType type) {
        Map<String, List<Object>> perDir = selectedDataMap.get(type);
        List<Object> list = perDir == null ? null : perDir.get(dirName);
        return list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
    }

    /**
     * Returns the live map, not a copy.
     */
    public synchronized Map<DataType, Map<String, List<Object>>> getSelectedDataMap() {
        return selectedDataMap;
    }

    /** 某种类已选的 ID，不分目录 */
    public synchronized List<Object> getSelectedIds(DataType type) {
        List<Object> ids = new ArrayList<Object>();
        Map<String, List<Object>> perDir = selectedDataMap.get(type);
        if (perDir != null) {
            for (List<Object> list : perDir.values()) {
                ids.addAll(list);
            }
        }
        return ids;
    }

    /** 某种类已选的条目（非系统数据） */
    public synchronized List<IDataInfo> getSelectedItems(DataType type) {
        List<IDataInfo> result = new ArrayList<IDataInfo>();
        Map<String, List<Object>> perDir = selectedDataMap.get(type);
        Map<String, List<IDataInfo>> dirs = itemsDataMap.get(type);
        if (perDir == null || dirs == null) {
            return result;
        }
        for (Map.Entry<String, List<Object>> entry : perDir.entrySet()) {
            List<IDataInfo> items = dirs.get(entry.getKey());
            if (items == null) {
                continue;
            }
            for (IDataInfo info : items) {
                // Only directories that are still loaded are read, and IDs absent from the current
                // item lists are skipped.
                if (entry.getValue().contains(info.getID())) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    public synchronized List<DataType> getSelectedDataType() {
        return new ArrayList<DataType>(selectedDataMap.keySet());
    }

    public synchronized int getSelectedCount(DataType type) {
        // Counts IDs, not loaded items, so this works for record types that have no items loaded.
        return getSelectedIds(type).size();
    }

    public synchronized long getSelectedSize(DataType type) {
        long size = 0;
        for (IDataInfo info : getSelectedItems(type)) {
            size += info.getSize();
        }
        return size;
    }

    public synchronized long getSelectedMaxSize(DataType type) {
        long size = 0;
        for (IDataInfo info : getSelectedItems(type)) {
            // Apps use their max size while other items use their plain size; records add 0.
            size += info instanceof AppDataInfo ? ((AppDataInfo) info).getMaxSize() : info.getSize();
        }
        return size;
    }

    public synchronized List<DataType> getEffectiveSelectedDataType() {
        List<DataType> types = getSelectedDataType();
        // Works on a copy, so the invalid marks never change the stored selection.
        types.removeAll(invalidTypes);
        return types;
    }

    public synchronized void setInvalidDataType(DataType type) {
        invalidTypes.add(type);
    }

    public synchronized void clearInvalidDataTypes() {
        invalidTypes.clear();
    }

    /** 清掉已加载的条目、选择和无效标记 */
    public synchronized void clearItemsDatas() {
        // Invalid marks are cleared too, so a later selection starts with every type counted as
        // effective.
        itemsDataMap.clear();
        selectedDataMap.clear();
        invalidTypes.clear();
    }
}
