/*
 * Builds the paths of an app backup under a backup root dir: one header JSON in the App folder,
 * one folder per package, and inside that folder the data archive and the sd-card archives. Every
 * method only joins strings with "/", so a dir ending in "/" gives a double slash.
 */
package com.obtatec.dataghost.data.utils;

/**
 * 应用备份的路径：<dir>/App/App_config.json 为头文件，<dir>/App/<pkg>/ 下放 apk、数据与 sd 卡数据。
 * sd 卡数据包名为 <pkg 去掉下划线>_<相对路径各段>.tar.gz，恢复时按 "_" 拆回路径。
 */
public class AppUtils {
    private static final String APP = "App";

    public static String getAppBackupHeaderFilePath(String dir) {
        return dir + "/" + APP + "/" + APP + "_config.json";
    }

    public static String getAppBackupDirParent(String dir) {
        return dir + "/" + APP;
    }

    public static String getAppBackupDir(String packageName, String dir) {
        return getAppBackupDirParent(dir) + "/" + packageName;
    }

    public static String getAppDataBackupDestPath(String packageName, String dir) {
        return getAppBackupDir(packageName, dir) + "/" + packageName + ".tar.gz";
    }

    /** srcRelativePath 如 /android/data/com.a.b */
    public static String getAppSdDataBackupDestPath(String packageName, String dir, String srcRelativePath) {
        // Example: package com.a_b, dir /bk and path /android/data/com.a.b give
        // /bk/App/com.a_b/com.ab_android_data_com.a.b.tar.gz. Underscores are removed from the
        // package part so that the first "_" separates it from the path.
        String relative = srcRelativePath.startsWith("/") ? srcRelativePath.substring(1) : srcRelativePath;
        return getAppBackupDir(packageName, dir) + "/" + packageName.replace("_", "") + "_"
                + relative.replace("/", "_") + ".tar.gz";
    }
}
