/*
 * Maps the record type codes 0 to 3 to display names; EVENT_TYPES lists the same four codes.
 */
package com.zaltavia.statistics.core;

public final class EventType {
    public static final int[] EVENT_TYPES = new int[] {
            0, 1, 2, 3 };
    
    public static final String getEventName(int type) {
        // Any code outside 0 to 3 falls through to this default.
        String result = "unknow";
        switch (type) {
            case 0:
                return "SESSION";
            case 1:
                return "ACTIVITY";
            case 2:
                return "APP_EVENT";
            case 3:
                return "EXCEPTION";
        }
        return result;
    }
}
