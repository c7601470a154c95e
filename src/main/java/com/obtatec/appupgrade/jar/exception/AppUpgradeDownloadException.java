/*
 * Checked exception for a download that stops early, and it carries only a message.
 */
package com.obtatec.appupgrade.jar.exception;

/** 下载过程中止（状态改变、任务取消或文件被删除） */
public class AppUpgradeDownloadException extends AppUpgradeException {
    private static final long serialVersionUID = 1L;

    public AppUpgradeDownloadException(String message) {
        super(message);
    }
}
