/*
 * Runs the sending phone's transfer screen once a peer has connected: it shows the remote phone in
 * a gallery and then drives the whole screen from two shared models held by ModelManager. reFresh
 * reads the host connection status and the send status and picks one UI state: packing, progress
 * with an arrow animation, success, failure, abandoned, or access point closed or cleared. The
 * navigation button, the back key and the back-title click all go through btListener. During an
 * active send it asks the user to confirm stopping; otherwise it stops the host and shows a
 * waiting dialog. A wake lock is acquired on every refresh and released when a send-data success
 * or failure message arrives.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import amigoui.app.AmigoAlertDialog;
import amigoui.app.AmigoProgressDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.ui.nat.NatDataPickerActivity;
import com.obtatec.dataghost.data.ui.nat.NatPrivateDataActivity;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SendManager;
import com.obtatec.dataghost.exchange.model.HeartbeatDetectStatus;
import com.obtatec.dataghost.exchange.model.HostConnectModel;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.SendStatus;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.nat.NatWaitPhonesGalleryAdapter;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.heartbeat.HeartbeatTask;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.util.LogUtil;

/**
 * 旧手机等待连接后最终的发送页面
 *
 */
public class NatSendDataActivity extends NatBaseTransferActivity {
    /**
     * Filled once in setContent with the remote user info read from the host connection model at
     * that moment.
     */
    private NatWaitPhonesGalleryAdapter mGalleryAdapter;

