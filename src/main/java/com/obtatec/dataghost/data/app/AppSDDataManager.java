/*
 * Finds which per-app folders exist under the Android/data and Android/obb trees of any storage
 * root reported by AmiDataStorage.
 */
package com.obtatec.dataghost.data.app;

import com.obtatec.dataghost.sdk.AmiDataStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用放在共享存储上的数据：各存储根目录下的 Android/data/<pkg> 与 Android/obb/<pkg>。
 */
public class AppSDDataManager {
    private static final String[] SD_DIRS = { "/Android/data/", "/Android/obb/" };

    public boolean isSupportSdData(String packageName) {
        return !getAppSdPaths(packageName).isEmpty();
    }

    /** 相对存储根目录的路径，如 /Android/data/com.a.b */
    public List<String> getAppSdPaths(String packageName) {
        List<String> result = new ArrayList<String>();
        for (String dir : SD_DIRS) {
            String relative = dir + packageName;
            // The first root holding the folder ends the search, so each relative path is added at
            // most once and the list has at most two entries.
            for (String root : AmiDataStorage.getStoragePaths()) {
                if (new File(root + relative).isDirectory()) {
                    result.add(relative);
                    break;
                }
            }
        }
        return result;
    }
}
