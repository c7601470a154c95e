/*
 * Typed wrapper over one private SharedPreferences file, whose name the subclass supplies. Each
 * setter and clear writes synchronously with commit, so the value is on disk when the call
 * returns.
 */
package com.obtatec.appupgrade.jar.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** 按包名区分的 SharedPreferences 存取 */
public abstract class AbsPrefs {
    protected String mPackageName;
    private final SharedPreferences mPrefs;

    public AbsPrefs(Context context, String packageName) {
        // This is set before getPrefsName runs, so a subclass can build the file name from it.
        // Fields declared in the subclass are still unset at this point.
        mPackageName = packageName;
        mPrefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    abstract String getPrefsName();

    public String getString(String key, String def) {
        return mPrefs.getString(key, def);
    }

    public void setString(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }

    public int getInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public void setInt(String key, int value) {
        mPrefs.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long def) {
        return mPrefs.getLong(key, def);
    }

    public void setLong(String key, long value) {
        mPrefs.edit().putLong(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }

    public void clear() {
        mPrefs.edit().clear().commit();
    }
}
