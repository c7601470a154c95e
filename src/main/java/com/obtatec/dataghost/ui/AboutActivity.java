/*
 * Runs the about screen: a list whose rows at positions 0 to 3 open received data, app sharing or
 * the questions screen, or start an upgrade check, plus a label with the current version. Upgrade
 * results come back as messages on upgradeHandler, which is registered with the UpgradeManager
 * singleton after create and released on destroy. Each message is an Object array led by an
 * UpgradeMsg. It drives a check progress dialog, a download prompt, an install prompt and toasts,
 * and then reFresh sets the upgrade row's label from the manager's state. mCheckUpgradeBtEnabled
 * is the shared switch that keeps the upgrade row from starting a second check while a download
 * runs.
 */
package com.obtatec.dataghost.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtatec.dataghost.BaseActionBarActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.dialog.CustomDialog;
import com.obtatec.dataghost.dialog.CustomProgressDialog;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.ui.ReceiveDetailsActivity;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.util.AmiWifiUtil;
import com.obtatec.dataghost.share.ui.AppShareNaviActivity;
import com.obtatec.dataghost.ui.component.AboutListAdapter;
import com.obtatec.dataghost.upgrade.NewAppInfo;
import com.obtatec.dataghost.upgrade.UpgradeManager;
import com.obtatec.dataghost.upgrade.UpgradeMsg;
import com.obtatec.dataghost.upgrade.UpgradeNotification;
import com.obtatec.dataghost.upgrade.UpgradeState;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.DataGhostUtil;
import com.obtatec.dataghost.util.ExportUtil;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.ToastEnumUtil;

public class AboutActivity extends BaseActionBarActivity {
	private ListView mListView;
	private AboutListAdapter mAdapter;
	/**
	 * Set false by freshDownloading and by the install-failure redownload, set true by
	 * freshUnDownloading; while false, taps on the upgrade row are ignored.
	 */
	private boolean mCheckUpgradeBtEnabled = true;// 检查升级按钮是否处理enabled状态，默认true

	private TextView mCurrentVersionTv;
	/**
	 * List positions used by handleItemsEvent and as keys into the adapter's content map; note
	 * APP_SHARE is 1 and QUESTIONS is 2.
	 */
	private static final int RECEIVED_DATA = 0;
	private static final int QUESTIONS = 2;
	private static final int APP_SHARE = 1;
	private static final int UPGRADE = 3;
	private static final String TAG = "AboutActivity";

	/**
	 * Managed dialog ids for showDialog/removeDialog; the activity caches a created dialog per id,
	 * so removeDialog is what forces a fresh build.
	 */
	private static final int DIALOG_CHECK = 1;
	private static final int DIALOG_PREPARE_INSTALL = 2;
	private static final int DIALOG_PREPARE_DOWNLOAD = 3;

	@Override
	protected int getContentView() {
		return R.layout.about_layout;
	}

	@Override
	protected void getViews() {
		super.getViews();
		mListView = (ListView) findViewById(R.id.content_listview);
		mCurrentVersionTv = (TextView) findViewById(R.id.current_version_tv);
	}

