package com.zaltavia.statistics.task;

import android.content.Context;

import com.zaltavia.statistics.core.storage.DatabaseManager;
import com.zaltavia.statistics.core.storage.EventDatabase;
import com.zaltavia.statistics.core.listener.UploadListener;
import com.zaltavia.statistics.core.publicinfo.PublicInfo;
import com.zaltavia.statistics.core.publicinfo.PublicInfoProvider;
import com.zaltavia.statistics.core.PreferenceOperator;
import com.zaltavia.statistics.store.EventStore;
import com.zaltavia.statistics.util.DeviceInfo;
import com.zaltavia.statistics.util.DigestUtils;
import com.zaltavia.statistics.util.EncryptUtils;
import com.zaltavia.statistics.util.GzipUtils;
import com.zaltavia.statistics.util.Logger;
import com.zaltavia.statistics.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class UploadDataMaker extends BaseTask {

	private String lastPublicInfoDigest = "";

	private EventDatabase dbStore;
	private byte[] eventData;
	private Context context;
	private UploadListener callback;

	private byte[] publicInfo;
	private boolean includePublicInfo = true;
	private byte[] uploadData;
	private int totalLength = 0;

	public UploadDataMaker(Context context, UploadListener uploadCallback) {
		super();

		this.context = context;
		dbStore = DatabaseManager.getInstance(context).getEventDatabase();
		this.callback = uploadCallback;
	}

	private boolean isPublicInfoChanged(final byte[] publicInfo) {
		boolean changed = true;
		String digest = DigestUtils.digest(publicInfo);

		if (digest.equals(lastPublicInfoDigest)) {
			changed = Utils.isOutdated(context);
		} else {
			lastPublicInfoDigest = digest;
		}

		return changed;
	}

	private int computeTotalLength() {
		int length = 0;
		length += getPublicInfoLength();
		length += eventData.length;
		return length;
	}

	private int getPublicInfoLength() {
		return includePublicInfo ? publicInfo.length : 0;
	}

	private int getMinUploadSize() {
		int size = 0;

		if (DeviceInfo.isMobileNetwork(context)) {
			size = dbStore.getMobileMinUploadSize();
		} else if (DeviceInfo.isWifiNetwork(context)) {
			size = dbStore.getWifiMinUploadSize();
		}
		return size;
	}

	private int getMaxUploadSize() {
		int size = 0;

		if (DeviceInfo.isMobileNetwork(context)) {
			PreferenceOperator pref = PreferenceOperator.getInstance(context);
			int used = pref.getUploadedBytesToday();
			size = dbStore.getMobileMaxUploadSize() - used;
		} else if (DeviceInfo.isWifiNetwork(context)) {
			size = dbStore.getWifiMaxUploadSize();
		}
		return size;
	}

	private void prepareEventData() {
		int maxSize = getMaxUploadSize();

		maxSize *= 1.2f;
		maxSize -= getPublicInfoLength();

		Logger.debug("UploadDataMaker", Logger.prefix("prepareEventData")
				+ " maxSizeCanUpload = " + maxSize);
		eventData = EventStore.getInstance(context).readEventData(includePublicInfo, maxSize);
	}

	private boolean isSuitableData() {
		boolean result = false;

		if (eventData == null || eventData.length == 0) {
			return false;
		}

		boolean outdated = Utils.isOutdated(context);

		int totalLength = computeTotalLength();
		int minUploadSize = getMinUploadSize();
		if ((totalLength < minUploadSize) && !outdated) {
			Logger.debug("UploadDataMaker", Logger.prefix("isSuitableData")
					+ " totalLength = " + totalLength + " minSizeCanUpload = "
					+ minUploadSize);
		} else {
			result = true;
		}

		return result;
	}

	private void produceDataToUpload() throws IOException {
		int length = computeTotalLength();
		totalLength = length;
		ByteArrayOutputStream out = new ByteArrayOutputStream(length);

		Logger.debug("UploadDataMaker", Logger.prefix("produceDataToUpload")
				+ "totalLength = " + length);
		if (includePublicInfo) {
			out.write(publicInfo);
		}

		out.write(eventData);
		uploadData = out.toByteArray();
		uploadData = GzipUtils.compress(uploadData);

		uploadData = EncryptUtils.encrypt(uploadData);

		Logger.debug("UploadDataMaker", Logger.prefix("produceDataToUpload")
				+ "to upload length  = " + uploadData.length);

	}

	private void notifyCallbackSuccess() {
		if (callback != null) {

			if (includePublicInfo) {
				callback.onUploadFinished(uploadData, totalLength,
						lastPublicInfoDigest);
			} else {
				callback.onUploadFinished(uploadData, totalLength, null);
			}
		}
	}

	private void notifyCallbackFailure() {
		if (callback != null) {
			callback.onStart();
		}
	}

	private int preparePublicInfo() {
		int length = 0;

		publicInfo = PublicInfoProvider.getPublicInfo(context);

		if (isPublicInfoChanged(publicInfo)) {
			includePublicInfo = true;
			Logger.debug("UploadDataMaker", Logger.prefix("preparePublicInfo")
					+ " public info changed " + new PublicInfo(context));
			length = publicInfo.length;
		} else {
			includePublicInfo = false;
		}
		return length;
	}

	@Override
	protected void execute() {

		try {
			preparePublicInfo();
			prepareEventData();
			if (isSuitableData()) {
				produceDataToUpload();
				notifyCallbackSuccess();
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyCallbackFailure();

	}

	@Override
	protected void release() {

		context = null;
		dbStore = null;
		uploadData = null;
		callback = null;
	}
}
