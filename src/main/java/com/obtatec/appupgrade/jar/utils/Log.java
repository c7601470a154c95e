/*
 * Wraps android.util.Log and adds an AppUpgrade. prefix to every tag. Debug output can be switched
 * off at runtime through the public DEBUG flag, but errors are always logged.
 */
package com.obtatec.appupgrade.jar.utils;

/** 升级库日志 */
public class Log {
    private static final String PREFIX = "AppUpgrade.";
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text null, which android.util.Log would
            // reject.
            android.util.Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
