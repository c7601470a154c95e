/*
 * Builds every storage path from the external storage root: the app directory below it, with temp
 * and receive directories inside; initRootStoragePath creates the app and temp directories, and
 * getStoragePaths lists each storage volume root.
 */
package com.obtatec.dataghost.sdk;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储位置：存储卡根目录、应用目录、临时目录和接收目录
 */
public class AmiDataStorage {
    // 与 DataGhostApp.APP_ROOT_DIR、TEMP_DIR 相同
    private static final String APP_ROOT_DIR = "/amihuanji";
    private static final String TEMP_DIR = "/temp";
    private static final String RECEIVE_DIR = "/receive";

    /** 建好应用目录并返回它 */
    public static String initRootStoragePath() {
        String path = getAppRootPath();
        // mkdirs results are ignored; existing directories are fine, and creating temp alone would
        // also create its parent.
        new File(path).mkdirs();
        new File(getTempPath()).mkdirs();
        LogUtil.i("应用目录：" + path);
        return path;
    }

    /** 存储卡（内部存储）的根目录 */
    public static String getRootStorage() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** 所有存储卷的根目录，内部存储在前 */
    public static List<String> getStoragePaths() {
        List<String> paths = new ArrayList<String>();
        paths.add(getRootStorage());
        // Any exception leaves the paths found so far, at least the internal root.
        try {
            StorageManager sm = (StorageManager) AmiEnv.getContext().getSystemService(Context.STORAGE_SERVICE);
            for (StorageVolume volume : sm.getStorageVolumes()) {
                // getDirectory is null for a volume that is not mounted; such volumes and
                // duplicates of the internal root are skipped.
                File dir = volume.getDirectory();
                if (dir != null && !paths.contains(dir.getAbsolutePath())) {
                    paths.add(dir.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return paths;
    }

    public static String getAppRootPath() {
        // E.g. a root of /storage/emulated/0 gives /storage/emulated/0/amihuanji, and getTempPath
        // adds /temp to that.
        return getRootStorage() + APP_ROOT_DIR;
    }

    public static String getTempPath() {
        return getAppRootPath() + TEMP_DIR;
    }

    /** 收到的文件放在这里，按数据类型分目录 */
    public static String getReceivePath() {
        return getAppRootPath() + RECEIVE_DIR;
    }
}
