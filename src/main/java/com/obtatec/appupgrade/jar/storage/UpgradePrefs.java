/*
 * Stores upgrade progress in a per-package preference set; its keys name the state and a
 * downloaded file's local name, and the set's name joins the package name with a fixed suffix.
 */
package com.obtatec.appupgrade.jar.storage;

import android.content.Context;

public class UpgradePrefs extends AbsPrefs {
    private static final String UPGRADE_PREFS = "_upgrade_prefs";

    public static final class Key extends AbsKey {
        public static final String KEY_STATE = "key_state";
        public static final String KEY_DOWNLOAD_LOCAL_FILENAME = "key_download_local_filename";
    }

    public UpgradePrefs(Context context, String packageName) {
        super(context, packageName);
    }

    @Override
    public String getPrefsName() {
        return mPackageName + UPGRADE_PREFS;
    }
}
