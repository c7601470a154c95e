/*
 * Public entrance screen, where the user says whether this phone is the new one or the old one,
 * and each button opens its own screen. On creation it logs a page event. It then either shows a
 * custom consent prompt or asks the system for runtime permissions at once, and it finishes if any
 * required permission is denied. On every resume it checks the shared connection status and where
 * the flow started. If a link started from the private space is still up, it asks the user to
 * break it before going on here.
 */
package com.obtatec.dataghost.ui.nat;

import amigoui.app.AmigoActionBar;
import amigoui.app.AmigoAlertDialog;
import amigoui.widget.AmigoButton;
import amigoui.widget.AmigoCheckBox;
import amigoui.widget.AmigoTextView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.nat.NatBaseActivity;
import com.obtatec.dataghost.sdk.env.DebugHelper;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.util.DataGhostActivityManager;
import com.obtatec.dataghost.util.DataGhostUtil;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.RuntimePermissionsManager;

/**
 * 非私密空间入口界面
 */
public class NatEntranceActivity extends NatBaseActivity {
    private AmigoButton mOldButton;
    private AmigoButton mNewButton;
    private AmigoTextView mEntrancePrompt;
    /**
     * Request code sent with the runtime permission request; onRequestPermissionsResult acts only
     * on results that carry this value.
     */
    protected static final int REQUIRED_PERMISSIONS_REQUEST_CODE = 2000;

    @Override
    protected void setActivityTheme() {
        super.setActivityTheme();
        // Set after the base theme, so this white style is the one that stays in effect.
        setTheme(R.style.AndroidDevelopers_White); // 配置Activity的主题样式
    }

    @Override
    protected int getContentView() {
        return R.layout.nat_entrance_activity;
    }

    @Override
    protected void getViews() {
        mNewButton = (AmigoButton) findViewById(R.id.i_am_new_mobile_bt);
        mOldButton = (AmigoButton) findViewById(R.id.i_am_old_mobile_bt);
        mEntrancePrompt = (AmigoTextView) findViewById(R.id.entrance_prompt_tv);
        // Builds the action bar's custom view, so mActionBar must already be set up by the base
        // class before getViews runs.
        addButtonOnActionBar();
    }

    @Override
    protected void prepareData() {
    }

