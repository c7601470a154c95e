package com.zaltavia.statistics.core.listener;

import com.zaltavia.statistics.core.storage.EventDatabase;

public interface SyncConfigListener {

    void onConfigUpdated(EventDatabase config);

    void onNoUpdate();
}
