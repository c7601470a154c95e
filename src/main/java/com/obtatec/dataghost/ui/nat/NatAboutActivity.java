/*
 * Builds the About screen: a list of actions, the current version text, and the app's upgrade flow
 * driven through UpgradeManager. Tapping the upgrade item opens a checking dialog and starts a
 * check. Results come back as messages to upgradeHandler, which swaps between the checking,
 * download-offer and install dialogs and then calls reFresh. reFresh and the two fresh methods
 * keep the upgrade item's label and mCheckUpgradeBtEnabled in step with the manager's state. The
 * handler is registered in processAfterCreate and released in onDestroy, so upgrade results reach
 * this screen only while it exists.
 */
package com.obtatec.dataghost.ui.nat;

import amigoui.app.AmigoAlertDialog;
import amigoui.app.AmigoProgressDialog;
import amigoui.widget.AmigoListView;
import amigoui.widget.AmigoTextView;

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

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.exchange.ui.nat.NatReceiveDetailsActivity;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.nat.NatBaseActivity;
import com.obtatec.dataghost.sdk.util.AmiWifiUtil;
import com.obtatec.dataghost.share.ui.nat.NatAppShareNaviActivity;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.ui.component.nat.NatAboutListAdapter;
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
import com.obtatec.feedback.FeedbackApi;

