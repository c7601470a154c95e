/*
 * Lists the runtime permissions that data transfer needs: contacts, call log, SMS, calendar, phone
 * state, storage and fine location. It finds which of them the activity lacks, requests just
 * those, and checks the results that come back. Activity.checkSelfPermission and
 * requestPermissions exist only from API 23, the same bound isBuildSysNeedRequiredPermissions
 * tests, so the other methods need that check to have passed.
 */
package com.obtatec.dataghost.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：换机要读写的数据所需的权限
 */
public class RuntimePermissionsManager {
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    public static boolean isBuildSysNeedRequiredPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Re-queries every permission on each call, so the request and hasNeedRequiredPermissions
     * reflect the current grants; an empty array means all are granted.
     */
    private static String[] getDeniedPermissions(Activity activity) {
        List<String> denied = new ArrayList<String>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[denied.size()]);
    }

    public static boolean hasNeedRequiredPermissions(Activity activity) {
        return getDeniedPermissions(activity).length > 0;
    }

    public static void requestRequiredPermissions(Activity activity, int requestCode) {
        activity.requestPermissions(getDeniedPermissions(activity), requestCode);
    }

    /**
     * Null arrays, or fewer results than permissions, count as a denial, and so does any single
     * result other than PERMISSION_GRANTED; two empty arrays return false.
     */
    public static boolean hasDeniedPermissions(String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null || grantResults.length < permissions.length) {
            return true;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
