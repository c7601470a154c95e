/*
 * Defines the public entry points of the upgrade flow: checking for a new version, downloading the
 * package and installing it. Each takes its own Request object and returns the manager that runs
 * it, and getVersionInfo gives access to the version details. It also fixes the error codes that
 * managers pass to a callback's onError. Codes are grouped by stage in thousands: general failures
 * from 1000, check from 2000, download from 3000 and install from 4000, each being its base plus a
 * small offset.
 */
package com.obtatec.appupgrade.jar;

import com.obtatec.appupgrade.jar.logic.CheckManager;
import com.obtatec.appupgrade.jar.logic.DownloadManager;
import com.obtatec.appupgrade.jar.logic.InstallManager;

/**
 * Codes must stay unique across groups because callbacks receive only the int. For example,
 * ERROR_DOWNLOADING is 3000 + 2 = 3002 and ERROR_CANCEL_FAILED is 3000 + 4 = 3004.
 */
public interface IAppUpgrade {
    /** 基础错误码 */
    static final int BASE_ERROR = 1000;
    /** 网络连接不可用*/
    static final int ERROR_NETWORK_UNAVAILABLE = BASE_ERROR + 1;
    /** 与检查更新服务器连接失败*/
    static final int ERROR_SERVER_CONNECTION = BASE_ERROR + 2;
    /** 存储空间不足*/
    static final int ERROR_STORAGE_SPACE_NOT_ENOUGH = BASE_ERROR + 3;
    /** 检查更新错误基本码*/
    static final int BASE_CHECK_ERROR = 2000;
    /** 检查更新正在进行中*/
    static final int ERROR_CHECKING_RUNNING = BASE_CHECK_ERROR + 1;
    /** 当前已经是最新版本，无需更新*/
    static final int ERROR_ALREADY_UPDATE = BASE_CHECK_ERROR + 2;

    /** 下载错误的基本码*/
    static final int BASE_DOWNLOAD_ERROR = 3000;
    /** 没有成功调用checkAppVersion，不允许下载*/
    static final int ERROR_NOT_CHECK_COMPLETE = BASE_DOWNLOAD_ERROR + 1;
    /** 下载正在进行中*/
    static final int ERROR_DOWNLOADING = BASE_DOWNLOAD_ERROR + 2;
    /** 下载文件错误*/
    static final int ERROR_FILE_ERROR = BASE_DOWNLOAD_ERROR + 3;
    /**取消下载失败*/
    static final int ERROR_CANCEL_FAILED = BASE_DOWNLOAD_ERROR + 4;
    /**安装错误的基本码*/
    static final int BASE_INSTALL_ERROR = 4000;
    /**安装进行中*/
    static final int ERROR_INSTALL_RUNNING = BASE_INSTALL_ERROR + 1;
    /**apk文件不存在*/
    static final int ERROR_INSTALL_FAILED_FILE_NOT_EXIST = BASE_INSTALL_ERROR + 2;
    /**apk解析失败*/
    static final int ERROR_INSTALL_FAILED_INVALID_APK = BASE_INSTALL_ERROR + 3;
    /**apk未下载完成,不允许安装*/
    static final int ERROR_INSTALL_FAILED_FILE_NOT_DOWNLOAD_COMPLETE = BASE_INSTALL_ERROR + 4;
    /**apk未知错误*/
    static final int ERROR_INSTALL_FAILED_UNKNOWN_ERROR = BASE_INSTALL_ERROR + 5;
    /**installed package already exist*/
    static final int ERROR_INSTALL_FAILED_ALREADY_EXISTS = BASE_INSTALL_ERROR + 6;
    /**存储空间不足导致安装失败*/
    static final int ERROR_INSTALL_FAILED_INSUFFICIENT_STORAGE = BASE_INSTALL_ERROR + 7;
    
    /**
     * 检查版本更新
     * @param checkRequest 检查操作请求实体
     * @return
     */
    public abstract IManager checkAppVersion(final CheckManager.Request checkRequest);
    
    /**
     * 下载apk
     * @param downloadRequest 下载操作请求实体
     * @return
     */
    public abstract IDownloadManager downloadApk(final DownloadManager.Request downloadRequest);
    
    /**
     * Like the other two request methods, the implementation in AppUpgradeImpl returns null and
     * starts nothing when the request is null, so the result may be null.
     */
    public abstract IManager installApk(final InstallManager.Request installRequest);
    
    public abstract void onKeyUpgrade();
    
    /**
     * 获取VersionInfo实例
     * @return
     */
    public abstract IVersionInfo getVersionInfo();
}
