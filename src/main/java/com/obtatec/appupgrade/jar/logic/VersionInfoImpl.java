/*
 * Answers version queries from the NewVersionPrefs store for one package. Each value is read under
 * a fixed key with a fallback of empty string, 0 or false, and nothing here touches the network.
 */
package com.obtatec.appupgrade.jar.logic;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.appupgrade.jar.IVersionInfo;
import com.obtatec.appupgrade.jar.storage.NewVersionPrefs;

public class VersionInfoImpl implements IVersionInfo{
    private NewVersionPrefs mNewVersionPrefs;
    
    protected VersionInfoImpl(Context context, String packageName) {
        mNewVersionPrefs = new NewVersionPrefs(context, packageName);
    }
    
    @Override
    public boolean isForceMode() {
        // Only mode 1 counts as forced; a missing key reads as 0, which means not forced.
        int upgradeMode = mNewVersionPrefs.getInt("key_upgradeMode", 0);
        return upgradeMode == 1;
    }

    @Override
    public boolean haveNewVersion() {
        // A new version is reported exactly when a non-empty display version is stored; the
        // numeric version is not consulted.
        String version = getNewVersionNum();
        return !TextUtils.isEmpty(version);
    }

    @Override
    public String getReleaseNote() {
        return mNewVersionPrefs.getString("key_releaseNote", "");
    }

    @Override
    public String getReleaseNoteForHtml() {
        return mNewVersionPrefs.getString("key_releaseNoteForHtml", "");
    }

    @Override
    public long getDownloadFileSize() {
        return mNewVersionPrefs.getLong("key_fileSize", 0L);
    }

    @Override
    public String getNewVersionNum() {
    	return mNewVersionPrefs.getString("key_displayVersion", "");
    }

	@Override
	public boolean isPatchFile() {
		return mNewVersionPrefs.getBoolean("key_isPatchFile", false);
	}

	@Override
	public long getTotalFileSize() {
		return mNewVersionPrefs.getLong("key_totalFileSize", 0L);
	}
}
