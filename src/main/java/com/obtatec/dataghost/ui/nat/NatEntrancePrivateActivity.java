/*
 * Private-space entrance screen, where the user chooses to send this phone's private data as host
 * or to receive it as client. Each choice records the role, increases the session, opens the
 * matching wait or find screen and then starts the host or client. Creation and permission
 * handling follow the public entrance, but consent is remembered under a separate key. On each
 * resume, a connection started from the public entrance that is still up brings a prompt to break
 * it; otherwise the flow is marked as from the private space. Destroying the screen also tears
 * down the SDK.
 */
package com.obtatec.dataghost.ui.nat;

import amigoui.app.AmigoAlertDialog;
import amigoui.widget.AmigoButton;
import amigoui.widget.AmigoCheckBox;
import amigoui.widget.AmigoTextView;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.utils.PrivateSpaceUtil;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.BasicSDKManager;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.nat.NatPriFindPhonesActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatPriWaitPhonesActivity;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.nat.NatBaseActivity;
import com.obtatec.dataghost.sdk.env.DebugHelper;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.util.DataGhostActivityManager;
import com.obtatec.dataghost.util.DataGhostUtil;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.RuntimePermissionsManager;

/**
 * 私密空间入口界面
 */
public class NatEntrancePrivateActivity extends NatBaseActivity {
    private AmigoButton mSendDataBtn;
    private AmigoButton mRecieveDataBtn;
    private ImageView mExplainImg;
    private static final int DIALOG_TYPE_ACCESS_AP = 1;
    private static final int DIALOG_TYPE_ACCESS_WIFI = 2;
    /**
     * Same value as the public entrance's request code; only results that carry it are acted on.
     */
    protected static final int REQUIRED_PERMISSIONS_REQUEST_CODE = 2000;
    private LinearLayout mUpLayout;
    private RelativeLayout mDownLayout;
    private AmigoTextView mEntrancePromptTV;

    @Override
    protected int getContentView() {
        return R.layout.nat_entrance_private_activity;
    }

    @Override
    protected void setActivityTheme() {
        setTheme(R.style.AndroidDevelopers_Private); // 配置Activity的主题样式
    }

    @Override
    protected void getViews() {
        mSendDataBtn = (AmigoButton) findViewById(R.id.btn_send_private_data);
        mRecieveDataBtn = (AmigoButton) findViewById(R.id.btn_recieve_private_data);
        mEntrancePromptTV = (AmigoTextView) findViewById(R.id.entrance_prompt_tv);
        mExplainImg = (ImageView) findViewById(R.id.img_explain);
        mUpLayout = (LinearLayout) findViewById(R.id.up_layout);
        mDownLayout = (RelativeLayout) findViewById(R.id.down_layout);
    }

    @Override
    protected void setListeners() {
        mSendDataBtn.setOnClickListener(new MyOnClickListener());
        mRecieveDataBtn.setOnClickListener(new MyOnClickListener());
    }

    @Override
    protected boolean isSupportChameleonColor() {
        return false;
    }

