package com.zaltavia.statistics.util;

import android.content.Context;

import com.zaltavia.statistics.core.AppInfo;
import com.zaltavia.statistics.core.record.ActivityRecord;

public class ActivityRecordFactory {

    public static ActivityRecord create(Context context, String activityName, String previousName,
            long startTimeMillis, boolean auto) {
        return new ActivityRecord(AppInfo.getInstance(context).getSessionId(), activityName,
                previousName, startTimeMillis, auto);
    }
}
