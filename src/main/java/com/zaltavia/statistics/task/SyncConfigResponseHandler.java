package com.zaltavia.statistics.task;

import com.zaltavia.statistics.core.listener.HttpResponseHandler;
import com.zaltavia.statistics.core.storage.EventDatabase;
import com.zaltavia.statistics.util.Logger;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The answer of the config sync: header "status" 901 with the new config as JSON in the body
 * (see EventDatabase.fromJson); any other status, or no answer, means no update.
 */
class SyncConfigResponseHandler extends HttpResponseHandler {
    final SyncConfigTask task;

    SyncConfigResponseHandler(SyncConfigTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onFailure(Exception exp) {
        Logger.error(SyncConfigTask.TAG, Logger.prefix("onFailure") + exp);
        task.hasUpdate = false;
        task.notifyCallback();
    }

    @Override
    public void onSuccess(HttpResponse response) {
        try {
            Header status = response.getFirstHeader("status");
            if (status != null && "901".equals(status.getValue()) && response.getEntity() != null) {
                JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
                task.configStore = EventDatabase.fromJson(json);
                task.hasUpdate = true;
            }
        } catch (Exception e) {
            Logger.error(SyncConfigTask.TAG, Logger.prefix("onSuccess") + e);
            task.hasUpdate = false;
        }
        task.notifyCallback();
    }
}
