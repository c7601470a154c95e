package com.zaltavia.statistics.task;

import com.zaltavia.statistics.ZaltaViaAgent;
import com.zaltavia.statistics.core.storage.EventDatabase;
import com.zaltavia.statistics.core.listener.HttpResponseHandler;
import com.zaltavia.statistics.core.listener.SyncConfigListener;
import com.zaltavia.statistics.util.HttpUtils;
import com.zaltavia.statistics.util.Utils;

import java.io.InputStream;

import org.apache.http.client.methods.HttpPost;

public class SyncConfigTask extends BaseTask {
	static final String TAG = SyncConfigTask.class.getSimpleName();

	EventDatabase configStore;

	private int version;

	private SyncConfigListener callback;

	private HttpResponseHandler listener = new SyncConfigResponseHandler(this);

	boolean hasUpdate = false;

	public SyncConfigTask(SyncConfigListener callback, int version) {
		super();
		this.callback = callback;
		this.version = version;
	}

	private InputStream fetchUrl(String url) {
		HttpPost post = new HttpPost(url);

		HttpUtils.execute(post, listener);
		return null;

	}

	final void notifyCallback() {
		if (callback != null) {
			if (hasUpdate) {
				callback.onConfigUpdated(configStore);
			} else {
				callback.onNoUpdate();
			}
		}
	}

	private String buildSyncUrl() {

		return new StringBuffer().append(getSyncBaseUrl())
				.append("?v=" + version).append("&vno=5")
				.append("&appkey=" + ZaltaViaAgent.getAppID())
				.append("&imei=" + Utils.getImei()).toString();

	}

	private String getSyncBaseUrl() {

		return Utils.isTestMode() ? "http://test1.analytics.example/stats/sysncfg"
				: "http://stats.analytics.example/stats/sysncfg";

	}

	@Override
	protected void execute() {
		startSync();
	}

	@Override
	protected void release() {
		callback = null;
		configStore = null;
		listener = null;

	}

	public void startSync() {
		fetchUrl(buildSyncUrl());

	}

}
