/*
 * Reads device identity values, and a missing IMEI, platform or ROM text is returned as an empty
 * string.
 */
package com.obtatec.appupgrade.jar.utils;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

/** 设备信息：IMEI、机型、平台、ROM 版本 */
public class SystemPropertiesUtils {
    private static final String TAG = "SystemPropertiesUtils";

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException when the phone-state permission is not granted.
            // That case is logged and becomes an empty string.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            Log.d(TAG, "no imei: " + e.getMessage());
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPlatform() {
        return SystemProperties.get("ro.board.platform", "");
    }

    public static String getRomVersion() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }
}