    /**
     * One listener class serves both buttons and dispatches on the clicked view's id; any other id
     * is ignored.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            switch (viewId) {
            case R.id.btn_send_private_data:
                handleOldPhone();
                break;
            case R.id.btn_recieve_private_data:
                handleNewPhone();
                break;
            }
        }
    }

    @Override
    protected int getTitleId() {
        return R.string.entrance_private_title;
    }

    @Override
    protected void handleMessage(IMessage iMessage, Object data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticCreator.getStaticImpl().submitEvent("mainPage");
        // Same flow as the public entrance, but remembered consent is read from
        // allow_comein_private, so consent given on one entrance does not skip the prompt on the
        // other.
        if (!DataGhostUtil.isSupportSysPermDialog()) {
            if (!DataGhostApp.getGlobalSp().getBoolean("allow_comein_private", false)) {
                this.showPermissionsPromptDialog();
            }
        } else {
            requestPermissions();
        }
    }

    /**
     * Asks only when both RuntimePermissionsManager checks pass; the answer comes back in
     * onRequestPermissionsResult.
     */
    private void requestPermissions() {
        if (RuntimePermissionsManager.isBuildSysNeedRequiredPermissions() && RuntimePermissionsManager.hasNeedRequiredPermissions(this)) {
            LogUtil.i("need required permission.");
            RuntimePermissionsManager.requestRequiredPermissions(this, REQUIRED_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied permission for this request closes the screen.
        if (requestCode == REQUIRED_PERMISSIONS_REQUEST_CODE && RuntimePermissionsManager.hasDeniedPermissions(permissions, grantResults)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleDataGhostStatus();
    }

    /**
     * Mirror of the public entrance check. A live connection whose origin is not the private space
     * triggers the break prompt. Otherwise the origin is set to PrivateSpace, which claims the
     * flow for later resumes.
     */
    private void handleDataGhostStatus() {
        DataGhostStatusManager.DataGhostStatus dataGhostStatus = DataGhostStatusManager.getInstance().getDataGhostStatus();
        if (!DataGhostEnv.isFromPrivate() && DataGhostStatusManager.DataGhostStatus.isConnected(dataGhostStatus)) {
            showNotPrivateConnectedDialog();
        } else {
            DataGhostEnv.setDataGhostFrom(DataGhostEnv.DataGhostFrom.PrivateSpace);
        }
    }

    @Override
    protected void prepareData() {
    }

    @Override
    protected void processAfterCreate() {
        super.processAfterCreate();
        DebugHelper.debugModePromt();
        // No up arrow on this screen; back goes through quit() instead.
        mActionBar.setDisplayHomeAsUpEnabled(false);
        // The explanation image is replaced only when the encrypted space is enabled, using the
        // hardware or software variant; otherwise the image from the layout stays.
        if (PrivateSpaceUtil.isEncryptionspaceEnabled()) {
            if (PrivateSpaceUtil.isHwEncSupport()) {
                LogUtil.i("硬件加密");
                mExplainImg.setBackgroundResource(R.drawable.pri_dataghost_hw_enc_home_bg);
            } else {
                LogUtil.i("软件加密");
                mExplainImg.setBackgroundResource(R.drawable.pri_dataghost_nocrypt_home_bg);
            }
        }
    }

    /**
     * Receive path: role NewPhone and a new session are set before the find-phones screen opens,
     * then sound is enabled and the client started.
     */
    private void handleNewPhone() {
        DataGhostEnv.setDataGhostRole(DataGhostEnv.DataGhostRole.NewPhone);
        AmiCommonUtil.increaseSession();
        startActivity(new Intent(this, NatPriFindPhonesActivity.class));
        DataGhostApp.getSoundManager().setNeedPlay(true);
        ClientConnectManager.getInstance().startClient();
    }

    /**
     * Send path: role OldPhone and a new session first, then the wait screen. The host must be
     * initialised with the AMI SDK type before startHost is called.
     */
    private void handleOldPhone() {
        DataGhostEnv.setDataGhostRole(DataGhostEnv.DataGhostRole.OldPhone);
        AmiCommonUtil.increaseSession();
        startActivity(new Intent(this, NatPriWaitPhonesActivity.class));
        DataGhostApp.getSoundManager().setNeedPlay(true);
        HostConnectManager.getInstance().init(SDKConfig.SdkType.AMI);
        HostConnectManager.getInstance().startHost();
    }

    /**
     * Same consent prompt as the public entrance, titled for the private space; it closes only
     * through its buttons.
     */
    private void showPermissionsPromptDialog() {
        AmigoAlertDialog.Builder builder = new AmigoAlertDialog.Builder(this, 6);
        builder.setTitle(R.string.welcome_private_prompt);
        builder.setCancelable(false);
        View dialogContentView = LayoutInflater.from(this).inflate(R.layout.nat_dialog_content_layout, null);

        AmigoTextView msgTv = (AmigoTextView) dialogContentView.findViewById(R.id.msg_tv);
        final AmigoCheckBox rember_cb = (AmigoCheckBox) dialogContentView.findViewById(R.id.rember_cb);
        msgTv.setText(R.string.prompt_content);

        msgTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        builder.setPositiveButton(R.string.continue_work, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (rember_cb.isChecked()) {
                    // Remembers consent under the private-space key, separate from the public
                    // entrance; commit writes synchronously.
                    DataGhostApp.getGlobalSp().edit().putBoolean("allow_comein_private", true).commit();
                }
                // Permissions are requested after consent, ticked or not.
                requestPermissions();
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setView(dialogContentView);
        AmigoAlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private DialogInterface.OnClickListener wifiPositiveOnclick(AmigoCheckBox rember_wifi_cb) {
        final AmigoCheckBox rember_cb = rember_wifi_cb;
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (rember_cb.isChecked()) {
                    DataGhostApp.getGlobalSp().edit().putBoolean("allow_open_wifi", true).commit();
                }
                dialog.cancel();
                handleNewPhone();
            }
        };
    }

    private DialogInterface.OnClickListener aPPositiveOnClick(AmigoCheckBox rember_ap_cb) {
        final AmigoCheckBox rember_cb = rember_ap_cb;
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (rember_cb.isChecked()) {
                    DataGhostApp.getGlobalSp().edit().putBoolean("allow_open_ap", true).commit();
                }
                dialog.cancel();
                handleOldPhone();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK is torn down after the base cleanup on every destroy, including those caused by
        // finish() from the dialogs or the permission result.
        BasicSDKManager.getInstance().destorySDK();
    }

    @Override
    protected IMessage[] getIMessages() {
        // Only the host and client stop messages are registered, and handleMessage does nothing
        // with them.
        return new IMessage[] {ExMessage.S_STOP_HOST, ExMessage.C_STOP_CLIENT};
    }

    @Override
    protected void reFresh() {
        DataGhostStatusManager.DataGhostStatus dataGhostStatus = DataGhostStatusManager.getInstance().getDataGhostStatus();
        // Dismisses the waiting dialog once the status reads Nil, which means the connection
        // broken from showNotPrivateConnectedDialog is gone.
        if (dataGhostStatus == DataGhostStatusManager.DataGhostStatus.Nil) {
            cancelQuitDialog();
        }
    }

    /**
     * Offers to drop a connection started from the public entrance. Cancel closes this screen;
     * confirm stops the link, claims the flow for the private space and finishes the public
     * entrance's screens.
     */
    private void showNotPrivateConnectedDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.break_prompt);
        dialog.setMessage(R.string.is_go_to_amigo_dataghost);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The waiting dialog stays until reFresh sees the status reach Nil.
                showQuitDialog(getString(R.string.waiting_for_break_ami_connection));
                breakConnection();
                DataGhostEnv.setDataGhostFrom(DataGhostEnv.DataGhostFrom.PrivateSpace);
                DataGhostActivityManager.getInstance().finishNatAllActivity();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.show();
    }

    private void breakConnection() {
        DataGhostStatusManager.DataGhostStatus dataGhostStatus = DataGhostStatusManager.getInstance().getDataGhostStatus();
        // A sending state means this phone hosts, so the host is stopped; any other state stops
        // the client.
        if (DataGhostStatusManager.DataGhostStatus.isSendData(dataGhostStatus)) {
            LogUtil.i("断开旧手机端链接");
            HostConnectManager.getInstance().stopHost();
        } else {
            LogUtil.i("断开新手机端链接");
            ClientConnectManager.getInstance().stopClient();
        }
    }

    @Override
    public void onBackPressed() {
        quit();
    }

    @Override
    protected boolean isSupportHomeWatcher() {
        // Unlike the public entrance, this screen asks the base class for the home-key watcher.
        return true;
    }
    
    @Override
    protected boolean isPrivateActivity() {
        return true;
    }
}
