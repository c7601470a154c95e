package com.zaltavia.statistics.core.record;

import com.zaltavia.statistics.core.data.ReportParams;
import com.zaltavia.statistics.store.EventStore;

/**
 * A record the SDK makes itself (the installed-app list), one page of content each.
 */
public class UploadRecord extends ReportParams {

    public UploadRecord() {
        super(EventStore.TYPE_APP_LIST);
    }

    public void setEventName(String name) {
        values.put("name", name);
    }

    public void setTimestamp(long time) {
        values.put("start_time", time);
    }

    public void setSdkVersion(String sdkVersion) {
        values.put("sdk_version", sdkVersion);
    }

    public void setPageInfo(String pageInfo) {
        values.put("page_info", pageInfo);
    }

    public void setContent(String content) {
        values.put("content", content);
    }
}
