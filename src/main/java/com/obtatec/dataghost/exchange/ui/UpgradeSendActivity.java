/*
 * Screen shown on either phone while an upgrade is sent to the other phone, with a progress bar,
 * status text and one navigation button. prepareData reads the phone role from the intent, and
 * setContent depends on that role to choose the connect model whose remote user info fills the
 * gallery. reFresh reads the upgrade status shared through the UpgradeManager singleton and
 * switches the screen between its in-progress and finished states. The navigation button, the back
 * key and the back listener all lead to the same abandon handling.
 */
package com.obtatec.dataghost.exchange.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.WaitPhonesGalleryAdapter;
import com.obtatec.dataghost.exchange.upgrade.UpgradeManager;
import com.obtatec.dataghost.exchange.upgrade.UpgradeStatus;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.util.LogUtil;

public class UpgradeSendActivity extends BaseTransferActivity {
    /**
     * Created in setContent and filled with the remote phone's user info.
     */
    private WaitPhonesGalleryAdapter mGalleryAdapter;

    private ProgressBar mUpgradeBar;
    /**
     * Set in setContent from the client model on the new phone and from the host model on the old
     * phone.
     */
    private AmiUserInfo mAmiUserInfo = null;
    /**
     * Defaults to true when the intent has no "isNewPhone" extra; it picks the status texts, the
     * title, the connect model and the connection that destoryConnect stops.
     */
    private boolean isNewPhone = true;
    /**
     * Used by the navigation button, so a tap behaves the same as the back key.
     */
    private View.OnClickListener btListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            handleBtClicked();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.pub_ex_connect_phones;
    }

    @Override
    protected void getViews() {
        super.getViews();
        mUpgradeBar = (ProgressBar) findViewById(R.id.upgrade_progressbar);
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        // This must run before setContent, which reads isNewPhone to choose a model.
        isNewPhone = getIntent().getBooleanExtra("isNewPhone", true);
    }

    @Override
    protected void setContent() {
        super.setContent();
        mGalleryAdapter = new WaitPhonesGalleryAdapter();
        phones_gallary.setAdapter(mGalleryAdapter);

        // Only the remote phone's info is shown, read from whichever connect model matches this
        // phone's role.
        if (isNewPhone) {
            mAmiUserInfo = ModelManager.getClientConnectModel().getRemoteUserInfo();
        } else {
            mAmiUserInfo = ModelManager.getHostConnectModel().getRemoteUserInfo();
        }

        mGalleryAdapter.update(mAmiUserInfo);
        mGalleryAdapter.notifyDataSetChanged();
        // The button stays hidden while upgrading and only reappears, relabelled, once the upgrade
        // succeeds or fails.
        navi_bt.setVisibility(View.GONE);
        mUpgradeBar.setVisibility(View.VISIBLE);

        // The old-phone transfer artwork is set whatever the value of isNewPhone.
        my_phone.setBackgroundResource(R.drawable.old_phone_transfer_big);
        connect_line_image.setVisibility(View.VISIBLE);
        connect_line_image.setBackgroundResource(R.drawable.old_phone_connect_line);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        navi_bt.setOnClickListener(btListener);
    }

    @Override
    protected IMessage[] getIMessages() {
        // Message types this screen registers for through the base class.
        return new IMessage[] {
                ExMessage.SEND_PREPARE, ExMessage.SEND_INFO_BEGIN, ExMessage.S_AP_CLOSED,
                ExMessage.S_AP_CLEARED, ExMessage.SEND_INFO_SUCCESS, ExMessage.SEND_INFO_FAILED,
                ExMessage.SEND_DATA_BEGIN, ExMessage.SEND_DATA_PROCESS_UPDATE,
                ExMessage.SEND_DATA_SUCCESS, ExMessage.SEND_DATA_FAILED,
                ExMessage.CS_CONNECT_FAILED, ExMessage.CS_CONNECT_SUCCESS, ExMessage.UPGRADING
        };
    }

    @Override
    protected void handleMessage(IMessage iMessage, Object data) {
        if (iMessage == ExMessage.SEND_DATA_BEGIN || iMessage == ExMessage.SEND_DATA_PROCESS_UPDATE) {
        } else if (iMessage == ExMessage.SEND_DATA_SUCCESS) {
        }
    }

    @Override
    protected void reFresh() {
        // The status is global state in the UpgradeManager singleton, read again on each refresh.
        UpgradeStatus upgradeStatus = UpgradeManager.getInstance().getUpgradeStatus();
        // Any in-progress status keeps the progress bar up; success and failure show their text once.
        if (UpgradeStatus.isUpgrading(upgradeStatus)) {
            handleUpgrading();
        } else if (upgradeStatus == UpgradeStatus.UPGRADE_SUCCESS) {
            handleUpgradeSuccess();
            // Resetting to NIL makes later refreshes match no branch, so the finished text and
            // button stay as set and the outcome is applied once.
            UpgradeManager.getInstance().setUpgradeStatus(UpgradeStatus.NIL);
        } else if (upgradeStatus == UpgradeStatus.UPGRADE_FAILED) {
            // A failure reuses the finished layout (bar hidden, button shown as "complete") and
            // then replaces its text with the failure message.
            handleUpgradeSuccess();
            phone_status_tv.setText(R.string.transfer_fail);
            UpgradeManager.getInstance().setUpgradeStatus(UpgradeStatus.NIL);
        }
    }

    private void showToastByError(AmiError.TransportError error) {
        if (error == AmiError.TransportError.Receive_Cancel) {
            LogUtil.d("接收数据失败：" + error);
            Toast.makeText(this, R.string.opposite_stop_receive_data, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The status text names the other phone: the new phone reports upgrading the old one, and the
     * old phone reports the reverse. The button is hidden and the bar shown again on every call.
     */
    private void handleUpgrading() {
        if (isNewPhone) {
            phone_status_tv.setText(getString(R.string.upgrading_transport)
                    + getString(R.string.old_phone));
        } else {
            phone_status_tv.setText(getString(R.string.upgrading_transport)
                    + getString(R.string.new_phone));
        }
        navi_bt.setVisibility(View.GONE);
        mUpgradeBar.setVisibility(View.VISIBLE);
    }

    private void handleUpgradeSuccess() {
        // The success text names the phone that received the upgrade, which is the other phone.
        if (isNewPhone) {
            phone_status_tv.setText(getString(R.string.upgrade_send_to_old_success));
        } else {
            phone_status_tv.setText(getString(R.string.upgrade_send_to_new_success));
        }
        mUpgradeBar.setVisibility(View.GONE);
        navi_bt.setVisibility(View.VISIBLE);
        navi_bt.setText(R.string.upgrade_complete);
    }

    private void handleBtClicked() {
        // Every exit path comes through here, so changing it changes the button, the back key and
        // the back listener together.
        handleAbandonedUI();
    }

    @Override
    protected void destoryConnect() {
        // The new phone is the client, the old phone the host; each stops its own connection.
        if (isNewPhone) {
            ClientConnectManager.getInstance().stopClient();
        } else {
            HostConnectManager.getInstance().stopHost();
        }
    }

    @Override
    public int getTitleId() {
        // The title shows this phone's own role.
        return isNewPhone ? R.string.i_am_new_mobile : R.string.i_am_old_mobile;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not close the screen directly
        // and goes through the abandon handling.
        handleBtClicked();
    };

    @Override
    public View.OnClickListener getOnBackClickLinstener() {
        // Each call returns a new listener that runs the same abandon handling.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBtClicked();
            }
        };
    }

}
