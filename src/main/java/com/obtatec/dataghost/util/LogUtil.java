/*
 * Android log wrappers that write every message under the single tag DataGhost; the two-argument d
 * and i prefix the caller's own tag, e.g. d("ExportUtil", "x") logs "ExportUtil: x", and
 * e(Throwable) also logs the stack trace.
 */
package com.obtatec.dataghost.util;

import android.util.Log;

/**
 * 日志工具：统一的 TAG，带调用处的类名
 */
public class LogUtil {
    private static final String TAG = "DataGhost";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
