/*
 * Runs one install attempt for a downloaded update package. It checks the upgrade state, then
 * picks the package path: the request's path first, else the stored download path, which it
 * clears. It verifies the file by full-package MD5 or by size and hands it either to the system
 * package viewer or to a session install with an observer. State moves to INSTALLING before
 * verification. A verification failure resets it to READY_TO_DOWNLOAD, a session failure restores
 * the stored path and DOWNLOAD_COMPLETE, and installSuccess returns it to INITIAL. Outcomes go out
 * as MSG codes, which handleJobMessage turns into calls on the request's callback.
 */
package com.obtatec.appupgrade.jar.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.obtatec.appupgrade.jar.IAppUpgrade;
import com.obtatec.appupgrade.jar.logic.InstallManager;
import com.obtatec.appupgrade.jar.logic.State;
import com.obtatec.appupgrade.jar.logic.vo.NewVersion;
import com.obtatec.appupgrade.jar.storage.NewVersionPrefs;
import com.obtatec.appupgrade.jar.storage.UpgradePrefs;
import com.obtatec.appupgrade.jar.utils.CommonUtils;
import com.obtatec.appupgrade.jar.utils.Log;

import java.io.File;

/*** 假如填写了覆盖安装，则安装包会替换之前存在的版本，但是前提条件是签名必须要相同。 **/
public class InstallJob extends Job{ 
	private static final String TAG = "InstallJob";
	private Activity mActivity;
	private int mRequestCode;
	private InstallManager.Request mRequest;
	/**
	 * Taken from the request; true sends the verified file through installSheild instead of
	 * installNormal.
	 */
	private boolean isInstallSheild;
	private String mLocalPath;// 安装前记录的下载路径，安装失败时恢复

	public InstallJob(Context context, String packageName, InstallManager.Request request) {
		super(context, packageName);
		mRequest = request;
		mActivity = request.getActivity();
		mRequestCode = request.getRequestCode();
		isInstallSheild = request.isInstallShield();
	}
	
	@Override
	public void run() {
		State state = mAppUpgrade.getState();
		Log.d(TAG, "state = " + state);
		// States are ordered by value(): below READY_TO_DOWNLOAD means no package exists, and
		// below DOWNLOAD_COMPLETE means the download has not finished.
		if (state.value() < State.READY_TO_DOWNLOAD.value()) {
			sendMessage(MSG.MSG_INSTALL_FILE_NOT_EXIST);
		} else if (state.value() < State.DOWNLOAD_COMPLETE.value()) {
			sendMessage(MSG.MSG_INSTALL_FILE_DOWNLOAD_NOT_COMPLETE);
		} else {
			// Set before verifying so that installSuccess, which acts only in INSTALLING,
			// recognises this attempt; each failure branch below moves the state back.
			mAppUpgrade.setState(State.INSTALLING);
			NewVersionPrefs versionPrefs = new NewVersionPrefs(mContext, mPackageName);
			NewVersion newVersion = versionPrefs.getNewVersion();
			// Reading the path also blanks it in prefs, so the copy is kept in mLocalPath for the
			// session observer to write back on failure.
			String localPath = mLocalPath = getAndclearLocalPath();
			String paramPath = "";// 请求中传入的安装包路径，优先于本地下载路径
			if (mRequest != null) {
				paramPath = mRequest.getApkPath();
			}
			// Example: paramPath "" and localPath "/sdcard/a.apk" gives "/sdcard/a.apk"; a
			// non-empty paramPath always wins.
			String filePath = TextUtils.isEmpty(paramPath) ? localPath : paramPath;
			Log.d(TAG, "install filePath = " + filePath);
			if (TextUtils.isEmpty(filePath)) {
				mAppUpgrade.setState(State.READY_TO_DOWNLOAD);
				sendMessage(MSG.MSG_INSTALL_FILE_NOT_EXIST);
			} else {
				// md5值为空时会去校验文件大小
				boolean verifyResullt;
				if (newVersion.getFullPackageMd5().equals("")) {
					verifyResullt = CommonUtils.verifyFile(filePath, newVersion.getFileSize(),
							mContext, newVersion.getDisplayVersion());
				} else {
					verifyResullt = CommonUtils.verifyFileByMd5(filePath, newVersion.getFullPackageMd5());
				}
				Log.d(TAG, "verifyResullt = " + verifyResullt);
				// A file that fails verification is deleted and the state goes to
				// READY_TO_DOWNLOAD, so the next attempt must download again.
				if (!verifyResullt) {
					mAppUpgrade.setState(State.READY_TO_DOWNLOAD);
					sendMessage(MSG.MSG_INSTALL_FILE_VERIFY_FAILED);
					CommonUtils.deleteDownloadFile(filePath);
				} else if (isInstallSheild) {
					installSheild(filePath);
				} else {
					installNormal(filePath);
				}
			}
		}
	}

	/**
	 * Returns "" when nothing is stored; blanking the key means one stored path serves a single
	 * install attempt.
	 */
	private String getAndclearLocalPath() {
		UpgradePrefs upgredePrefs = new UpgradePrefs(mContext, mPackageName);
		String localPath = upgredePrefs.getString("key_download_local_filename", "");
		upgredePrefs.setString("key_download_local_filename", "");
		return localPath;
	}
	
	/**
	 * With no activity the intent is started from a plain Context, which needs
	 * FLAG_ACTIVITY_NEW_TASK. With an activity, the result returns to it under mRequestCode. The
	 * state stays INSTALLING until installSuccess is called.
	 */
	public void installNormal(String filePath) {
		Log.d(TAG, "installNormal " + filePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		if (mActivity == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent); 
		} else {
			mActivity.startActivityForResult(intent, mRequestCode);
		}
	}

