/*
 * Static helpers that read the device model, this app's own version name and version code, another
 * package's version as a "package:version" string, and whether the platform is at least Android
 * 6.0. Both own-version getters go through one package-manager lookup on the DataGhostApp context,
 * and on failure they log and return an empty name or 0 rather than throw. A static flag records
 * whether the app was started from another app.
 */
package com.obtatec.dataghost.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obtatec.dataghost.env.DataGhostApp;

/**
 * 设备与版本信息
 */
public class DataGhostUtil {
    // 由其他应用（私密空间）启动
    private static boolean fromOtherApp = false;

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Looks up the running app's own package with flags 0, so no optional sections are requested;
     * both own-version getters share it.
     */
    private static PackageInfo getOwnPackageInfo() throws PackageManager.NameNotFoundException {
        DataGhostApp app = DataGhostApp.getConext();
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    }

    public static String getVersionName() {
        try {
            return getOwnPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
            return "";
        }
    }

    public static long getVersionCode() {
        try {
            return getOwnPackageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
            return 0;
        }
    }

    /** "包名:版本名"，包不存在时版本为 unknown */
    public static String getVersionByPacageName(String packageName) {
        try {
            PackageInfo info = DataGhostApp.getConext().getPackageManager().getPackageInfo(packageName, 0);
            return packageName + ":" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return packageName + ":unknown";
        }
    }

    /** 系统自带运行时权限对话框（Android 6.0起） */
    public static boolean isSupportSysPermDialog() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void setFromOtherApp(boolean fromOther) {
        fromOtherApp = fromOther;
    }
}
