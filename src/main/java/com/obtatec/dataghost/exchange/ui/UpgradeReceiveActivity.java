/*
 * Shows the receiving phone's screen during an upgrade; the isNewPhone intent extra decides
 * whether the remote user comes from the client or the host connection model. reFresh reads the
 * UpgradeManager status and shows receiving or installing text, opens the entrance screen on
 * success, or reveals the bottom button on failure, resetting the status to NIL in those last two
 * cases. The bottom button and back actions look instead at the receive and recover statuses in
 * ModelManager. From these they choose a stop confirmation, a wait toast, closing the client
 * connection, or the receive details screen.
 */
package com.obtatec.dataghost.exchange.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.ReceiveManager;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.ReceiveStatus;
import com.obtatec.dataghost.exchange.model.RecoverStatus;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.WaitPhonesGalleryAdapter;
import com.obtatec.dataghost.exchange.upgrade.UpgradeManager;
import com.obtatec.dataghost.exchange.upgrade.UpgradeStatus;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.ui.EntranceActivity;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.ToastEnumUtil;

public class UpgradeReceiveActivity extends BaseTransferActivity {
    private static final String TAG = "UpgradeReceiveActivity";
    private WaitPhonesGalleryAdapter mGalleryAdapter;
    private AmiUserInfo mAmiUserInfo = null;
    /**
     * Set from the isNewPhone intent extra in prepareData, defaulting to false. setContent reads
     * it to pick the connection model.
     */
    private boolean isNewPhone = false;
    private View.OnClickListener btListener = new View.OnClickListener() {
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
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        isNewPhone = getIntent().getBooleanExtra("isNewPhone", false);
    }

    @Override
    protected void setContent() {
        super.setContent();
        mGalleryAdapter = new WaitPhonesGalleryAdapter();
        phones_gallary.setAdapter(mGalleryAdapter);
        // When true the remote user comes from the client connection model, otherwise from the
        // host connection model.
        if (isNewPhone) {
            mAmiUserInfo = ModelManager.getClientConnectModel().getRemoteUserInfo();
        } else {
            mAmiUserInfo = ModelManager.getHostConnectModel().getRemoteUserInfo();
        }
        LogUtil.i("upgrade amiUserInfo=" + mAmiUserInfo);
        mGalleryAdapter.update(mAmiUserInfo);
        mGalleryAdapter.notifyDataSetChanged();
        phone_status_tv.setText("");
        navi_message_tv.setText("");
        // The bottom button stays hidden until reFresh sees UPGRADE_FAILED.
        navi_bt.setVisibility(View.GONE);

        my_phone.setBackgroundResource(R.drawable.new_phone_transfer_big);
        connect_line_image.setVisibility(View.VISIBLE);
        connect_line_image.setBackgroundResource(R.drawable.new_phone_connect_line);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        navi_bt.setOnClickListener(btListener);
    }

    @Override
    protected IMessage[] getIMessages() {
        // Subscribes to receive, recover, connection and UPGRADING messages; handleMessage below
        // acts on none of them, so the screen text comes from reFresh.
        return new IMessage[] { ExMessage.RECEIVE_PREPARE, ExMessage.RECEIVE_INFO_BEGIN, ExMessage.RECEIVE_INFO_SUCCESS,
                ExMessage.RECEIVE_INFO_FAILED, ExMessage.RECEIVE_DATA_BEGIN, ExMessage.RECEIVE_DATA_PROCESS_UPDATE,
                ExMessage.RECEIVE_DATA_SUCCESS, ExMessage.RECEIVE_DATA_FAILED,

                ExMessage.RECOVER_PREPARE, ExMessage.RECOVER_DATA_BEGIN, ExMessage.RECOVER_DATA_PROCESS_UPDATE,
                ExMessage.RECOVER_DATA_SUCCESS, ExMessage.RECOVER_DATA_FAILED,

                ExMessage.CS_CONNECT_FAILED, ExMessage.CS_CONNECT_SUCCESS,

                ExMessage.UPGRADING };
    }

    @Override
    protected void processAfterCreate() {
    }

    @Override
    protected void handleMessage(IMessage iMessage, Object data) {

    }

