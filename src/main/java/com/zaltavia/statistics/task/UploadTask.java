package com.zaltavia.statistics.task;

import android.content.Context;

import com.zaltavia.statistics.core.PreferenceOperator;
import com.zaltavia.statistics.core.listener.UploadListener;
import com.zaltavia.statistics.core.listener.UploadResultListener;
import com.zaltavia.statistics.util.Utils;

public class UploadTask extends BaseTask {
	Context context;
	PreferenceOperator config;
	boolean dataChanged = false;
	int lastResultCode = 0;

	String cacheKey;

	private UploadListener uploadCallback = new UploadCallback(this);
	UploadResultListener uploadWorkerListener = new UploadResultHandler(this);

	public UploadTask(Context context) {
		this.context = context;
		this.config = PreferenceOperator.getInstance(context);
	}

	private void runAppListTask() {
		new AppListTask(context).run();
	}

	private boolean shouldSendAppList() {
		return Utils.isOutdated(context);
	}

	private void syncConfigIfNeeded() {

		if (Utils.isValidImei(Utils.getImei())) {
			Utils.loadDeviceId(context);
		}

	}

	private void resetUploadFlags() {

		if (Utils.isInvalidImei(Utils.getImei())) {
			Utils.loadImei(context);
		}
	}

	@Override
	protected void execute() {
		resetUploadFlags();
		syncConfigIfNeeded();

		if (shouldSendAppList()) {
			runAppListTask();
		}
		new UploadDataMaker(context, uploadCallback).run();
	}

	@Override
	protected void release() {

		uploadCallback = null;
		uploadWorkerListener = null;
		context = null;
		cacheKey = null;
	}

}
