package com.zaltavia.statistics.task;

import android.content.Context;

import com.zaltavia.statistics.core.PreferenceOperator;
import com.zaltavia.statistics.core.listener.UploadListener;
import com.zaltavia.statistics.core.listener.UploadResultListener;
import com.zaltavia.statistics.util.Utils;

public class UploadTask extends BaseTask {
	Context context;
	PreferenceOperator config;
	boolean onMobileNetwork = false;
	int uploadLength = 0;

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

	private void loadDeviceIdIfImeiValid() {

		if (Utils.isValidImei(Utils.getImei())) {
			Utils.loadDeviceId(context);
		}

	}

	private void loadImeiIfInvalid() {

		if (Utils.isInvalidImei(Utils.getImei())) {
			Utils.loadImei(context);
		}
	}

	@Override
	protected void execute() {
		loadImeiIfInvalid();
		loadDeviceIdIfImeiValid();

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
