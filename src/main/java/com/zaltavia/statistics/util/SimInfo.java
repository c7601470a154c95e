package com.zaltavia.statistics.util;

import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * SIM values kept in system properties by key; a comma-separated value holds one entry per SIM.
 * The dual-SIM flags are set only by a vendor's dual-SIM build.
 */
public class SimInfo {
    static boolean dualSimTypeA = false;
    static boolean dualSimTypeB = false;

    public static String getValue(String key) {
        return TextUtils.isEmpty(key) ? "" : SystemProperties.get(key, "");
    }

    // the second SIM's entry of the value
    public static String getSecondValue(String key) {
        return Utils.getCsvField(getValue(key), 1);
    }
}
