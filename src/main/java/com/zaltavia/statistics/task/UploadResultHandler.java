package com.zaltavia.statistics.task;

import com.zaltavia.statistics.core.listener.UploadResultListener;
import com.zaltavia.statistics.store.EventStore;
import com.zaltavia.statistics.util.Logger;

/**
 * After a 901 the sent records go and the upload is booked (time, mobile bytes, public-info
 * digest). A 900 (delay), a failure or a network error keeps the records for the next upload.
 */
class UploadResultHandler implements UploadResultListener {
    final UploadTask task;

    UploadResultHandler(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        task.config.setPreviousUploadTime(System.currentTimeMillis());
        if (task.onMobileNetwork) {
            // sent over mobile data
            task.config.addUploadedBytesByGprs(task.uploadLength);
        }
        if (task.cacheKey != null) {
            task.config.setPublicInfoMd5(task.cacheKey);
        }
        EventStore.getInstance(task.context).deleteSent();
    }

    @Override
    public void onDelayed() {
        Logger.debug("UploadResultHandler", "server asks to upload later");
    }

    @Override
    public void onFailure(int resultCode) {
        Logger.debug("UploadResultHandler", "upload failed, status " + resultCode);
    }

    @Override
    public void onNetworkError() {
        Logger.debug("UploadResultHandler", "upload failed, network error");
    }
}
