/*
 * The real Tencent MTA SDK reports these calls to its servers; here they only land in calls.
 */
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Stand-in for the Tencent MTA SDK: records each call it is given, one line each, and sends
 * nothing.
 */
public class StatService {
    public static final List<String> calls = new ArrayList<String>();

    static synchronized void record(String call) {
        calls.add(call);
    }

    public static void startStatService(Context context, String appKey, String sdkVersion)
            throws MtaSDkException {
        if (context == null) {
            throw new MtaSDkException("context is null");
        }
        record("startStatService " + appKey + " " + sdkVersion);
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties prop) {
        record("trackCustomKVEvent " + eventId + " " + new TreeMap<Object, Object>(prop));
    }
}
