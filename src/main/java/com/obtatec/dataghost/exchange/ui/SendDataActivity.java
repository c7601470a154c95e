/*
 * Drives the sending phone's transfer screen from state held in ModelManager: handleMessage
 * ignores every message it subscribes to, and reFresh checks the host connection status before the
 * send status to choose one UI state. The bottom button, the back key and the title back button
 * all go through handleBtClicked, which either asks to stop an active send or abandons the
 * session. Abandoning stops the host and shows a blocking wait dialog. Once the connection status
 * reaches AP_CLOSED it is moved to AP_CLEARED, and AP_CLEARED closes this screen through
 * finishHandler and opens EntranceActivity.
 */
package com.obtatec.dataghost.exchange.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.ui.DataPickerActivity;
import com.obtatec.dataghost.dialog.CustomDialog;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SendManager;
import com.obtatec.dataghost.exchange.model.HeartbeatDetectStatus;
import com.obtatec.dataghost.exchange.model.HostConnectModel;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.SendStatus;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.WaitPhonesGalleryAdapter;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.heartbeat.HeartbeatTask;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.ui.EntranceActivity;
import com.obtatec.dataghost.util.LogUtil;

public class SendDataActivity extends BaseTransferActivity {
    private ImageView send_arrow_up;
    private WaitPhonesGalleryAdapter mGalleryAdapter;
    private View.OnClickListener btListener = new View.OnClickListener() {
        public void onClick(View v) {
            handleBtClicked();
        }
    };
    /**
     * Wait dialog shown while the access point closes. showQuitDialog creates it on first use and
     * reuses it afterwards, and finishHandler dismisses it before the activity finishes.
     */
    ProgressDialog quitDlg = null;

    @Override
    protected int getContentView() {
        return R.layout.pub_ex_connect_phones;
    }

    protected void getViews() {
        super.getViews();
        send_arrow_up = (ImageView) findViewById(R.id.send_arrow_up);
    }

    @Override
    protected void setContent() {
        super.setContent();
        mGalleryAdapter = new WaitPhonesGalleryAdapter();
        phones_gallary.setAdapter(mGalleryAdapter);
        mGalleryAdapter.update(ModelManager.getHostConnectModel().getRemoteUserInfo());
        mGalleryAdapter.notifyDataSetChanged();
        // The text starts at 0% until reFresh reads real progress from the send model.
        setSendProgressTv(0);
        navi_bt.setText(R.string.stop_send);
        my_phone.setBackgroundResource(R.drawable.old_phone_transfer_big);
        connect_line_image.setVisibility(View.VISIBLE);
        connect_line_image.setBackgroundResource(R.drawable.old_phone_connect_line);
    }

