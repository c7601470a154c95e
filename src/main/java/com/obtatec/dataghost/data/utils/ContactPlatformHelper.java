/*
 * Returns true only on API 19 when Build.HARDWARE, lowercased, starts with qcom or msm; a null
 * HARDWARE reads as empty and gives false.
 */
package com.obtatec.dataghost.data.utils;

import android.os.Build;

/**
 * 联系人写入的平台差异：Android 4.4 的高通平台不写帐号类型。
 */
public class ContactPlatformHelper {

    public static boolean isIs44QC() {
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase();
        return Build.VERSION.SDK_INT == 19 && (hardware.startsWith("qcom") || hardware.startsWith("msm"));
    }
}
