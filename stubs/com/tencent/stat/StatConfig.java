package com.tencent.stat;

/**
 * Stand-in for the Tencent MTA SDK's settings: records the strategy it is given.
 */
public class StatConfig {

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        StatService.record("setStatSendStrategy " + strategy);
    }
}
