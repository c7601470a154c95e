/*
 * Saves each field of a NewVersion as its own preference entry and rebuilds a new NewVersion from
 * those entries. Writes go through the base class's typed setters and reads through typed getters
 * with defaults, so reading before any write gives empty strings, zero numbers and false. The
 * preference set is scoped per package by a name made of the package name plus a fixed suffix.
 */
package com.obtatec.appupgrade.jar.storage;

import android.content.Context;

import com.obtatec.appupgrade.jar.logic.vo.NewVersion;

public class NewVersionPrefs extends AbsPrefs {
    private static final String NEWVERSION_PREFS = "_newversion_prefs";

    /**
     * Each constant names exactly one NewVersion field, and setNewVersion and getNewVersion must
     * use the same key for that field; changing a key's value leaves data stored under the old key
     * unread.
     */
    public static final class Key extends AbsKey {
        public static final String KEY_OLDAPKMD5 = "key_oldApkMd5";
        public static final String KEY_RELEASENOTE = "key_releaseNote";
        public static final String KEY_RELEASENOTEFORHTML = "key_releaseNoteForHtml";
        public static final String KEY_DISPLAYVERSION = "key_displayVersion";
        public static final String KEY_VERSION = "key_version";
        public static final String KEY_STRURL = "key_strUrl";
        public static final String KEY_FILESIZE = "key_fileSize";
        public static final String KEY_UPGRADEMODE = "key_upgradeMode";
        public static final String KEY_ISPATCHFILE = "key_isPatchFile";
        public static final String KEY_TOTALFILESIZE = "key_totalFileSize";
        public static final String KEY_MD5 = "key_md5";
        public static final String KEY_FULLPACKAGEMD5 = "key_fullPackageMd5"; 
        public static final String KEY_PATCHID = "key_patchId"; 
    }

    public NewVersionPrefs(Context context, String packageName) {
        super(context, packageName);
    }

    /**
     * Writes all thirteen fields one by one with the matching typed setter, so newVersion must not
     * be null or the first getter call fails.
     */
    public void setNewVersion(NewVersion newVersion){
        setString(Key.KEY_OLDAPKMD5, newVersion.getOldApkMd5());
        setString(Key.KEY_RELEASENOTE, newVersion.getReleaseNote());
        setString(Key.KEY_RELEASENOTEFORHTML, newVersion.getReleaseNoteForHtml());
        setString(Key.KEY_DISPLAYVERSION, newVersion.getDisplayVersion());
        // Version and upgrade mode are stored as ints, while both sizes use longs so large files
        // are not truncated.
        setInt(Key.KEY_VERSION, newVersion.getVersion());
        setString(Key.KEY_STRURL, newVersion.getStrUrl());
        setLong(Key.KEY_FILESIZE, newVersion.getFileSize());
        setInt(Key.KEY_UPGRADEMODE, newVersion.getUpgradeMode());
        setBoolean(Key.KEY_ISPATCHFILE, newVersion.isPatchFile());
        setLong(Key.KEY_TOTALFILESIZE, newVersion.getTotalFileSize());
        setString(Key.KEY_MD5, newVersion.getMd5());
        setString(Key.KEY_FULLPACKAGEMD5, newVersion.getFullPackageMd5());
        setString(Key.KEY_PATCHID, newVersion.getPatchId());
    }

    /**
     * Builds a new object on each call; any field never written comes back as its default, for
     * example version 0 and isPatchFile false.
     */
    public NewVersion getNewVersion() {
        NewVersion newVersion = new NewVersion();
        newVersion.setOldApkMd5(getString(Key.KEY_OLDAPKMD5, ""));
        newVersion.setReleaseNote(getString(Key.KEY_RELEASENOTE, ""));
        newVersion.setReleaseNoteForHtml(getString(Key.KEY_RELEASENOTEFORHTML, ""));
        newVersion.setDisplayVersion(getString(Key.KEY_DISPLAYVERSION, ""));
        newVersion.setVersion(getInt(Key.KEY_VERSION, 0));
        newVersion.setStrUrl(getString(Key.KEY_STRURL, ""));
        newVersion.setFileSize(getLong(Key.KEY_FILESIZE, 0));
        newVersion.setUpgradeMode(getInt(Key.KEY_UPGRADEMODE, 0));
        newVersion.setIsPatchFile(getBoolean(Key.KEY_ISPATCHFILE, false));
        newVersion.setTotalFileSize(getLong(Key.KEY_TOTALFILESIZE, 0));
        newVersion.setMd5(getString(Key.KEY_MD5, ""));
        newVersion.setFullPackageMd5(getString(Key.KEY_FULLPACKAGEMD5, ""));
        newVersion.setPatchId(getString(Key.KEY_PATCHID, ""));
        return newVersion;
    }

    /**
     * For a package name such as com.example the result is com.example_newversion_prefs, which
     * keeps it apart from the upgrade set of the same package.
     */
    @Override
    String getPrefsName() {
        return mPackageName + NEWVERSION_PREFS;
    }
}