public class NatAboutActivity extends NatBaseActivity {
    /**
     * Dialog ids for showDialog and removeDialog. The platform builds each id's dialog once
     * through onCreateDialog and reuses it until removeDialog drops it.
     */
    private static final int DIALOG_CHECK = 1;
    private static final int DIALOG_PREPARE_INSTALL = 2;
    private static final int DIALOG_PREPARE_DOWNLOAD = 3;
    private static final String TAG = "AboutActivity";
    /**
     * Gates handleUpgrade. freshDownloading clears it so a tap during a download starts no second
     * check, and freshUnDownloading sets it back to true.
     */
    private boolean mCheckUpgradeBtEnabled = true;
    private AmigoListView mListView;
    private AmigoTextView mCurrentVersionTv;
    private NatAboutListAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.nat_about_layout;
    }

    @Override
    protected int getTitleId() {
        return R.string.about;
    }

    @Override
    protected void getViews() {
        mListView = (AmigoListView) findViewById(R.id.content_listview);
        mCurrentVersionTv = (AmigoTextView) findViewById(R.id.current_version_tv);
    }

    @Override
    protected void setContent() {
        mAdapter = new NatAboutListAdapter(this);
        mListView.setAdapter(mAdapter);
        mCurrentVersionTv.setText(DataGhostUtil.getVersionName());
    }

    @Override
    protected void setListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                // Items are told apart only by their display text, so the adapter's strings must
                // match the resource strings tested in handleItemsEvent.
                handleItemsEvent((String) mAdapter.getItem(position));
            }
        });
        // A failure to register the logo view is only logged, so the screen still opens.
        try {
            ExportUtil.registView(findViewById(R.id.about_iv), this);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Compares the tapped text with each localized string in turn; text that matches none of them
     * does nothing.
     */
    protected void handleItemsEvent (String name) {
        if (getString(R.string.received_app).equals(name)) {
            handleReceiveData();
        } else if (getString(R.string.install_ami_exchange).equals(name)) {
            handleAppShare();
        } else if (getString(R.string.question).equals(name)) {
            handleQuestions();
        } else if (getString(R.string.user_feedback).equals(name)) {
            handleFeedBack();
        } else if (getString(R.string.inspect_update).equals(name)) {
            handleUpgrade();
        }
    }

    private void handleUpgrade () {
        StaticCreator.getStaticImpl().submitEvent("updateClick");
        // While the flag is false, taps are ignored without any message to the user.
        if (mCheckUpgradeBtEnabled) {
            if (CommonUtil.hasNetwork()) {
                // The checking dialog goes up before the check starts, and the result message
                // later removes it.
                showDialog(DIALOG_CHECK);
                UpgradeManager.getInstance().checkUpgrade("preset");
            } else {
                ToastEnumUtil.builder.displayShort(R.string.upgrade_error_net_connect);
            }
        }
    }

    private void handleFeedBack () {
        try {
            // Any failure while creating or opening feedback is only logged, and the tap has no
            // other effect.
            FeedbackApi fba = FeedbackApi.createFeedbackApi(this);
            fba.gotoFeedback(this);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private void handleQuestions () {
        StaticCreator.getStaticImpl().submitEvent("questionClick");
        startActivity(new Intent(this, NatQuestionsActivity.class));
    }

    private void handleAppShare () {
        StaticCreator.getStaticImpl().submitEvent("forOtherClick");
        Intent intent = new Intent(this, NatAppShareNaviActivity.class);
        intent.putExtra("Activity_From", "About");
        startActivity(intent);
    }
    private void handleReceiveData () {
        StaticCreator.getStaticImpl().submitEvent("browserClick");
        AmiWifiUtil.removeAmiApRecords();
        // The new-apps flag is cleared with commit, which writes synchronously, so it is already
        // stored as false before the details screen starts.
        DataGhostApp.getGlobalSp().edit().putBoolean("new_received_app_exist", false).commit();
        Intent intent = new Intent(this, NatReceiveDetailsActivity.class);
        intent.putExtra("isCountShow", false);
        startActivity(intent);
    }

    @Override
    protected void processAfterCreate () {
        super.processAfterCreate();
        // Registers this screen's handler with the manager, together with the notification's
        // handler; results for this screen arrive on upgradeHandler.
        UpgradeManager.getInstance().init(upgradeHandler,
                UpgradeNotification.getInstance().getUpgradeHandler());
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // A closed screen takes no more upgrade results; a new one registers again on create.
        UpgradeManager.getInstance().release(upgradeHandler);
    }

    /**
     * The handler is created while the activity is constructed, so it is bound to the main looper
     * and handleMessage runs on the UI thread.
     */
    private Handler upgradeHandler = new Handler() {

        @Override
        public void handleMessage (Message msg) {
            // msg.obj must be an Object[] whose first element is the UpgradeMsg, and some codes
            // also carry data at index 1. Each helper switches on the same value and ignores codes
            // that are not its own, so every message passes through all four helpers and then
            // reFresh.
            Object[] objs = (Object[]) msg.obj;
            UpgradeMsg upgradeMsg = (UpgradeMsg) objs[0];
            handleCheck(objs, upgradeMsg);
            handleDownLoading(objs, upgradeMsg);
            handleDownLoadResult(objs, upgradeMsg);
            handleInstallResult(objs, upgradeMsg);
            reFresh();
        }

        // An invalid or missing APK is downloaded again at once. The flag is cleared here, but the
        // reFresh that follows sets it again from the manager's state.
        private void handleInstallResult (Object[] objs, UpgradeMsg upgradeMsg) {
            switch (upgradeMsg) {
            case ERROR_INSTALL_FAILED_INVALID_APK:
            case ERROR_INSTALL_FAILED_FILE_NOT_EXIST:
                ToastEnumUtil.builder.displayShort(R.string.error_install_failed_invalid_apk);
                mCheckUpgradeBtEnabled = false;
                UpgradeManager.getInstance().downLoadApk();
                break;
            default:
                break;
            }
        }

        private void handleCheck (Object[] objs, UpgradeMsg upgradeMsg) {
            switch (upgradeMsg) {
            case UPGRADE_WITH_NEW_VERSION:
                // For this code objs[1] holds the NewAppInfo, stored under the same key that
                // onCreateDialog reads.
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
            default:
                break;
            }
        }

        private void handleDownLoading (Object[] objs, UpgradeMsg upgradeMsg) {
        }

        private void handleDownLoadResult (Object[] objs, UpgradeMsg upgradeMsg) {
            switch (upgradeMsg) {
            case DOWNLOAD_COMPLETE:
                // The install dialog is not removed first, so after the first completion the
                // cached dialog is shown again and onCreateDialog is not called for it.
                LogUtil.i("已下载完成");
                removeDialog(DIALOG_CHECK);
                showDialog(DIALOG_PREPARE_INSTALL);
                break;
            case ERROR_NET_CONNECT:
                ToastEnumUtil.builder.displayShort(R.string.upgrade_error_net_connect);
                removeDialog(DIALOG_CHECK);
                break;
            case ERROR_NOSPACE:
                ToastEnumUtil.builder.displayShort(R.string.upgrade_error_no_space);
                break;
            // A missing or unverifiable local file drops the install prompt, because there is no
            // valid file left to install.
            case ERROR_LOCAL_FILE_NOT_FOUND:
                LogUtil.e("升级文件找不到");
                removeDialog(DIALOG_PREPARE_INSTALL);
                break;
            case ERROR_LOCAL_FILE_VERIFY_ERROR:
                LogUtil.e("本地文件验证失败");
                removeDialog(DIALOG_PREPARE_INSTALL);
                break;
            // These codes are only logged; dialogs and button state are left to the reFresh that
            // follows.
            case ERROR_LOW_MEMORY:
                LogUtil.e("内存过低");
                break;
            case ERROR_PATCH_FILE_ERROR:
                LogUtil.e("服务器异常，重新检查");
                break;
            case ERROR_UPGRADING:
                LogUtil.e("升级进行中");
                break;
            case ERROR_VERIFY_FILE_ERROR:
                LogUtil.e("下载过程中出现异常");
                break;
            case ERROR_NO_SDCARD:
                LogUtil.e("没有sd卡");
                break;
            case ERROR_REMOTE_FILE_NOTFOUND:
                LogUtil.e("服务器异常，重新检查");
                break;
            default:
                break;
            }
        }

    };

    /**
     * Messages from the base class are ignored; upgrade events arrive only through upgradeHandler.
     */
    @Override
    protected void handleMessage (IMessage msg, Object data) {
    }

    @Override
    public Dialog onCreateDialog (int id, Bundle args) {
        AmigoAlertDialog dialog = null;
        switch (id) {
        case DIALOG_CHECK:
            // The dialog is shown here and made non-cancelable, so it stays up until a result
            // message or onResume removes it.
            AmigoProgressDialog progressDialog = new AmigoProgressDialog(this);
            dialog = progressDialog;
            progressDialog.setMessage(getString(R.string.upgrade_checking));
            progressDialog.show();
            progressDialog.setCancelable(false);
            break;
        case DIALOG_PREPARE_INSTALL:
            // Reaching the install prompt means the download has ended, so the upgrade item goes
            // back to its check label and is enabled again.
            freshUnDownloading();
            AmigoAlertDialog.Builder dialogBuilder = new AmigoAlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.upgrade_install_title);
            dialogBuilder.setMessage("" + getString(R.string.upgrade_install_prompt));
            dialogBuilder.setPositiveButton(R.string.upgrade_install_do_install,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick (DialogInterface dialog, int which) {
                            UpgradeManager.getInstance().installApk(NatAboutActivity.this);
                        }
                    });
            dialogBuilder.setNegativeButton(R.string.upgrade_install_not_install_now,
                    new DialogInterface.OnClickListener() {

                        // Does nothing beyond the dialog closing.
                        @Override
                        public void onClick (DialogInterface dialog, int which) {
                        }
                    });
            dialogBuilder.setCancelable(false);
            dialog = dialogBuilder.create();
            break;
        case DIALOG_PREPARE_DOWNLOAD:
            // Requires the bundle built in handleCheck. The id is removed and shown again on every
            // check, so the text always reflects the latest NewAppInfo.
            NewAppInfo newAppInfo = (NewAppInfo) args.getSerializable("newVersion");
            String currentVersion = getVersion();
            String newVersion = newAppInfo.getNewVersion();
            // Converts the size in bytes to MB with two decimals; for example, 5,242,880 bytes
            // gives 5.00.
            String newVersionSize = getMBStringbyByte(newAppInfo.getNewVersionDownloadSize());
            String plainReleaseNote = newAppInfo.getReleaseNote();
            dialogBuilder = new AmigoAlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.upgrade_new_app_title);
            // The message is the current version line, then the new version with its size in
            // full-width parentheses, a blank line, and finally the release note if it is not
            // empty.
            StringBuilder content = new StringBuilder();
            content.append(getString(R.string.upgrade_new_app_curr_version) + currentVersion);
            content.append("\n");
            content.append(getString(R.string.upgrade_new_app_remote_version) + newVersion);
            content.append("（" + getString(R.string.upgrade_new_app_size) + newVersionSize + "MB" + "）");
            content.append("\n");
            content.append("\n");
            if (!CommonUtil.isEmpty(plainReleaseNote)) {
                content.append(plainReleaseNote);
            }

            dialogBuilder.setMessage(content.toString());
            dialogBuilder.setPositiveButton(R.string.upgrade_do_download,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick (DialogInterface dialog, int which) {
                            // The item is disabled before the download starts, so no check can
                            // begin while it runs.
                            freshDownloading();
                            UpgradeManager.getInstance().downLoadApk();
                        }
                    });
            dialogBuilder.setNegativeButton(
                    R.string.upgrade_not_download_now, null);
            dialogBuilder.setCancelable(false);
            dialog = dialogBuilder.create();
            break;
        default:
            break;
        }
        return dialog;
    }

    private String getMBStringbyByte (double newVersionDownloadSize) {
        // Divides by 1024 twice: 1,572,864 bytes gives 1.5, printed as 1.50. %.2f follows the
        // default locale, so the decimal separator may be a comma.
        return String.format("%.2f", newVersionDownloadSize / 1024 / 1024);
    }

    private String getVersion () {
        // Returns null when the package lookup fails; the error is only logged.
        String version = null;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
            LogUtil.d(TAG, "version=" + version);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
        }
        return version;
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Drops a checking dialog that is still open once the manager has left the checking state.
        // The empty catch keeps a failed removal from breaking resume.
        if (UpgradeManager.getInstance().getState() != UpgradeState.checking) {
            try {
                removeDialog(DIALOG_CHECK);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void reFresh () {
        super.reFresh();
        // The downloading state shows the downloading label and blocks checks; every other state
        // shows the check label and allows them.
        UpgradeState state = UpgradeManager.getInstance().getState();
        if (state == UpgradeState.downloading) {
            freshDownloading();
        } else {
            freshUnDownloading();
        }
    }

    /**
     * The flag and the label are set together, so the item's text always matches whether a tap
     * will start a check.
     */
    private void freshUnDownloading () {
        mAdapter.updateUpgradeContent(getString(R.string.upgrade_btn_check_upgrade));
        mAdapter.notifyDataSetChanged();
        mCheckUpgradeBtEnabled = true;
    }
    private void freshDownloading () {
        mCheckUpgradeBtEnabled = false;
        mAdapter.updateUpgradeContent(getString(R.string.upgrade_btn_downloading));
        mAdapter.notifyDataSetChanged();
    }

}
