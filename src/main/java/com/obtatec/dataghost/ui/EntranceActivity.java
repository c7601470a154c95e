/*
 * Serves as the transfer entry screen: the user picks new phone, which searches as a client, or
 * old phone, which waits as a host, or opens data erasing or the about screen. On create it asks
 * for the required runtime permissions and closes if any are denied. It also shows a welcome
 * prompt until the user has chosen to remember it. The old-phone path needs permission to write
 * system settings; without it, a dialog sends the user to the system page, and onActivityResult
 * continues the old-phone path once access is granted. Destroying the screen tears down the SDK
 * through BasicSDKManager.
 */
package com.obtatec.dataghost.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtatec.dataghost.BaseActionBarActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.eraser.ui.PubErMainActivity;
import com.obtatec.dataghost.exchange.mgr.BasicSDKManager;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.exchange.ui.FindPhonesActivity;
import com.obtatec.dataghost.exchange.ui.WaitPhonesActivity;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.env.DebugHelper;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.RuntimePermissionsManager;

/*
 * 迁移入口页面
 */
public class EntranceActivity extends BaseActionBarActivity {

	private static final int DIALOG_TYPE_ACCESS_AP = 1;
	private static final int DIALOG_TYPE_ACCESS_WIFI = 2;
	private static final int DIALOG_TYPE_ERASE_DATA = 3;
	/**
	 * Request code that onRequestPermissionsResult checks to recognize this screen's own
	 * permission request.
	 */
	private static final int REQUIRED_PERMISSIONS_REQUEST_CODE = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Permissions are requested only when the platform needs runtime grants and some required
		// ones are still missing.
		if (RuntimePermissionsManager.isBuildSysNeedRequiredPermissions() && RuntimePermissionsManager.hasNeedRequiredPermissions(this)) {
			LogUtil.i("need required permission.");
			RuntimePermissionsManager.requestRequiredPermissions(this, REQUIRED_PERMISSIONS_REQUEST_CODE);
		}
		// The welcome prompt shows on every create until "allow_comein_ami" is stored as true.
		if (!DataGhostApp.getGlobalSp().getBoolean("allow_comein_ami", false)) {
			showPermissionsPromptDialog();
		}
	}

	private boolean isRequestPermissionsResult(int requestCode) {
		return REQUIRED_PERMISSIONS_REQUEST_CODE == requestCode;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (isRequestPermissionsResult(requestCode)) {
			// Any denied required permission closes the entry screen.
			if (RuntimePermissionsManager.hasDeniedPermissions(permissions, grantResults)) {
                finish();
            }
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.pub_entrance_activity;
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		findViewById(R.id.i_am_new_mobile_bt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleNewPhone();
			}
		});

		findViewById(R.id.i_am_old_mobile_bt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without write-settings access the old-phone flow waits for the settings page;
				// otherwise it starts at once.
				if (!isCanWriteSettings()) {
					showWriteSettingsDialog();
				} else {
					handleOldPhone();
				}
			}
		});
		findViewById(R.id.eraser_data_thorough_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action string is set, but setClass makes the intent explicit to
				// PubErMainActivity.
				startActivity(new Intent("com.obtatec.dataghost.eraser.ErMain").setClass(EntranceActivity.this, PubErMainActivity.class));
			}
		});
		findViewById(R.id.action_bar_right_icon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(EntranceActivity.this, AboutActivity.class));
			}
		});
	}

	@Override
	protected void processAfterCreate() {
		DebugHelper.debugModePromt();
	}

	private void showPermissionsPromptDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.welcome_ami_prompt);
		builder.setCancelable(false);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View dialogContentView = layoutInflater.inflate(R.layout.pub_dialog_content_layout, null);

		final TextView msgTv = (TextView) dialogContentView.findViewById(R.id.msg_tv);
		final CheckBox rember_cb = (CheckBox) dialogContentView.findViewById(R.id.rember_cb);
		msgTv.setText(R.string.prompt_content);
		builder.setPositiveButton(R.string.continue_work, new DialogInterface.OnClickListener() {
			// 提示对话框的“继续”按钮事件处理
			public void onClick(DialogInterface dialog, int which) {
				// Only a ticked box stores the choice; otherwise the prompt returns on the next
				// create.
				if (rember_cb.isChecked()) {
					DataGhostApp.getGlobalSp().edit().putBoolean("allow_comein_ami", true).commit();
				}
				dialog.cancel();
			}
		});
		builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
				// 提示对话框的“退出”按钮事件处理
				finish();
			}
		});
		builder.setView(dialogContentView);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Marks this device as the old phone, starts a new session and opens the waiting screen. The
	 * host manager is initialized with the AMI SDK type before startHost is called.
	 */
	public void handleOldPhone() {
		DataGhostEnv.setDataGhostRole(DataGhostEnv.DataGhostRole.OldPhone);
		AmiCommonUtil.increaseSession();
		startActivity(new Intent(this, WaitPhonesActivity.class));
		DataGhostApp.getSoundManager().setNeedPlay(true);
		HostConnectManager.getInstance().init(SDKConfig.SdkType.AMI);
		HostConnectManager.getInstance().startHost();
	}

	public void handleNewPhone() {
		DataGhostEnv.setDataGhostRole(DataGhostEnv.DataGhostRole.NewPhone);
		AmiCommonUtil.increaseSession();
		Intent intent = new Intent(this, FindPhonesActivity.class);
		// NO_HISTORY keeps the search screen off the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
		DataGhostApp.getSoundManager().setNeedPlay(true);
		ClientConnectManager.getInstance().startClient();
	}

	@Override
	protected void handleMessage(IMessage message, Object data) {
	}

	@Override
	public int getTitleId() {
		return R.string.entrance_title;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tearing down the SDK here ends any host or client started from this screen.
		BasicSDKManager.getInstance().destorySDK();
	}

	private void showWriteSettingsDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		dialog.setCancelable(false);
		dialog.setTitle(R.string.write_setting_prompt_title);
		dialog.setMessage(R.string.write_setting_prompt_message);
		dialog.setPositiveButton(R.string.setting_go, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startWriteSettings();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Settings.System.canWrite exists only from API 23; on older platforms the call fails, the
	 * Throwable is caught, and true is returned so the old-phone flow goes on.
	 */
	public boolean isCanWriteSettings() {
		try {
			return Settings.System.canWrite(this);
		} catch (Exception e) {
		} catch (Throwable throwable) {
		}
		return true;
	}

	private void startWriteSettings() {
		// Opens the system write-settings page for this package; request code 200 is matched in
		// onActivityResult.
		Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
		startActivityForResult(intent, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The settings page gives no result code: the old-phone flow starts only if the user
		// granted write-settings access there.
		if (requestCode == 200 && isCanWriteSettings()) {
			handleOldPhone();
		}
	}
}