	@Override
	protected void setContent() {
		mAdapter = new AboutListAdapter(this);
		mListView.setAdapter(mAdapter);
		mCurrentVersionTv.setText(DataGhostUtil.getVersionName());
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleItemsEvent(position);
			}
		});
		// A failure here is only logged, so the rest of the screen still works.
		try {
			ExportUtil.registView(findViewById(R.id.about_iv), this);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	protected void handleItemsEvent(int position) {
		switch (position) {
		case RECEIVED_DATA:
			// Opening the received list clears the stored AP records and the "new received app"
			// flag before the list starts.
			AmiWifiUtil.removeAmiApRecords();
			DataGhostApp.getGlobalSp().edit().putBoolean("new_received_app_exist", false).commit();
			Intent intent = new Intent(this, ReceiveDetailsActivity.class);
			intent.putExtra("isCountShow", false);
			startActivity(intent);
			break;
		case APP_SHARE:
			// The role is reset to UnAssign so the share flow starts without an old-phone or
			// new-phone role.
			DataGhostEnv.setDataGhostRole(DataGhostEnv.DataGhostRole.UnAssign);
			startActivity(new Intent(this, AppShareNaviActivity.class));
			break;
		case QUESTIONS:
			startActivity(new Intent(this, QuestionsActivity.class));
			break;
		case UPGRADE:
			// The progress dialog is shown before the check starts; handleCheck removes it when a
			// result arrives, and onResume removes it if the manager has already left the checking
			// state.
			if (mCheckUpgradeBtEnabled) {
				if (CommonUtil.hasNetwork()) {
					showDialog(DIALOG_CHECK);
					UpgradeManager.getInstance().checkUpgrade(null);
				} else {
					ToastEnumUtil.builder.displayShort(R.string.upgrade_error_net_connect);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void processAfterCreate() {
		super.processAfterCreate();
		// Registers this screen's handler alongside the notification's handler so check and
		// download results reach both.
		UpgradeManager.getInstance().init(upgradeHandler, UpgradeNotification.getInstance().getUpgradeHandler());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A closed screen takes no more upgrade results; a new one registers again on create.
		UpgradeManager.getInstance().release(upgradeHandler);
	}

	/**
	 * 升级相关消息接收
	 */
	private Handler upgradeHandler = new Handler() {

		// msg.obj must be an Object array with an UpgradeMsg at index 0, or the casts throw. Every
		// message goes through all four handlers; their switches cover separate UpgradeMsg values,
		// so only one acts. reFresh then runs for every message.
		@Override
		public void handleMessage(Message msg) {
			Object[] objs = (Object[]) msg.obj;
			UpgradeMsg upgradeMsg = (UpgradeMsg) objs[0];
			handleCheck(objs, upgradeMsg);
			handleDownLoading(objs, upgradeMsg);
			handleDownLoadResult(objs, upgradeMsg);
			handleInstallResult(objs, upgradeMsg);
			reFresh();
		}

		/**
		 * 安装是否成功的消息
		 * 
		 * @param objs
		 * @param upgradeMsg
		 */
		private void handleInstallResult(Object[] objs, UpgradeMsg upgradeMsg) {
			// A bad or missing package triggers a new download. reFresh runs right after and sets
			// the flag from the manager's state, so the row stays disabled only if that state is
			// downloading.
			switch (upgradeMsg) {
			case ERROR_INSTALL_FAILED_INVALID_APK:// 安装包无效
			case ERROR_INSTALL_FAILED_FILE_NOT_EXIST:// 安装包不存在
				ToastEnumUtil.builder.displayShort(R.string.error_install_failed_invalid_apk);
				mCheckUpgradeBtEnabled = false;
				UpgradeManager.getInstance().downLoadApk(); // 安装包无效或不存在时，
															// 重新下载apk
				break;
			}
		}

		/**
		 * 下载过程中的消息
		 * 
		 * @param objs
		 * @param upgradeMsg
		 */
		private void handleDownLoading(Object[] objs, UpgradeMsg upgradeMsg) {
			// 下载过程没有对话框提示
		}

		/**
		 * 检测升级结果的消息
		 * 
		 * @param objs
		 * @param upgradeMsg
		 */
		private void handleCheck(Object[] objs, UpgradeMsg upgradeMsg) {
			switch (upgradeMsg) {
			case UPGRADE_WITH_NEW_VERSION:
				// objs[1] must hold the NewAppInfo. It goes into the bundle under "newVersion",
				// the key onCreateDialog reads back.
				NewAppInfo newAppInfo = (NewAppInfo) objs[1];
				Bundle bundle = new Bundle();
				bundle.putSerializable("newVersion", newAppInfo);
				removeDialog(DIALOG_CHECK);
				removeDialog(DIALOG_PREPARE_DOWNLOAD); // built anew with this check's version
				showDialog(DIALOG_PREPARE_DOWNLOAD, bundle);
				break;

			case UPGRADE_NO_NEW_VERSION:
				ToastEnumUtil.builder.displayShort(R.string.upgrade_check_no_new_version);
				removeDialog(DIALOG_CHECK);
				break;

			case UPGRADE_NET_ERROR:
				ToastEnumUtil.builder.displayShort(R.string.upgrade_error_net_connect);
				removeDialog(DIALOG_CHECK);
				break;
			}
		}

		/**
		 * 下载apk结果
		 * 
		 * @param objs
		 * @param upgradeMsg
		 */
		private void handleDownLoadResult(Object[] objs, UpgradeMsg upgradeMsg) {
			// Only a network error and completion touch the check dialog; the two local-file
			// errors drop a pending install prompt, and the remaining cases only log.
			switch (upgradeMsg) {
			case ERROR_NET_CONNECT: // 网络异常
				ToastEnumUtil.builder.displayShort(R.string.upgrade_error_net_connect);
				removeDialog(DIALOG_CHECK);
				break;

			case DOWNLOAD_COMPLETE:
				LogUtil.i("已下载完成");
				removeDialog(DIALOG_CHECK);
				// Completion swaps the check dialog for the install prompt; building that prompt
				// also resets the upgrade row.
				showDialog(DIALOG_PREPARE_INSTALL);
				break;

			case ERROR_NOSPACE: // 空间不足
				ToastEnumUtil.builder.displayShort(R.string.upgrade_error_no_space);
				break;

			case ERROR_LOCAL_FILE_NOT_FOUND:
				LogUtil.e("升级文件找不到");
				removeDialog(DIALOG_PREPARE_INSTALL);
				break;

			case ERROR_LOCAL_FILE_VERIFY_ERROR:
				LogUtil.e("本地文件验证失败");
				removeDialog(DIALOG_PREPARE_INSTALL);
				break;

			case ERROR_NO_SDCARD: // 没有sd卡
				LogUtil.e("没有sd卡");
				break;

			case ERROR_UPGRADING:
				LogUtil.e("升级进行中");
				break;

			case ERROR_LOW_MEMORY: // 内存过低
				LogUtil.e("内存过低");
				break;
			case ERROR_VERIFY_FILE_ERROR:
				LogUtil.e("下载过程中出现异常");
				break;
			case ERROR_REMOTE_FILE_NOTFOUND:
			case ERROR_PATCH_FILE_ERROR:
				LogUtil.e("服务器异常，重新检查");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Builds the dialog for each id; DIALOG_PREPARE_DOWNLOAD needs args carrying "newVersion", and
	 * an unknown id yields null.
	 */
	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		NewAppInfo newAppInfo;
		CustomDialog.Builder dialogBuilder;

		switch (id) {
		case DIALOG_PREPARE_DOWNLOAD:
			newAppInfo = (NewAppInfo) args.getSerializable("newVersion");
			String currentVersion = getVersion();// 本地 版本
			String newVersion = newAppInfo.getNewVersion(); // 远程 版本
			// The size is in bytes, e.g. 5242880 bytes gives "5.00", shown as "5.00MB".
			String newVersionSize = getMBStringbyByte(newAppInfo.getNewVersionDownloadSize());
			String plainReleaseNote = newAppInfo.getReleaseNote();

			dialogBuilder = new CustomDialog.Builder(this);
			dialogBuilder.setTitle(R.string.upgrade_new_app_title);
			StringBuilder content = new StringBuilder();
			content.append(this.getString(R.string.upgrade_new_app_curr_version) + currentVersion);
			content.append("\n");
			content.append(this.getString(R.string.upgrade_new_app_remote_version) + newVersion);
			content.append("（" + this.getString(R.string.upgrade_new_app_size) + newVersionSize + "MB" + "）");
			content.append("\n");
			content.append("\n");
			// An empty release note leaves only the two version lines and blank lines.
			if (!CommonUtil.isEmpty(plainReleaseNote)) {
				content.append(plainReleaseNote);
			}
			dialogBuilder.setMessage(content.toString());
			dialogBuilder.setPositiveButton(R.string.upgrade_do_download, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The row switches to its downloading label and is disabled before the
					// download starts, so it can't launch another check.
					freshDownloading();
					UpgradeManager.getInstance().downLoadApk();
				}
			});
			dialogBuilder.setNegativeButton(R.string.upgrade_not_download_now, null);
			// Not cancelable, so the user must pick download or later.
			dialogBuilder.setCancelable(false);
			dialog = dialogBuilder.create();
			break;
		case DIALOG_PREPARE_INSTALL:
			// The download has ended by the time this prompt is built, so the row goes back to its
			// check label.
			freshUnDownloading();
			dialogBuilder = new CustomDialog.Builder(this);
			dialogBuilder.setTitle(R.string.upgrade_install_title);
			dialogBuilder.setMessage("" + getString(R.string.upgrade_install_prompt));
			dialogBuilder.setPositiveButton(R.string.upgrade_install_do_install, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UpgradeManager.getInstance().installApk(AboutActivity.this);
				}
			});
			dialogBuilder.setNegativeButton(R.string.upgrade_install_not_install_now,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 点击后什么都不做
						}
					});
			dialogBuilder.setCancelable(false);
			dialog = dialogBuilder.create();
			break;
		case DIALOG_CHECK:
			CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.upgrade_checking));
			progressDialog.show();
			progressDialog.setCancelable(false);
			break;
		}

		return dialog;
	}

	/**
	 * 单位换算
	 * 
	 * @param byteSize
	 * @return
	 */
	private String getMBStringbyByte(double byteSize) {
		// Divides by 1024 twice and keeps two decimals, e.g. 1572864 bytes gives "1.50";
		// String.format uses the default locale, so the decimal mark may be a comma.
		return String.format("%.2f", byteSize / 1024 / 1024);
	}

	/**
	 * Reads this package's versionName from PackageManager; returns null if the package lookup
	 * fails.
	 */
	private String getVersion() {
		String version = null;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
			LogUtil.d(TAG, "version=" + version);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(e);
		}
		return version;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If no check is running any more, any check dialog left from before the pause is removed;
		// errors from removeDialog are ignored.
		if (UpgradeManager.getInstance().getState() != UpgradeState.checking) {
			try {
				removeDialog(DIALOG_CHECK);
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void reFresh() {
		super.reFresh();
		UpgradeState state = UpgradeManager.getInstance().getState();
		if (state == UpgradeState.downloading) {
			freshDownloading();
		} else {
			freshUnDownloading();
		}
	}

	private void freshUnDownloading() {
		// The content map is keyed by list position, with a string resource id as the value;
		// notifyDataSetChanged redraws the row.
		mAdapter.getContentMap().put(UPGRADE, R.string.upgrade_btn_check_upgrade);
		mAdapter.notifyDataSetChanged();
		mCheckUpgradeBtEnabled = true;
	}

	private void freshDownloading() {
		mCheckUpgradeBtEnabled = false;
		mAdapter.getContentMap().put(UPGRADE, R.string.upgrade_btn_downloading);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public int getTitleId() {
		return R.string.about;
	}

	@Override
	protected void handleMessage(IMessage iMessage, Object data) {

	}
}
