/*
 * Sends every message to android.util.Log under one fixed tag, with the caller's tag in front of
 * the text as "tag: msg"; log and info both write at info level. prefix turns a method name into a
 * label, and methodName and buildMessage return that same label.
 */
package com.zaltavia.statistics.util;

import android.util.Log;

/**
 * Log output of the statistics SDK, all under one tag.
 */
public final class Logger {
    private static final String TAG = "ZaltaVia";

    public static void log(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(TAG, tag + ": " + msg, tr);
    }

    // label of a method, e.g. "onPageEnd() , "
    public static String prefix(String method) {
        return method + "() , ";
    }

    public static String methodName(String method) {
        return prefix(method);
    }

    public static String buildMessage(String method) {
        return prefix(method);
    }
}
