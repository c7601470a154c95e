/*
 * Checked exception that carries only a message and adds no behavior.
 */
package com.obtatec.dataghost.sdk.exception;

public class BreakAndRetryException extends Exception {

    public BreakAndRetryException(String msg) {
        super(msg);
    }
}
