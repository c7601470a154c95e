package com.zaltavia.statistics.task;

import com.zaltavia.statistics.core.AppInfo;
import com.zaltavia.statistics.core.listener.UploadListener;
import com.zaltavia.statistics.exception.StatsException;
import com.zaltavia.statistics.util.DeviceInfo;

class UploadCallback extends UploadListener {
	final UploadTask task;

	UploadCallback(UploadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onUploadFinished(byte[] data, int length, String digest) {
		boolean withCacheKey = (digest != null);

		if (DeviceInfo.isMobileNetwork(task.context)) {
			task.onMobileNetwork = true;
		}
		task.uploadLength = length;
		task.cacheKey = digest;

		try {
			boolean canUpload = AppInfo.getInstance().isUploadAllowed();
			if (canUpload) {
				new UploadWorker(data, withCacheKey, task.uploadWorkerListener)
						.run();
			}
		} catch (StatsException e) {
			e.printStackTrace();
		}
	}

}
