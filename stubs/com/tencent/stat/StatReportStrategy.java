package com.tencent.stat;

/**
 * Stand-in for the Tencent MTA SDK's report strategy.
 */
public enum StatReportStrategy {
    ONLY_WIFI
}
