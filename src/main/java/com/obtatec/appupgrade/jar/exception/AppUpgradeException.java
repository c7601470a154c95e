/*
 * Root checked exception of the library, whose subclasses pass their message straight through.
 */
package com.obtatec.appupgrade.jar.exception;

/** 升级库的受检异常基类 */
public class AppUpgradeException extends Exception {
    private static final long serialVersionUID = 1L;

    public AppUpgradeException(String message) {
        super(message);
    }
}