    @Override
    protected void setListeners() {
        mNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NatEntranceActivity.this, NatNewMobilePhoneActivity.class));
            }
        });
        mOldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NatEntranceActivity.this, NatOldMobilePhoneActivity.class));
            }
        });
    }
    
    @Override
    protected void processAfterCreate() {
        super.processAfterCreate();
        DebugHelper.debugModePromt();
    }
    
    /**
     * Inflates a custom action bar view with an about icon that opens the about screen, and docks
     * it at the right edge of the bar.
     */
    private void addButtonOnActionBar() {
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own layout params are dropped; the params
        // passed to setCustomView below size it instead.
        View v = inflater.inflate(R.layout.actionbar_layout, null);
        
        View about = v.findViewById(R.id.actionbar_about_iv);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NatEntranceActivity.this, NatAboutActivity.class));
            }
        });
        
        // Width is 50 dp in pixels: at density 3.0 that is (int)(50 * 3.0) = 150 px, and the cast
        // truncates, so density 1.33 gives 66 px. Height fills the bar, and the gravity keeps the
        // view vertically centred on the right.
        mActionBar.setCustomView(v, new AmigoActionBar.LayoutParams((int)(50 * getResources()
                .getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL | Gravity.RIGHT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticCreator.getStaticImpl().submitEvent("mainPage");
        // When the system permission dialog is not supported, the custom prompt is shown unless
        // allow_comein_ami was stored earlier. With that flag set, this branch shows no prompt and
        // makes no permission request. Otherwise permissions are requested at once.
        if (!DataGhostUtil.isSupportSysPermDialog()) {
            if (!DataGhostApp.getGlobalSp().getBoolean("allow_comein_ami", false)) {
                this.showPermissionsPromptDialog();
            }
        } else {
            requestPermissions();
        }
    }

    /**
     * Requests only when both RuntimePermissionsManager checks pass; the answer comes back in
     * onRequestPermissionsResult with REQUIRED_PERMISSIONS_REQUEST_CODE.
     */
    private void requestPermissions() {
        if (RuntimePermissionsManager.isBuildSysNeedRequiredPermissions() && RuntimePermissionsManager.hasNeedRequiredPermissions(this)) {
            LogUtil.i("need required permission.");
            RuntimePermissionsManager.requestRequiredPermissions(this, REQUIRED_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    protected void handleMessage(IMessage iMessage, Object data) {
    }

    @Override
    public int getTitleId() {
        return R.string.entrance_title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // Once the status reads Nil, the connection broken from the confirmation dialog is gone,
        // so the waiting dialog from showQuitDialog is dismissed. Any other state leaves it
        // showing.
        if (dataGhostStatus == DataGhostStatusManager.DataGhostStatus.Nil) {
            cancelQuitDialog();
        }
    }

    /**
     * Asks whether to drop a connection that belongs to the private-space flow. It cannot be
     * cancelled, so the user must choose: confirm breaks the link and closes the private screens,
     * cancel closes this entrance.
     */
    private void showPrivateConnectedDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.break_prompt);
        dialog.setMessage(R.string.is_go_to_private_dataghost);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The waiting dialog opens before the stop call and stays until reFresh sees Nil
                // or handleTimeOut fires.
                showQuitDialog(getString(R.string.waiting_for_break_private_connection));
                breakConnection();
                // Origin becomes Others, so the next onResume check no longer treats the session
                // as coming from the private space.
                DataGhostEnv.setDataGhostFrom(DataGhostEnv.DataGhostFrom.Others);
                DataGhostActivityManager.getInstance().finishPriAllActivity();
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

    /**
     * Chooses which side to stop from the current status. A sending state means this phone acts as
     * host, so the host is stopped; any other state, Nil included, stops the client.
     */
    private void breakConnection() {
        DataGhostStatusManager.DataGhostStatus dataGhostStatus = DataGhostStatusManager.getInstance()
                .getDataGhostStatus();
        if (DataGhostStatusManager.DataGhostStatus.isSendData(dataGhostStatus)) {
            LogUtil.i("断开旧手机端链接");
            HostConnectManager.getInstance().stopHost();
        } else {
            LogUtil.i("断开新手机端链接");
            ClientConnectManager.getInstance().stopClient();
        }        
    }

    /**
     * Runs on every resume. It prompts only when the flow came from the private space and a
     * connection is still up; in every other case it claims the flow for this entrance by setting
     * the origin to Others.
     */
    private void handleDataGhostStatus() {
        DataGhostStatusManager.DataGhostStatus dataGhostStatus = DataGhostStatusManager.getInstance().getDataGhostStatus();
        LogUtil.i("当前状态DataGhostStatus=" + dataGhostStatus);
        if (DataGhostEnv.isFromPrivate() && DataGhostStatusManager.DataGhostStatus.isConnected(dataGhostStatus)) {
            showPrivateConnectedDialog();
        } else {
            DataGhostEnv.setDataGhostFrom(DataGhostEnv.DataGhostFrom.Others);
        }
    }

    @Override
    protected boolean isSupportChameleonColor() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleDataGhostStatus();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the base quit() rather than the default finish.
        quit();
    }
    
    @Override
    protected boolean isSupportHomeWatcher() {
        return false;
    }
    
    @Override
    protected boolean isPrivateActivity() {
        return false;
    }
    
    private boolean isRequestPermissionsResult(int requestCode) {
        return REQUIRED_PERMISSIONS_REQUEST_CODE == requestCode;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isRequestPermissionsResult(requestCode)) {
            // Any denied entry for this request code closes the entrance; results with other codes
            // are ignored.
            if (RuntimePermissionsManager.hasDeniedPermissions(permissions, grantResults)) {
                finish();
            }
        }
    }

    @Override
    protected void handleTimeOut() {
        // On timeout the waiting dialog is dismissed even if the status never reached Nil.
        cancelQuitDialog();
    }

    /**
     * Custom consent prompt used when the system dialog is not supported. It is not cancellable,
     * so it closes only through its two buttons.
     */
    private void showPermissionsPromptDialog() {
        AmigoAlertDialog.Builder builder = new AmigoAlertDialog.Builder(this, 6);
        builder.setTitle(R.string.welcome_ami_prompt);
        builder.setCancelable(false);
        View dialogContentView = LayoutInflater.from(this).inflate(R.layout.nat_dialog_content_layout, null);
        AmigoTextView msgTv = (AmigoTextView) dialogContentView.findViewById(R.id.msg_tv);
        final AmigoCheckBox rember_cb = (AmigoCheckBox) dialogContentView.findViewById(R.id.rember_cb);
        msgTv.setText(R.string.prompt_content);
        // Lets long prompt text scroll inside the text view.
        msgTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        builder.setPositiveButton(R.string.continue_work, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A ticked box stores allow_comein_ami = true so onCreate skips this prompt next
                // time; commit writes synchronously.
                if (rember_cb.isChecked()) {
                    DataGhostApp.getGlobalSp().edit().putBoolean("allow_comein_ami", true).commit();
                }
                // Permissions are requested after consent whether or not the box was ticked.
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
}
