/*
 * Wraps the upgrade library's instance for this package. Check, download and install requests are
 * built with callbacks held in fields. Each library callback is mapped to an UpgradeMsg and passed
 * to send, which posts it to both the screen Handler and the notification Handler. Screens call
 * init with their Handler on creation and release on destruction, so only the latest screen gets
 * messages. getState folds the library's finer states into UpgradeState so a screen can restore
 * its controls. Results of check, download and install arrive only through these callbacks, never
 * as return values.
 */
package com.obtatec.dataghost.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.obtatec.appupgrade.jar.IAppUpgrade;
import com.obtatec.appupgrade.jar.IVersionInfo;
import com.obtatec.appupgrade.jar.logic.AppUpgrade;
import com.obtatec.appupgrade.jar.logic.AppUpgradeImpl;
import com.obtatec.appupgrade.jar.logic.CheckManager;
import com.obtatec.appupgrade.jar.logic.DownloadManager;
import com.obtatec.appupgrade.jar.logic.InstallManager;
import com.obtatec.appupgrade.jar.logic.State;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;

/**
 * 升级管理：调用升级库检查、下载、安装新版本，把库的回调转成
 * Message.obj = Object[]{UpgradeMsg, 附带数据} 发给界面和通知栏两个 Handler
 */
public class UpgradeManager {
    private static final String TAG = "UpgradeManager";
    /**
     * Request code handed to the library together with the Activity that starts the install
     * screen.
     */
    private static final int INSTALL_REQUEST_CODE = 1001;
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static UpgradeManager sInstance;
    /**
     * Cleared by release when its screen goes away; send skips whichever Handler is null.
     */
    private Handler mUiHandler;
    private Handler mNotificationHandler;

    private UpgradeManager() {
    }

