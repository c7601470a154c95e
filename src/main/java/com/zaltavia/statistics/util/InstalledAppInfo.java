/*
 * Immutable pair of an app's display name and package name, set once in the constructor and read
 * back through two getters.
 */
package com.zaltavia.statistics.util;

public class InstalledAppInfo {
    private final String appName;
    private final String packageName;

    public InstalledAppInfo(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
