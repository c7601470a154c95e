/*
 * Holds the list of own apps parsed from a JSON file in the app's private files directory, and
 * answers whether a package is on that list. prepareBindService re-reads the file only when its
 * fingerprint changes. getOwnApps calls it first and returns a copy, so isOwnApp and getOwnApp
 * always check against the current file contents.
 */
package com.obtatec.dataghost.data.ownApp.manager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtatec.dataghost.data.ownApp.OwnAppEntity;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本厂自有应用：列表来自下载的配置文件 files/ownapp_config.json（OwnAppEntity 的 JSON 数组），
 * prepareBindService 读入（文件变了才重读），各处据此列出与判断自有应用。
 */
public class OwnAppManager {
    public static final String CONFIG_FILE = "ownapp_config.json";
    private static final OwnAppManager instance = new OwnAppManager();

    private volatile List<OwnAppEntity> ownApps = null;
    /**
     * Fingerprint of the file that was last read, or -1 when the file was absent.
     */
    private long configStamp = -1;

    private OwnAppManager() {
    }

    public static OwnAppManager getInstance() {
        return instance;
    }

    /** 读入配置；配置文件没变时不重读 */
    public synchronized void prepareBindService() {
        File config = new File(DataGhostApp.getConext().getFilesDir(), CONFIG_FILE);
        // The fingerprint is lastModified plus length, so a rewrite that changes either value
        // normally triggers a reload. A missing file gives -1.
        long stamp = config.exists() ? config.lastModified() + config.length() : -1;
        // A null ownApps means nothing has been loaded yet. On the first call, a missing file
        // gives stamp -1, which equals the initial configStamp of -1; the null check still forces
        // the load.
        if (ownApps != null && stamp == configStamp) {
            return;
        }
        // The stamp is saved before parsing. A malformed file is therefore not re-parsed until it
        // changes again, and the list stays empty meanwhile.
        configStamp = stamp;
        List<OwnAppEntity> list = new ArrayList<OwnAppEntity>();
        if (config.exists()) {
            try {
                ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                list.addAll(Arrays.asList(mapper.readValue(config, OwnAppEntity[].class)));
            } catch (Exception e) {
                // A parse failure is only logged. The manager then holds an empty list, and
                // isOwnApp returns false for every package.
                LogUtil.e(e);
            }
        }
        LogUtil.d("自有应用配置：" + list);
        ownApps = list;
    }

    public List<OwnAppEntity> getOwnApps() {
        prepareBindService();
        // Returns a copy, so callers cannot change the shared list.
        return new ArrayList<OwnAppEntity>(ownApps);
    }

    public boolean isOwnApp(String packageName) {
        for (OwnAppEntity entity : getOwnApps()) {
            // packageName must not be null, because calling equals on it would throw.
            if (packageName.equals(entity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public OwnAppEntity getOwnApp(String packageName) {
        for (OwnAppEntity entity : getOwnApps()) {
            if (packageName.equals(entity.getPackageName())) {
                return entity;
            }
        }
        return null;
    }
}