    public static synchronized UpgradeManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpgradeManager();
        }
        return sInstance;
    }

    /** 每次界面创建时调用，消息发给最近一次给出的两个 Handler */
    public void init(Handler uiHandler, Handler notificationHandler) {
        mUiHandler = uiHandler;
        mNotificationHandler = notificationHandler;
    }

    /** A destroyed screen lets its Handler go, if it is still the one given */
    public void release(Handler uiHandler) {
        // Identity check: if a newer screen has already called init, an older screen's release
        // leaves the newer Handler in place.
        if (mUiHandler == uiHandler) {
            mUiHandler = null;
        }
    }

    private Context getContext() {
        return DataGhostApp.getConext();
    }

    /**
     * Looked up on every call, not cached, using the application context and this app's package
     * name.
     */
    private AppUpgradeImpl getAppUpgrade() {
        Context context = getContext();
        return AppUpgrade.getInstance(context, context.getPackageName());
    }

    /** @param channel 渠道，非空时随检查请求发给服务器 */
    public void checkUpgrade(String channel) {
        getAppUpgrade().checkAppVersion(new CheckManager.Request().setChannel(channel).setCallBack(mCheckCallBack));
    }

    public void downLoadApk() {
        // getExternalFilesDir returns null when external storage is unavailable; null is then
        // passed on as the directory.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        getAppUpgrade().downloadApk(new DownloadManager.Request()
                .setLocalDirectory(dir == null ? null : dir.getAbsolutePath()).setCallBack(mDownloadCallBack));
    }

    public void installApk(Activity activity) {
        getAppUpgrade().installApk(new InstallManager.Request()
                .setStartActivityParams(activity, INSTALL_REQUEST_CODE).setCallBack(mInstallCallBack));
    }

    public UpgradeState getState() {
        // A paused or interrupted download still reads as downloading, so one screen state covers
        // all three. Any library state not listed maps to nil.
        switch (getAppUpgrade().getState()) {
            case CHECKING:
                return UpgradeState.checking;
            case READY_TO_DOWNLOAD:
                return UpgradeState.checkFinish;
            case DOWNLOADING:
            case DOWNLOAD_PAUSED:
            case DOWNLOAD_INTERRUPT:
                return UpgradeState.downloading;
            case DOWNLOAD_COMPLETE:
                return UpgradeState.downloadFinish;
            case INSTALLING:
                return UpgradeState.installing;
            default:
                return UpgradeState.nil;
        }
    }

    /**
     * Copies the library's version info into the app's own model. Callers use it after a check
     * reports a new version or an update already in progress.
     */
    private NewAppInfo getNewAppInfo() {
        IVersionInfo info = getAppUpgrade().getVersionInfo();
        NewAppInfo appInfo = new NewAppInfo();
        appInfo.setNewVersion(info.getNewVersionNum());
        appInfo.setInc(info.isPatchFile());
        appInfo.setNewVersionDownloadSize(info.getDownloadFileSize());
        appInfo.setNewVersionTotalSize(info.getTotalFileSize());
        appInfo.setReleaseNote(info.getReleaseNote());
        appInfo.setHtmlReleaseNote(info.getReleaseNoteForHtml());
        return appInfo;
    }

    /**
     * Each Handler gets its own Message from obtainMessage, since one Message cannot be queued
     * twice. obj is read as [0] the UpgradeMsg and [1] the data, which may be null.
     */
    private void send(UpgradeMsg upgradeMsg, Object data) {
        LogUtil.d(TAG, "send " + upgradeMsg + " " + data);
        for (Handler handler : new Handler[] {mUiHandler, mNotificationHandler}) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = new Object[] {upgradeMsg, data};
                handler.sendMessage(msg);
            }
        }
    }

    private final CheckManager.CheckCallBack mCheckCallBack = new CheckManager.CheckCallBack() {
        @Override
        public void onResult(boolean result) {
            if (result) {
                // True means a newer version exists, and its info rides along as the data.
                send(UpgradeMsg.UPGRADE_WITH_NEW_VERSION, getNewAppInfo());
            } else {
                send(UpgradeMsg.UPGRADE_NO_NEW_VERSION, null);
            }
        }

        @Override
        public void onError(int errorCode) {
            switch (errorCode) {
                case IAppUpgrade.ERROR_CHECKING_RUNNING:
                    send(UpgradeMsg.ERROR_UPGRADING, null);
                    break;
                case IAppUpgrade.ERROR_ALREADY_UPDATE:
                    // 已在下载或已下载完成：下载完成则提示安装，否则可继续下载
                    State state = getAppUpgrade().getState();
                    // Relies on State values being ordered: any state whose value is at or above
                    // DOWNLOAD_COMPLETE counts as a finished download.
                    if (state.value() >= State.DOWNLOAD_COMPLETE.value()) {
                        send(UpgradeMsg.DOWNLOAD_COMPLETE, null);
                    } else {
                        send(UpgradeMsg.UPGRADE_WITH_NEW_VERSION, getNewAppInfo());
                    }
                    break;
                default:
                    // Any other check error, including unknown codes, reaches the screen as a
                    // network error.
                    send(UpgradeMsg.UPGRADE_NET_ERROR, null);
                    break;
            }
        }
    };

    private final DownloadManager.DownloadCallBack mDownloadCallBack = new DownloadManager.DownloadCallBack() {
        @Override
        public void onDownloading(int percent, int addtion) {
            // percent becomes the Integer data that the notification uses as progress out of 100;
            // the second argument is not used.
            send(UpgradeMsg.DOWNLOADING, percent);
        }

        @Override
        public void onEvent(DownloadManager.EventType eventType) {
            switch (eventType) {
                case DOWNLOADING:
                    // The start of a download is sent as 0 percent, so the progress shown begins
                    // at zero.
                    send(UpgradeMsg.DOWNLOADING, 0);
                    break;
                case DOWNLOAD_PAUSED:
                    send(UpgradeMsg.DOWNLOAD_PAUSED, null);
                    break;
                case DOWNLOAD_INTERRUPT:
                    send(UpgradeMsg.DOWNLOAD_INTERRUPT, null);
                    break;
                case DOWNLOAD_COMPLETE:
                    send(UpgradeMsg.DOWNLOAD_COMPLETE, null);
                    break;
                default:
                    LogUtil.d(TAG, "download " + eventType);
                    break;
            }
        }

        @Override
        public void onError(int errorCode) {
            switch (errorCode) {
                case IAppUpgrade.ERROR_NETWORK_UNAVAILABLE:
                    send(UpgradeMsg.ERROR_NET_CONNECT, null);
                    break;
                case IAppUpgrade.ERROR_STORAGE_SPACE_NOT_ENOUGH:
                    send(UpgradeMsg.ERROR_NOSPACE, null);
                    break;
                case IAppUpgrade.ERROR_DOWNLOADING:
                    send(UpgradeMsg.ERROR_DOWNLOADING, null);
                    break;
                case IAppUpgrade.ERROR_FILE_ERROR:
                    // File errors are split by whether the pending file is a patch or a full
                    // package.
                    send(getAppUpgrade().getVersionInfo().isPatchFile()
                            ? UpgradeMsg.ERROR_PATCH_FILE_ERROR : UpgradeMsg.ERROR_VERIFY_FILE_ERROR, null);
                    break;
                default:
                    send(UpgradeMsg.ERROR_UNKNOWN, null);
                    break;
            }
        }
    };

    private final InstallManager.InstallCallBack mInstallCallBack = new InstallManager.InstallCallBack() {
        @Override
        public void onResult(boolean isStartActivity) {
            // Success is only logged; no message is sent.
            LogUtil.i(TAG, "installed " + isStartActivity);
        }

        @Override
        public void onError(int errorCode) {
            switch (errorCode) {
                case IAppUpgrade.ERROR_INSTALL_FAILED_FILE_NOT_EXIST:
                    send(UpgradeMsg.ERROR_INSTALL_FAILED_FILE_NOT_EXIST, null);
                    break;
                case IAppUpgrade.ERROR_INSTALL_FAILED_INVALID_APK:
                    send(UpgradeMsg.ERROR_INSTALL_FAILED_INVALID_APK, null);
                    break;
                case IAppUpgrade.ERROR_INSTALL_FAILED_FILE_NOT_DOWNLOAD_COMPLETE:
                    // A download that has not completed is reported to the screen as the local
                    // file not being found.
                    send(UpgradeMsg.ERROR_LOCAL_FILE_NOT_FOUND, null);
                    break;
                case IAppUpgrade.ERROR_INSTALL_RUNNING:
                    send(UpgradeMsg.ERROR_UPGRADING, null);
                    break;
                case IAppUpgrade.ERROR_INSTALL_FAILED_INSUFFICIENT_STORAGE:
                    send(UpgradeMsg.ERROR_NOSPACE, null);
                    break;
                default:
                    send(UpgradeMsg.ERROR_UNKNOWN, null);
                    break;
            }
        }
    };
}
