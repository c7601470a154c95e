/*
 * Checked exception for server data that cannot be parsed, and the constructor argument becomes
 * the message.
 */
package com.obtatec.appupgrade.jar.exception;

/** 服务器返回的数据无法解析 */
public class AppUpgradeParserException extends AppUpgradeException {
    private static final long serialVersionUID = 1L;

    public AppUpgradeParserException(String result) {
        super(result);
    }
}