	/**
	 * 安装包安装成功之后，向外抛消息。
	 **/
	public void installSuccess() {
		// The INSTALLING guard means a repeated call, or a call after a failure has reset the
		// state, sends no second MSG_INSTALLED.
		if(mAppUpgrade.getState() == State.INSTALLING){
			mAppUpgrade.setState(State.INITIAL);
			sendMessage(MSG.MSG_INSTALLED);
		}
	}
	
	private void installSheild(String filePath) { 
		Log.d(TAG, "installSheild " + filePath);
		SessionInstaller.install(mContext, new File(filePath), mPackageName, new PackageInstallObserver(mContext, filePath));
	}
	
	private class PackageInstallObserver implements SessionInstaller.Observer{
		
		private Context mContext;

		public PackageInstallObserver(Context context, String filePath) {
			mContext = context;
		}

		/**
		 * Success goes through installSuccess. Any other code is mapped to a MSG code, for example
		 * INSTALL_FAILED_INVALID_APK gives 108 and unlisted codes give 106. The stored download
		 * path is then restored and the state set to DOWNLOAD_COMPLETE, so a retry can reuse the
		 * verified file without downloading.
		 */
		public void packageInstalled(String packageName, int returnCode) {
			Log.d(TAG, "packageInstalled() packageName = " + packageName + " returnCode = " + returnCode);
			if(returnCode == PackageManager.INSTALL_SUCCEEDED){
				installSuccess();
			}else{
				switch (returnCode) {
				case PackageManager.INSTALL_FAILED_INSUFFICIENT_STORAGE:
					sendMessage(MSG.MSG_INSTALL_FAILED_INSUFFICIENT_STORAGE);
					break;
				case PackageManager.INSTALL_FAILED_INVALID_APK:
					sendMessage(MSG.MSG_INSTALL_FAILED_INVALID_APK);
					break;
				case PackageManager.INSTALL_FAILED_ALREADY_EXISTS:
					sendMessage(MSG.MSG_INSTALL_FAILED_ALREADY_EXISTS);
					break;
				default:
					sendMessage(MSG.MSG_INSTALL_FAILED_UNKNOWN_ERROR);
					break;
				}
				new UpgradePrefs(mContext, mPackageName).setString("key_download_local_filename", mLocalPath);
				mAppUpgrade.setState(State.DOWNLOAD_COMPLETE);
			}
		}
	}
	
	private final static class MSG{
		/**
		 * Codes run from 101 to 109 above this base and are read only by handleJobMessage.
		 */
		private final static int BASE_INSTALL_MSG = 100;
		static final int MSG_INSTALLING = BASE_INSTALL_MSG + 1;
		static final int MSG_INSTALLED = BASE_INSTALL_MSG + 2;
		static final int MSG_INSTALL_FILE_NOT_EXIST = BASE_INSTALL_MSG + 3;
		static final int MSG_INSTALL_FILE_VERIFY_FAILED = BASE_INSTALL_MSG + 4;
		static final int MSG_INSTALL_FILE_DOWNLOAD_NOT_COMPLETE = BASE_INSTALL_MSG + 5;
		static final int MSG_INSTALL_FAILED_UNKNOWN_ERROR = BASE_INSTALL_MSG + 6;
		static final int MSG_INSTALL_FAILED_ALREADY_EXISTS = BASE_INSTALL_MSG + 7;
		static final int MSG_INSTALL_FAILED_INVALID_APK = BASE_INSTALL_MSG + 8;
		static final int MSG_INSTALL_FAILED_INSUFFICIENT_STORAGE = BASE_INSTALL_MSG + 9;
	}

	@Override
	void handleJobMessage(Message msg) {
		// Nothing is reported when the request has no callback, and codes not listed are ignored.
		// Verification failure and an invalid APK both map to ERROR_INSTALL_FAILED_INVALID_APK.
		InstallManager.InstallCallBack callBack = mRequest.getCallBack();
		if (callBack != null) {
			switch (msg.what) {
			case MSG.MSG_INSTALLING:
				callBack.onError(IAppUpgrade.ERROR_INSTALL_RUNNING);
				break;
			case MSG.MSG_INSTALLED:
				callBack.onResult(true);
				break;
			case MSG.MSG_INSTALL_FILE_NOT_EXIST:
				callBack.onError(IAppUpgrade.ERROR_INSTALL_FAILED_FILE_NOT_EXIST);
				break;
			case MSG.MSG_INSTALL_FILE_VERIFY_FAILED:
			case MSG.MSG_INSTALL_FAILED_INVALID_APK:
				callBack.onError(IAppUpgrade.ERROR_INSTALL_FAILED_INVALID_APK);
				break;
			case MSG.MSG_INSTALL_FILE_DOWNLOAD_NOT_COMPLETE:
				callBack.onError(IAppUpgrade.ERROR_INSTALL_FAILED_FILE_NOT_DOWNLOAD_COMPLETE);
				break;
			case MSG.MSG_INSTALL_FAILED_UNKNOWN_ERROR:
				callBack.onError(IAppUpgrade.ERROR_INSTALL_FAILED_UNKNOWN_ERROR);
				break;
			case MSG.MSG_INSTALL_FAILED_ALREADY_EXISTS:
				callBack.onError(IAppUpgrade.ERROR_INSTALL_FAILED_ALREADY_EXISTS);
				break;
			case MSG.MSG_INSTALL_FAILED_INSUFFICIENT_STORAGE:
				callBack.onError(IAppUpgrade.ERROR_INSTALL_FAILED_INSUFFICIENT_STORAGE);
				break;
			default:
				break;
			}
		}
	}
}
