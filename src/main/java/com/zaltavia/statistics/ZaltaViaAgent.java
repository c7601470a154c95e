package com.zaltavia.statistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zaltavia.statistics.core.AppInfo;
import com.zaltavia.statistics.util.Logger;
import com.zaltavia.statistics.util.Utils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ZaltaViaAgent {
	private static final String TAG = ZaltaViaAgent.class.getSimpleName();

	private static AtomicBoolean sInitSuccess = new AtomicBoolean(false);
	private static AtomicBoolean sUploadWhenWifi = new AtomicBoolean(true);
	private static AtomicBoolean sUploadEnabledWhenDataConnection = new AtomicBoolean(
			true);

	private static void initApplicationContext(Context context) {
		Context application = context.getApplicationContext();
		if (application == null) {
			Logger.log(TAG, "application is null");
			AppInfo.init(context);
		} else {
			AppInfo.init(application);
		}
	}

	private static boolean isInitialized() {
		return sInitSuccess.get();
	}

	private static boolean isNotInitialized() {
		return !isInitialized();
	}

	private static void markInitialized() {
		sInitSuccess.set(true);
	}

	public static String getAppID() {
		return AppInfo.getAppId();
	}

	public static String getChannelID() {
		return AppInfo.getChannelId();
	}

	public static String getSDKVersion() {
		return AppInfo.getSdkVersion();
	}

	public static synchronized void init(Context context) {
		try {
			if (isInitialized()) {
				return;
			}
			init(context, "", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized void init(Context context, String appKey,
			String channel) {

		try {
			if (isInitialized()) {
				return;
			}

			if (context == null) {
				Logger.log(TAG, "init , context is null");
				return;
			}

			AppInfo.setAppId(appKey);
			AppInfo.setChannelId(channel);
			initApplicationContext(context);
			markInitialized();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isUploadEnabledWhenDataConnection() {
		return sUploadEnabledWhenDataConnection.get();
	}

	public static boolean isUploadEnabledWhenWifi() {
		return sUploadWhenWifi.get();
	}

	public static void onError(Context context, Throwable throwable) {
		try {
			if (isNotInitialized()) {
				Logger.log(TAG, "onError , SDK not initialized");
				return;
			}
			if (throwable == null) {
				Logger.log(TAG, "onError ,throwable is null");
				return;
			}
			AppInfo.getInstance().reportError(throwable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onEvent(Context context, String label) {
		onEvent(context, label, "");
	}

	public static void onEvent(Context context, String label, String action) {
		onEvent(context, label, action, null);
	}

	public static void onEvent(Context context, String label, String action,
			Map<String, Object> remark) {
		try {
			if (TextUtils.isEmpty(label)) {
				Logger.log(TAG, "onEvent , eventId is null");
				return;
			}

			if (isNotInitialized()) {
				Logger.log(TAG, "onEvent , SDK not initialized");
				return;
			}

			AppInfo.getInstance().onEvent(label, action, remark);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPageEnd(Activity activity, String pageName) {
		try {
			if (activity == null) {
				Logger.log(TAG, "onPageEnd , activity is null");
			} else if (TextUtils.isEmpty(pageName)) {
				Logger.log(TAG, "onPageEnd , pageName is null");
			} else if (isNotInitialized()) {
				Logger.log(TAG, Logger.prefix("onPageEnd") + "SDK not init");
			} else {
				AppInfo.getInstance().pageEnd(activity, pageName);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPageEnd(Context context, String pageName) {
		try {
			if (context == null) {
				Logger.log(TAG, "onPageEnd , context is null");
			} else if (TextUtils.isEmpty(pageName)) {
				Logger.log(TAG, "onPageEnd , pageName is null");
			} else if (isNotInitialized()) {
				Logger.log(TAG, Logger.prefix("onPageEnd") + "SDK not init");
			} else {

				if (context instanceof Activity) {
					AppInfo.getInstance().pageEnd((Activity) context, pageName);
				} else {
					AppInfo.getInstance().pageEnd(pageName);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPageStart(Activity activity, String pageName) {

		try {
			if (activity == null) {
				Logger.log(TAG, "onPageStart , activity is null");
			} else if (TextUtils.isEmpty(pageName)) {
				Logger.log(TAG, "onPageStart , pageName is null");
			} else if (isNotInitialized()) {
				Logger.log(TAG, Logger.prefix("onPageStart") + "SDK not init");
			} else {
				AppInfo.getInstance().pageStart(activity, pageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPageStart(Context context, String pageName) {
		try {

			if (context == null) {
				Logger.log(TAG, "onPageStart , context is null");
			} else if (TextUtils.isEmpty(pageName)) {
				Logger.log(TAG, "onPageStart , pageName is null");
			} else if (isNotInitialized()) {
				Logger.log(TAG, Logger.prefix("onPageStart") + "SDK not init");
			} else {

				if (context instanceof Activity) {
					AppInfo.getInstance().pageStart((Activity) context, pageName);
				} else {
					AppInfo.getInstance().pageStart(pageName);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	public static void onPause(Context context) {

		try {
			if (context == null) {
				Logger.log(TAG, "onPause , context is null");
			} else if (isNotInitialized()) {
				Logger.log(TAG, "onPause , SDK not initialized");
			} else {
				String className = Utils.getClassName(context);
				AppInfo.getInstance().pause(className);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	public static void onResume(Context context) {
		try {
			if (context == null) {
				Logger.log(TAG, "onResume , context is null");
			} else {
				init(context);
				String className = Utils.getClassName(context);
				AppInfo.getInstance().resume(className);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void setAssociateUserImprovementPlan(Context context,
			boolean mergeFlag) {
		try {

			if (isNotInitialized()) {
				Logger.log(TAG, Logger.prefix("setAssociateUserImprovementPlan")
						+ "SDK not init");
			} else {
				AppInfo.setAssociateUserImprovementPlan(mergeFlag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setContinueSessionMillis(long millis) {
		try {
			if (isNotInitialized()) {
				Logger.log(TAG, Logger.prefix("setContinueSessionMillis")
						+ "SDK not init");
			} else {
				AppInfo.getInstance().setContinueSessionMillis(millis);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setLocationEnabled(boolean flag) {
		try {
			if (isNotInitialized()) {
				Logger.log(TAG,
						Logger.prefix("setLocationEnabled") + "SDK not init");
			} else {
				AppInfo.getInstance().setLocationEnabled(flag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setReportUncaughtExceptions(boolean flag) {
		try {

			if (isNotInitialized()) {
				Logger.log(TAG, "setReportUncaughtExceptions , SDK not initialized");
			} else {
				Logger.debug(TAG, Logger.prefix("setReportUncaughtExceptions") + flag);
				AppInfo.getInstance().setReportUncaughtExceptions(flag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setUploadEnabledWhenDataConnection(boolean flag) {
		sUploadEnabledWhenDataConnection.set(flag);
	}

	public static void setUploadEnabledWhenWifi(boolean flag) {
		sUploadWhenWifi.set(flag);
	}

}
