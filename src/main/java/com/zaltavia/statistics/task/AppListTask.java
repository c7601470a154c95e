package com.zaltavia.statistics.task;

import android.content.Context;

import com.zaltavia.statistics.core.record.UploadRecord;
import com.zaltavia.statistics.exception.StatsException;
import com.zaltavia.statistics.store.EventStore;
import com.zaltavia.statistics.util.InstalledAppInfo;
import com.zaltavia.statistics.util.AppInfoUtils;
import com.zaltavia.statistics.util.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListTask extends BaseTask {
	private Context context;

	public AppListTask(Context context) {
		super();
		this.context = context;
	}

	private JSONObject buildAppInfoJson(List<InstalledAppInfo> list, int i) {
		JSONObject appJson = new JSONObject();

		InstalledAppInfo appInfo = list.get(i);
		try {
			appJson.put("apn", appInfo.getAppName());
			appJson.put("pn", appInfo.getPackageName());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return appJson;
	}

	private void sendAppList(UploadRecord appListRecord,
			JSONArray appListContentJA) {
		String jsonString = appListContentJA.toString();
		appListRecord.setContent(Utils.limitLength(jsonString, jsonString.length()));
		EventStore.getInstance(context).saveRecord(appListRecord);
	}

	private boolean hasItems(int size) {
		return (size != 0);
	}

	private boolean isPageBoundary(int i) {
		return (i % 30) == 0;
	}

	private UploadRecord createAppListRecord() {
		UploadRecord record = new UploadRecord();
		record.setEventName("ZaltaViaAppList");

		Utils.fillDeviceInfo(record, context);
		record.setTimestamp(System.currentTimeMillis());

		String sdkv = null;
		try {
			sdkv = com.zaltavia.statistics.core.AppInfo.getInstance().getCurrentSdkVersion();
		} catch (StatsException ignoreExp) {
		}
		record.setSdkVersion(sdkv);
		return record;
	}

	@Override
	protected void execute() {
		int page = 0;
		final int thresholdSize = 30;

		List<InstalledAppInfo> apps = AppInfoUtils.getInstalledApps(context);
		final int appListSize = apps.size();

		if (!hasItems(appListSize)) {
			return;
		}

		UploadRecord appListRecord = createAppListRecord();

		JSONArray appListContentJA = new JSONArray();
		int total = ((appListSize - 1) / thresholdSize) + 1;

		// The app list is split into pages of 30 entries, each saved as "total-page"
		for (int i = 0; i < appListSize; i++) {
			if (isPageBoundary(i)) {

				if (hasItems(page)) {
					sendAppList(appListRecord, appListContentJA);

					appListContentJA = new JSONArray();

				}

				page++;
				appListRecord.setPageInfo(total + "-" + page);

			}

			appListContentJA.put(buildAppInfoJson(apps, i));
			if (i == appListSize - 1) {
				sendAppList(appListRecord, appListContentJA);
			}

		}

	}

	@Override
	protected void release() {

	}
}