    /**
     * Up-arrow image animated while data is being sent and hidden in the packing and success
     * states.
     */
    protected ImageView send_arrow_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the transferPage statistics event on every onCreate, including when Android
        // recreates the activity.
        StaticCreator.getStaticImpl().submitEvent("transferPage");
    }

    protected int getContentView() {
        return R.layout.nat_ex_connect_phones;
    }

    protected void getViews() {
        super.getViews();
        send_arrow_up = (ImageView) findViewById(R.id.send_arrow_up);
    }

    protected void setContent() {
        super.setContent();

        // Image and colour come from overridable getters, so a subclass can restyle the gallery
        // without changing this method.
        mGalleryAdapter = new NatWaitPhonesGalleryAdapter(getNatWaitPhonesGalleryIamgeId(), getNatFindPhonesGalleryTextColor());

        phones_gallary.setAdapter(mGalleryAdapter);
        mGalleryAdapter.update(ModelManager.getHostConnectModel().getRemoteUserInfo());
        mGalleryAdapter.notifyDataSetChanged();

        // Shows 0% before the first progress refresh so the status text never starts empty.
        setSendProgressTv(0);
        naviBtn.setText(R.string.stop_send);
        connect_line_image.setVisibility(View.VISIBLE);

        initViewBackground();
    }

    protected int getNatWaitPhonesGalleryIamgeId() {
        return R.drawable.new_phone_transfer_small;
    }

    protected int getNatFindPhonesGalleryTextColor() {
        return getResources().getColor(R.color.top_phone_title_color);
    }

    protected void initViewBackground() {
        scanning_image.setImageResource(R.drawable.old_phone_diffuse_ring_view);
        my_phone.setBackgroundResource(R.drawable.old_phone_transfer_big);
        connect_line_image.setBackgroundResource(R.drawable.old_phone_connect_line);
        continueTransBt.setBackgroundResource(R.drawable.button_green_selector);
        setNaviBtnBackground(0);
    }

    protected void setListeners() {
        naviBtn.setOnClickListener(btListener);
        continueTransBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StaticCreator.getStaticImpl().submitEvent("continueClick");
                // Returns to the private-data page or the data picker depending on
                // DataGhostEnv.isFromPrivate(), then finishHandler stops the heartbeat and closes
                // this page.
                if (DataGhostEnv.isFromPrivate()) {
                    startActivity(new Intent(NatSendDataActivity.this, NatPrivateDataActivity.class));
                } else {
                    Intent intent = new Intent(NatSendDataActivity.this, NatDataPickerActivity.class);
                    startActivity(intent);
                }
                finishHandler();
            }
        });
    }

    /**
     * Message types this page subscribes to; the override of handleMessage here adds handling only
     * for SEND_DATA_SUCCESS and SEND_DATA_FAILED and passes everything to super first.
     */
    protected IMessage[] getIMessages() {
        return new IMessage[]{ExMessage.SEND_PREPARE,
                ExMessage.SEND_INFO_BEGIN,
                ExMessage.S_AP_CLOSED,
                ExMessage.S_AP_CLEARED,
                ExMessage.SEND_INFO_SUCCESS,
                ExMessage.SEND_INFO_FAILED,
                ExMessage.SEND_DATA_BEGIN,
                ExMessage.SEND_DATA_PROCESS_UPDATE,
                ExMessage.SEND_DATA_SUCCESS,
                ExMessage.SEND_DATA_FAILED,
                ExMessage.CS_CONNECT_FAILED,
                ExMessage.CS_CONNECT_SUCCESS,
                ExMessage.HEARTBEAT_CONNECT_BREAK};
    }

    /**
     * Builds HTML so that only the percentage is coloured; for progress 42 it shows the sending
     * and completed strings followed by an orange "42%".
     */
    private void setSendProgressTv(int progress) {
        phone_status_tv.setText(Html.fromHtml(getString(R.string.sending_data) + "，"
                + getString(R.string.already_completed)
                + "<font color=#FF9000>" + progress + "%</font>"));
    }

    protected void handleMessage(IMessage iMessage, Object data) {
        super.handleMessage(iMessage, data);
        if (iMessage == ExMessage.SEND_DATA_SUCCESS
                || iMessage == ExMessage.SEND_DATA_FAILED) {
            // Ends the wake lock taken in reFresh once the send has finished, whether it succeeded
            // or failed.
            releaseWakeLock();
        }
    }

    /**
     * Connection status is checked before send status: AP_CLOSED and AP_CLEARED have their own
     * handlers, any other status that is not CONNECTED shows a failure dialog, and only a
     * CONNECTED link goes on to the send status.
     */
    protected void reFresh() {
        acquireWakeLock();
        HostConnectModel hostConnectModel = ModelManager.getHostConnectModel();
        if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CLOSED) {
            // handleApClosedUI sets the status to AP_CLEARED, so a later refresh takes the next
            // branch and finishes the page.
            handleApClosedUI();
        } else if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CLEARED) {
            handleApClearedUI();
        } else if (hostConnectModel.getConnectStatus() != HostConnectStatus.CONNECTED) {
            showTransferFailAlertDialog(this, R.string.send_receive_fail_alert, getString(R.string.connect_exception_prompt));
        } else {
            SendStatus sendStatus = ModelManager.getSendModel().getSendStatus();
            AmiError.TransportError transportError = ModelManager.getSendModel().getTransportError();
            // SEND_PREPARE and SENDING_INFO share the packing UI; a send status matching none of
            // these branches leaves the screen unchanged.
            if (sendStatus == SendStatus.SEND_PREPARE || sendStatus == SendStatus.SENDING_INFO) {
                handleSendingPrepareUI();
            } else if (sendStatus == SendStatus.SENDING_DATA) {
                handleSendingUI();
            } else if (sendStatus == SendStatus.SEND_SUCCESS) {
                handleSendSuccessUI();
                handleSendSuccess();
            } else if (sendStatus == SendStatus.SEND_FAILED) {
                // A failure caused by this side's own Send_Cancel is treated as abandonment, not
                // as an error.
                if (transportError == AmiError.TransportError.Send_Cancel) {
                    handleSendAbandonedUI();
                } else {
                    handleSendFailedUI(transportError);
                }
            }
        }
    }

    /**
     * After success, if the heartbeat protocol is supported and heartbeat detection has already
     * recorded a break, a connect-break dialog is shown on top of the success UI.
     */
    private void handleSendSuccess() {
        StaticCreator.getStaticImpl().submitEvent("oldSuccessPage");
        if (ProtocolType.isProtocolSupported("REQUEST_HEARTBEAT")) {
            HeartbeatDetectStatus detectStatus = ModelManager.getSendModel().getHeartbeatDetectStatus();
            if (detectStatus == HeartbeatDetectStatus.HEARTBEAT_CONNECT_BREAK) {
                showTransferFailAlertDialog(this, R.string.connect_break, getString(R.string.connect_exception_prompt));
            }
        }
    }

    @Override
    protected void handeDialogClick() {
        // Clears a recorded heartbeat break when the dialog is clicked, so a later refresh after
        // success does not show the break dialog again.
        HeartbeatDetectStatus detectStatus = ModelManager.getSendModel().getHeartbeatDetectStatus();
        if (detectStatus == HeartbeatDetectStatus.HEARTBEAT_CONNECT_BREAK) {
            ModelManager.getSendModel().setHeartbeatDetectStatus(HeartbeatDetectStatus.NIL);
        }
    }

    private void showToastByError(AmiError.TransportError transportError) {
        // Only Receive_Cancel produces a log line and a toast; every other error is ignored here.
        if (transportError == AmiError.TransportError.Receive_Cancel) {
            LogUtil.d("接收数据失败：" + transportError);
            Toast.makeText(this, R.string.opposite_stop_receive_data, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleSendingPrepareUI() {
        setMyPhoneImageResource(1);
        phone_status_tv.setText(getString(R.string.packaging_data) + "...");
        naviBtn.setText(R.string.stop_send);
        navi_message_tv.setText("");
        hideArrowUp();
    }

    private void handleSendFailedUI(AmiError.TransportError transportError) {
        // Receive_Cancel, meaning the other phone stopped receiving, gets its own dialog text;
        // every other error gets the generic connection-exception dialog.
        if (transportError == AmiError.TransportError.Receive_Cancel) {
            showTransferFailAlertDialog(this, R.string.opposite_stop_receive_data, getString(R.string.stop_receive));
        } else {
            showTransferFailAlertDialog(this, R.string.send_receive_fail_alert, getString(R.string.connect_exception_prompt));
        }
    }

    private void handleSendAbandonedUI() {
        handleAbandonedUI();
    }

    private void handleSendSuccessUI() {
        handleSendSuccessWidgetStatus();
        hideArrowUp();
        setMyPhoneImageResource(0);
        // Continuing is only offered when the heartbeat protocol is supported; otherwise the
        // navigation button, relabelled back-to-home, is shown.
        if (ProtocolType.isProtocolSupported("REQUEST_HEARTBEAT")) {
            continueTransBt.setVisibility(View.VISIBLE);
            naviBtn.setVisibility(View.GONE);
        } else {
            continueTransBt.setVisibility(View.GONE);
            naviBtn.setVisibility(View.VISIBLE);
        }
    }

    protected void handleSendSuccessWidgetStatus() {
        String finalPostfix = getString(R.string.already_received_files_suffix);

        // Combines the front text, the total completed count and the suffix; with a count of 12,
        // getReminderTv receives the front string, "12" and the suffix.
        navi_message_tv.setText(getReminderTv(getString(R.string.already_send_files_front), ModelManager.getSendModel()
                .getTotalCompleteCount() + "", finalPostfix));
        naviBtn.setText(R.string.back_to_home_page);
        phone_status_tv.setText(R.string.ex_completed);
    }

    protected void handleAbandonedUI() {
        // Resets the role and stops the host through destoryConnect, then shows a non-cancelable
        // waiting dialog that finishHandler dismisses later.
        DataGhostEnv.setDataGhostRole(DataGhostEnv.DataGhostRole.UnAssign);
        destoryConnect();
        showQuitDialog();
    }

    private void handleApClosedUI() {
        // Marks the connection as cleared before clearing the host info.
        ModelManager.getHostConnectModel().setConnectStatus(HostConnectStatus.AP_CLEARED);
        HostConnectManager.getInstance().clearHostInfo();
    }

    private void handleApClearedUI() {
        finishHandler();
    }

    /**
     * Stops the heartbeat and resets its detect status so no break is left pending after this page
     * ends. Any quit dialog is dismissed before finish so its window does not outlive the
     * activity.
     */
    private void finishHandler() {
        HeartbeatTask.getInstance().stopHearbeatTask();
        ModelManager.getSendModel().setHeartbeatDetectStatus(HeartbeatDetectStatus.NIL);
        if (quitDlg != null) {
            quitDlg.dismiss();
        }
        this.finish();
    }

    private void hideArrowUp() {
        // Clears the animation before hiding the view so a running arrow animation is stopped, not
        // just hidden.
        send_arrow_up.clearAnimation();
        send_arrow_up.setVisibility(View.GONE);
    }

    private void handleSendingUI() {
        setSendProgressTv(ModelManager.getSendModel().getTotalCompletedPercent());
        setSendCompletedExpectedTime(ModelManager.getSendModel().getCompletedExpectedTimeMinute());
        naviBtn.setText(R.string.stop_send);
        naviBtn.setVisibility(View.VISIBLE);
        showArrowAnmi();
    }

    protected void showArrowAnmi() {
        showArrowUpAnmi(send_arrow_up, R.drawable.old_phone_send_arrow_up, R.anim.send_up_arrows);
    }

    private void handleBtClicked() {
        SendStatus sendStatus = ModelManager.getSendModel().getSendStatus();
        LogUtil.i("当前状态：sendStatus=" + sendStatus);
        // While packing, sending info or sending data, the user must confirm stopping; in any
        // other status the page is abandoned at once.
        if (sendStatus == SendStatus.SEND_PREPARE
                || sendStatus == SendStatus.SENDING_INFO
                || sendStatus == SendStatus.SENDING_DATA) {
            showStopSendAlertDialog();
        } else {
            handleAbandonedUI();
        }
    }

    protected void showStopSendAlertDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setTitle(R.string.stop_send);
        dialog.setMessage(R.string.ex_cancel_send_alert);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancels with Send_Cancel, the error that reFresh maps to the abandoned path. It
                // then finishes this page and stops the host.
                SendManager.getInstance().stopSend(AmiError.TransportError.Send_Cancel);
                finish();
                HostConnectManager.getInstance().stopHost();
            }


        });
        // Cancel does nothing beyond closing the dialog, so the send continues.
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }

    public int getTitleId() {
        return R.string.i_am_old_mobile;
    }

    /**
     * Shared by the navigation button, the back key and the back-title listener, so all three act
     * the same way; the View argument is never read.
     */
    private View.OnClickListener btListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            handleBtClicked();

        }

    };

    @Override
    public void onBackPressed() {
        btListener.onClick(null);
    }

    public View.OnClickListener getOnBackClickLinstener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btListener.onClick(null);
            }
        };
    }

    @Override
    protected void destoryConnect() {
        HostConnectManager.getInstance().stopHost();
    }

    /**
     * Created lazily on the first showQuitDialog and reused afterwards; finishHandler dismisses it
     * only if it exists.
     */
    AmigoProgressDialog quitDlg = null;

    private void showQuitDialog() {
        if (quitDlg == null) {
            quitDlg = new AmigoProgressDialog(this, 7);
        }
        quitDlg.setMessage(getString(R.string.waiting_for_ap_closing));
        quitDlg.setCancelable(false);
        quitDlg.show();
    }

    @Override
    protected boolean isNeedWakeLock() {
        SendStatus sendStatus = ModelManager.getSendModel().getSendStatus();
        // Requests the wake lock only while SendStatus.isSending reports the current send status
        // as sending.
        return SendStatus.isSending(sendStatus);
    }

    @Override
    protected boolean isSupportChameleonColor() {
        return true;
    }
    
    @Override
    protected boolean isPrivateActivity() {
    	return false;
    }

}