    protected void setListeners() {
        super.setListeners();
        navi_bt.setOnClickListener(btListener);
        // Continuing a transfer reopens the data picker and closes this screen through
        // finishHandler, which also stops any heartbeat task started after a successful send.
        continueTransBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SendDataActivity.this, DataPickerActivity.class);
                SendDataActivity.this.startActivity(intent);
                finishHandler();
            }
        });
    };

    @Override
    protected IMessage[] getIMessages() {
        // The send-stage, access point, connection and heartbeat messages this screen subscribes
        // to; handleMessage below acts on none of them.
        return new IMessage[] { ExMessage.SEND_PREPARE, ExMessage.SEND_INFO_BEGIN, ExMessage.S_AP_CLOSED,
                ExMessage.S_AP_CLEARED, ExMessage.SEND_INFO_SUCCESS, ExMessage.SEND_INFO_FAILED,
                ExMessage.SEND_DATA_BEGIN, ExMessage.SEND_DATA_PROCESS_UPDATE, ExMessage.SEND_DATA_SUCCESS,
                ExMessage.SEND_DATA_FAILED, ExMessage.CS_CONNECT_FAILED, ExMessage.CS_CONNECT_SUCCESS,
                ExMessage.HEARTBEAT_CONNECT_BREAK };
    }

    /**
     * Builds HTML so that only the percentage sits inside the colored font tag; for progress 45
     * the text ends in "45%" wrapped in that tag.
     */
    private void setSendProgressTv(int progress) {
        phone_status_tv.setText(Html.fromHtml(getString(R.string.sending_data) + "，" + getString(R.string.already_completed)
                + "<font color=#FF9000>" + progress + "%</font>"));
    }

    @Override
    protected void handleMessage(IMessage iMessage, Object data) {
        if (iMessage == ExMessage.SEND_DATA_BEGIN) {

        } else if (iMessage == ExMessage.SEND_DATA_PROCESS_UPDATE) {

        } else if (iMessage == ExMessage.SEND_DATA_SUCCESS) {

        }
    }

    /**
     * 重启刷新UI
     */
    @Override
    protected void reFresh() {
        HostConnectModel hostConnectModel = ModelManager.getHostConnectModel();
        // 连接断开
        if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CLOSED) {
            handleApClosedUI();
            // 连接释放成功
        } else if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CLEARED) {
            handleApClearedUI();
        } else if (hostConnectModel.getConnectStatus() != HostConnectStatus.CONNECTED) {
            showTransferFailAlertDialog(SendDataActivity.this, R.string.send_receive_fail_alert);
        } else {
            SendStatus sendStatus = ModelManager.getSendModel().getSendStatus();
            AmiError.TransportError transportError = ModelManager.getSendModel().getTransportError();
            // SEND_PREPARE and SENDING_INFO share the packaging view; only SENDING_DATA shows the
            // percentage and expected time.
            if (sendStatus == SendStatus.SEND_PREPARE || sendStatus == SendStatus.SENDING_INFO) {
                handleSendingPrepareUI();
            } else if (sendStatus == SendStatus.SENDING_DATA) {
                handleSendingUI();
            } else if (sendStatus == SendStatus.SEND_SUCCESS) {
                handleSendSuccessUI();
                handleSendSuccess();
            } else if (sendStatus == SendStatus.SEND_FAILED) {
                // Send_Cancel is the error passed by showStopSendAlertDialog when the user
                // confirms stopping, so a locally cancelled send takes the abandon path instead of
                // the failure dialog.
                if (transportError == AmiError.TransportError.Send_Cancel) {
                    handleSendAbandonedUI();
                } else {
                    handleSendFailedUI(transportError);
                }
            }
        }
    }

    private void handleSendSuccess() {
        // Runs only when REQUEST_HEARTBEAT is reported as supported. NIL means no detection is
        // running yet, so the task starts; HEARTBEAT_CONNECT_BREAK means the link dropped after
        // the send, so a failure dialog is shown.
        if (ProtocolType.isProtocolSupported("REQUEST_HEARTBEAT")) {
            HeartbeatDetectStatus detectStatus = ModelManager.getSendModel().getHeartbeatDetectStatus();
            if (detectStatus == HeartbeatDetectStatus.NIL) {
                HeartbeatTask.getInstance().startHearbeatTask();
            } else if (detectStatus == HeartbeatDetectStatus.HEARTBEAT_CONNECT_BREAK) {
                showTransferFailAlertDialog(SendDataActivity.this, R.string.connect_break);
            }
        }
    }

    @Override
    protected void handeDialogClick() {
        // Clears a recorded heartbeat break back to NIL once the dialog is clicked. NIL is the
        // value handleSendSuccess reads as the signal to start the heartbeat task.
        HeartbeatDetectStatus detectStatus = ModelManager.getSendModel().getHeartbeatDetectStatus();
        if (detectStatus == HeartbeatDetectStatus.HEARTBEAT_CONNECT_BREAK) {
            ModelManager.getSendModel().setHeartbeatDetectStatus(HeartbeatDetectStatus.NIL);
        }
    }

    private void showToastByError(AmiError.TransportError transportError) {
        if (transportError == AmiError.TransportError.Receive_Cancel) {
            LogUtil.d("接收数据失败：" + transportError);
            Toast.makeText(this, R.string.opposite_stop_receive_data, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleSendingPrepareUI() {
        phone_status_tv.setText(getString(R.string.packaging_data) + "...");
        navi_bt.setText(R.string.stop_send);
        navi_message_tv.setText("");
        hideArrowUp();
    }

    private void handleSendFailedUI(AmiError.TransportError transportError) {
        // Receive_Cancel means the receiving side stopped, so it gets its own message; every other
        // error shares the generic failure text.
        if (transportError == AmiError.TransportError.Receive_Cancel) {
            showTransferFailAlertDialog(SendDataActivity.this, R.string.opposite_stop_receive_data);
        } else {
            showTransferFailAlertDialog(SendDataActivity.this, R.string.send_receive_fail_alert);
        }
    }

    private void handleSendAbandonedUI() {
        handleAbandonedUI();
    }

    private void handleSendSuccessUI() {

        phone_status_tv.setText(getString(R.string.back_to_home_page) + "！");
        navi_message_tv.setText(R.string.reminder_user_to_eraser_data);
        navi_bt.setText(R.string.back_to_home_page);
        phone_status_tv.setText(R.string.data_send_success);
        hideArrowUp();
        // The continue button is offered only under the same REQUEST_HEARTBEAT condition under
        // which handleSendSuccess runs heartbeat detection.
        if (ProtocolType.isProtocolSupported("REQUEST_HEARTBEAT")) {
            continueTransBt.setVisibility(View.VISIBLE);
        } else {
            continueTransBt.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the role to UnAssign and stops the host, then blocks the screen with the
     * non-cancelable quit dialog until finishHandler dismisses it on AP_CLEARED.
     */
    protected void handleAbandonedUI() {
        DataGhostEnv.setDataGhostRole(DataGhostEnv.DataGhostRole.UnAssign);
        destoryConnect();
        showQuitDialog();

    }

    /**
     * 处理 对方离开了该页面。
     */
    private void handleApClosedUI() {
        // Moving straight to AP_CLEARED makes a later reFresh take the AP_CLEARED branch and leave
        // for the entrance screen.
        ModelManager.getHostConnectModel().setConnectStatus(HostConnectStatus.AP_CLEARED);
        HostConnectManager.getInstance().clearHostInfo();
    }

    /**
     * 处理 AP_CLEARED，释放成功。
     */
    private void handleApClearedUI() {
        finishHandler();
        startActivity(new Intent(SendDataActivity.this, EntranceActivity.class));
    }

    /**
     * Shared exit path. It stops the heartbeat task and resets its status so a later session
     * starts from NIL, and it dismisses quitDlg before finish so the dialog is not left showing
     * over a finished activity.
     */
    private void finishHandler() {
        HeartbeatTask.getInstance().stopHearbeatTask();
        ModelManager.getSendModel().setHeartbeatDetectStatus(HeartbeatDetectStatus.NIL);
        if (quitDlg != null) {
            quitDlg.dismiss();
        }
        finish();
    }

    private void hideArrowUp() {
        // Clears the animation before hiding, because handleSendingUI starts it on this view
        // through showArrowUpAnmi.
        send_arrow_up.clearAnimation();
        send_arrow_up.setVisibility(View.GONE);
    }

    private void handleSendingUI() {
        // Progress and expected time are read from the send model on every refresh, so the text
        // follows whatever values the model last stored.
        setSendProgressTv(ModelManager.getSendModel().getTotalCompletedPercent());
        setSendCompletedExpectedTime(ModelManager.getSendModel().getCompletedExpectedTimeMinute());
        navi_bt.setText(R.string.stop_send);
        showArrowUpAnmi(send_arrow_up, R.drawable.old_phone_send_arrow_up, R.anim.send_up_arrows);
    }

    private void handleBtClicked() {
        SendStatus sendStatus = ModelManager.getSendModel().getSendStatus();
        LogUtil.i("当前状态：sendStatus=" + sendStatus);
        // While preparing, sending info or sending data, the user must confirm stopping. In any
        // other state, including success or failure, the button abandons the session.
        if (sendStatus == SendStatus.SEND_PREPARE || sendStatus == SendStatus.SENDING_INFO
                || sendStatus == SendStatus.SENDING_DATA) {
            showStopSendAlertDialog();
            // 工作任务结束，点击返回主页
        } else {
            handleAbandonedUI();
        }
    }

    protected void showStopSendAlertDialog() {
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle(null);
        dialog.setMessage(R.string.ex_cancel_send_alert);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stops the send with Send_Cancel, the error reFresh treats as abandoned rather
                // than failed, then finishes and stops the host.
                SendManager.getInstance().stopSend(AmiError.TransportError.Send_Cancel);
                finish();
                HostConnectManager.getInstance().stopHost();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    public int getTitleId() {
        return R.string.i_am_old_mobile;
    }

    @Override
    public void onBackPressed() {
        // The back key goes through handleBtClicked instead of the default finish, so leaving
        // always passes through the confirm or abandon logic.
        handleBtClicked();
    }

    @Override
    public View.OnClickListener getOnBackClickLinstener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                handleBtClicked();
            }
        };
    }

    @Override
    protected void destoryConnect() {
        // Called from handleAbandonedUI; the stop confirmation dialog calls stopHost directly
        // instead.
        HostConnectManager.getInstance().stopHost();
    }

    private void showQuitDialog() {
        if (quitDlg == null) {
            quitDlg = new ProgressDialog(this);
        }
        quitDlg.setMessage(getString(R.string.waiting_for_ap_closing));
        quitDlg.setCancelable(false);
        quitDlg.show();
    }

}
