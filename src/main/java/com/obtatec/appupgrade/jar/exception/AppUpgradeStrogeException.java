/*
 * Checked exception for storage failures that keeps a numeric code and also puts it in the
 * message. Callers can branch on getErrorCode without parsing text.
 */
package com.obtatec.appupgrade.jar.exception;

/** 存储错误：10 目录无法创建，11 空间不足 */
public class AppUpgradeStrogeException extends AppUpgradeException {
    private static final long serialVersionUID = 1L;
    private final int mErrorCode;

    public AppUpgradeStrogeException(int errorCode) {
        super("storage error " + errorCode);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
