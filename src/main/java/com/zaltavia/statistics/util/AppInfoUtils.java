package com.zaltavia.statistics.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class AppInfoUtils {

    // every installed package with its label
    public static List<InstalledAppInfo> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<InstalledAppInfo> apps = new ArrayList<InstalledAppInfo>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            CharSequence label = info.applicationInfo == null ? info.packageName
                    : pm.getApplicationLabel(info.applicationInfo);
            apps.add(new InstalledAppInfo(String.valueOf(label), info.packageName));
        }
        return apps;
    }
}
