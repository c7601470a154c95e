/*
 * Keeps per-directory ID lists under a lock and copies them both on store and on read, so no
 * caller shares a list with the model. A null result means "never confirmed", which is kept
 * distinct from a confirmed empty list; clear() drops all of it.
 */
package com.obtatec.dataghost.data.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 某一种类的选择界面打开期间，各目录里确认过的临时选择；目录列表据此更新自己的选择。
 */
public class DirFileModel {
    private static final DirFileModel instance = new DirFileModel();

    private final Map<String, List<Object>> selectedMap = new HashMap<String, List<Object>>();

    private DirFileModel() {
    }

    public static DirFileModel getInstance() {
        return instance;
    }

    public synchronized void updateSelectedList(String dirName, List<Object> ids) {
        selectedMap.put(dirName, new ArrayList<Object>(ids));
    }

    /** 该目录确认过的选择，没有确认过时为 null */
    public synchronized List<Object> getSelectedList(String dirName) {
        List<Object> list = selectedMap.get(dirName);
        return list == null ? null : new ArrayList<Object>(list);
    }

    public synchronized void clear() {
        selectedMap.clear();
    }
}
