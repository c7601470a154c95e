/*
 * Checked exception carrying the TransportError that stopped a transfer, read with getError,
 * alongside a free-text message.
 */
package com.obtatec.dataghost.sdk.exception;

import com.obtatec.dataghost.sdk.env.AmiError;

/**
 * 传输失败，带停止的原因（本机或对方停止，或网络断开）
 */
public class AmiTransportException extends Exception {
    private final AmiError.TransportError error;

    public AmiTransportException(AmiError.TransportError error, String msg) {
        super(msg);
        this.error = error;
    }

    public AmiError.TransportError getError() {
        return error;
    }
}