    /**
     * 重启刷新UI
     */
    protected void reFresh() {
        UpgradeStatus upgradeStatus = UpgradeManager.getInstance().getUpgradeStatus();
        // Upgrading is checked first; restoring, success and failure have their own views.
        if (UpgradeStatus.isUpgrading(upgradeStatus)) {
            handleUpgrading();
        } else if (upgradeStatus == UpgradeStatus.UPGRADE_RESTORING) {
            handleRestoring();
        } else if (upgradeStatus == UpgradeStatus.UPGRADE_SUCCESS) {
            handleUpgradeSuccess();
        } else if (upgradeStatus == UpgradeStatus.UPGRADE_FAILED) {
            // The failure is consumed by resetting the shared status to NIL, and then the button
            // is shown so the user can leave.
            UpgradeManager.getInstance().setUpgradeStatus(UpgradeStatus.NIL);
            phone_status_tv.setText(R.string.transfer_fail);
            navi_bt.setVisibility(View.VISIBLE);
            navi_bt.setText(R.string.upgrade_complete);
        }
    }

    private void handleRestoring() {
        phone_status_tv.setText(getString(R.string.upgrade_install));
    }

    private void handleUpgrading() {
        phone_status_tv.setText(getString(R.string.upgrade_receiving));
    }

    private void handleUpgradeSuccess() {
        // Resets to NIL before leaving. If an EntranceActivity is already in the task, CLEAR_TOP
        // brings it forward and finishes the activities above it, including this one.
        UpgradeManager.getInstance().setUpgradeStatus(UpgradeStatus.NIL);
        Intent intent = new Intent(UpgradeReceiveActivity.this, EntranceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void handleBtClicked() {
        // Decides from receive and recover status, not upgrade status. An active receive asks for
        // confirmation. If neither receive nor recover has finished, a running recover shows a
        // wait toast and otherwise onBackPressed runs. Once either has finished, the receive
        // details screen opens.
        ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
        RecoverStatus recoverStatus = ModelManager.getRecoverModel().getRecoverStatus();
        if (ReceiveStatus.isReceiving(receiveStatus)) {
            showStopReceiveAlertDialog();
        } else if (!RecoverStatus.isRecoverFinished(recoverStatus) && !ReceiveStatus.isReceiveFinished(receiveStatus)) {
            if (RecoverStatus.isRecovering(recoverStatus)) {
                ToastEnumUtil.builder.displayShort(R.string.please_wait);
            } else {
                onBackPressed();
            }
        } else {
            startActivity(new Intent(UpgradeReceiveActivity.this, ReceiveDetailsActivity.class));
        }
    }

    protected void showStopReceiveAlertDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(null);
        dialog.setMessage(R.string.ex_cancel_receive_alert);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // After stopping with Receive_Cancel the status is read again. The screen closes
                // only if receiving had not got past the prepare or info stage; otherwise it stays
                // open.
                ReceiveManager.getInstance().stopReceive(AmiError.TransportError.Receive_Cancel);
                ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
                if (receiveStatus == ReceiveStatus.RECEIVE_PREPARE || receiveStatus == ReceiveStatus.RECEIVING_INFO) {
                    finish();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    @Override
    public int getTitleId() {
        return R.string.i_am_new_mobile;
    }

    @Override
    public void onBackPressed() {
        ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
        RecoverStatus recoverStatus = ModelManager.getRecoverModel().getRecoverStatus();
        LogUtil.i("当前状态为 ：receiveStatus=" + receiveStatus + ";recoverStatus" + recoverStatus);
        // The checks run in order: an active receive asks for confirmation; a finished recover or
        // a failed receive closes the client connection and the screen; a running recover keeps
        // the user here with a wait toast; any other state also closes the connection and the
        // screen.
        if (ReceiveStatus.isReceiving(receiveStatus)) {
            showStopReceiveAlertDialog();
        } else if (RecoverStatus.isRecoverFinished(recoverStatus) || ReceiveStatus.isReceiveFailed(receiveStatus)) {
            destoryConnect();
            finish();

        } else if (RecoverStatus.isRecovering(recoverStatus)) {
            ToastEnumUtil.builder.displayShort(R.string.please_wait);
        } else {
            destoryConnect();
            finish();
        }
    }

    @Override
    public View.OnClickListener getOnBackClickLinstener() {
        // The title back button follows the same logic as the back key.
        return new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    protected void destoryConnect() {
        // The receiving screen tears down through the client manager, whereas SendDataActivity
        // stops the host.
        ClientConnectManager.getInstance().stopClient();
    }

}
