/*
 * Receives the outcome of filtering done before a transfer.
 */
package com.obtatec.dataghost.sdk.callback;

/**
 * 传输前过滤的结果回调
 */
public interface IAmiFilterListener {
    void onFilterSuccess();

    void onFilterFailed();
}
