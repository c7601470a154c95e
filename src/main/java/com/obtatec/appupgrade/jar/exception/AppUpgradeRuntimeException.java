/*
 * Unchecked exception for a call made the wrong way or in the wrong state.
 */
package com.obtatec.appupgrade.jar.exception;

/** 调用方式或状态错误 */
public class AppUpgradeRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public AppUpgradeRuntimeException(String message) {
        super(message);
    }
}
