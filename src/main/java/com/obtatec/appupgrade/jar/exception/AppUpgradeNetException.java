/*
 * Checked exception that HttpHelper throws for an IOException and for any status of 400 or above.
 */
package com.obtatec.appupgrade.jar.exception;

/** 网络请求失败（连接失败或服务器返回错误码） */
public class AppUpgradeNetException extends AppUpgradeException {
    private static final long serialVersionUID = 1L;

    public AppUpgradeNetException(String message) {
        super(message);
    }
}
