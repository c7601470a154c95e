/*
 * Lists the outcomes an upgrade flow can report: three check results, five download-progress
 * states and fourteen specific error causes; the constants carry no fields, so callers tell them
 * apart by constant alone.
 */
package com.obtatec.dataghost.upgrade;

public enum UpgradeMsg {

    /* 检查升级结果 */
    UPGRADE_NO_NEW_VERSION,
    UPGRADE_WITH_NEW_VERSION,
    UPGRADE_NET_ERROR,
    /* 升级进度信息 */
    DOWNLOADING,
    ERROR_DOWNLOADING,
    DOWNLOAD_INTERRUPT,
    DOWNLOAD_PAUSED,
    DOWNLOAD_COMPLETE,
    /* 对应错误信息 */
    ERROR_UNKNOWN,
    ERROR_NET,
    ERROR_NET_CONNECT,
    ERROR_NOSPACE,
    ERROR_LOCAL_FILE_NOT_FOUND,
    ERROR_LOCAL_FILE_VERIFY_ERROR,
    ERROR_LOW_MEMORY,
    ERROR_PATCH_FILE_ERROR,
    ERROR_UPGRADING,
    ERROR_VERIFY_FILE_ERROR,
    ERROR_NO_SDCARD,
    ERROR_REMOTE_FILE_NOTFOUND,
    ERROR_INSTALL_FAILED_INVALID_APK,
    ERROR_INSTALL_FAILED_FILE_NOT_EXIST;
}
