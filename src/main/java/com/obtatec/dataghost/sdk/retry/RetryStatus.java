/*
 * Retry states; isRetrying ignores its receiver and is true only when its argument is
 * PREPARE_RETRY or RETRYING.
 */
package com.obtatec.dataghost.sdk.retry;

public enum RetryStatus {
    NIL, PREPARE_RETRY, RETRYING, RETRY_FAILED;

    public boolean isRetrying(RetryStatus retryStatus) {
        return RetryStatus.PREPARE_RETRY == retryStatus || RetryStatus.RETRYING == retryStatus;
    }
}
