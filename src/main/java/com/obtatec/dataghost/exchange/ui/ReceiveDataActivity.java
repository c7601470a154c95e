/*
 * Drives the receiving phone's transfer screen, turning the shared receive, recover and
 * client-connect models into status text, button labels and animations. Each reFresh reads all
 * three statuses and picks one UI handler: recover state first, then a lost connection, then
 * receive progress. The single bottom button and back navigation both branch on the same statuses
 * to confirm a stop, open the details screen, ask the user to wait, or leave. An SMS prompt, shown
 * once per session, sends the user to the system default-SMS chooser, and its result starts
 * recovery on a SessionThread.
 */
package com.obtatec.dataghost.exchange.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.dialog.CustomDialog;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.ReceiveManager;
import com.obtatec.dataghost.exchange.mgr.RecoverManager;
import com.obtatec.dataghost.exchange.model.ClientConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.ReceiveStatus;
import com.obtatec.dataghost.exchange.model.RecoverStatus;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.FindPhonesGalleryAdapter;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.ToastEnumUtil;

public class ReceiveDataActivity extends BaseTransferActivity {
    private static final String TAG = "ReceiveDataActivity";
    private ImageView receive_arrow_down;
    /**
     * Keeps the SMS dialog to one showing per session; reFresh sets it and refreshData clears it
     * when a new receive screen starts.
     */
    private boolean isAlreadyShowSmsDialog = false;

    private FindPhonesGalleryAdapter mReceiverAdapter;

    private static final String COLOR_ORANGE = "#FF9000";

    /**
     * Shared by the bottom button; every press is routed through handleBtClicked, so the button's
     * effect depends on the statuses at click time, not on its label.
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
        receive_arrow_down = (ImageView) findViewById(R.id.receive_arrow_down);

    }

    /**
     * Starts the phone gallery on the phone in use, clears both status lines and labels the button
     * as a stop action, the state before any model status arrives.
     */
    protected void setContent() {
        super.setContent();
        mReceiverAdapter = new FindPhonesGalleryAdapter();
        phones_gallary.setAdapter(mReceiverAdapter);
        mReceiverAdapter.updateUsingPhone();
        mReceiverAdapter.notifyDataSetChanged();
        phone_status_tv.setText("");
        navi_message_tv.setText("");
        navi_bt.setText(R.string.stop_receive);
        my_phone.setBackgroundResource(R.drawable.new_phone_transfer_big);
        connect_line_image.setVisibility(View.VISIBLE);
        connect_line_image.setBackgroundResource(R.drawable.new_phone_connect_line);
    }

    protected void setListeners() {
        super.setListeners();
        navi_bt.setOnClickListener(btListener);
    }

    @Override
    protected IMessage[] getIMessages() {
        // Only these messages reach this screen; reFresh and handleMessage react to them.
        return new IMessage[] { ExMessage.RECEIVE_PREPARE,
                ExMessage.RECEIVE_INFO_BEGIN, ExMessage.RECEIVE_INFO_SUCCESS, ExMessage.RECEIVE_INFO_FAILED,
                ExMessage.RECEIVE_DATA_BEGIN, ExMessage.RECEIVE_DATA_PROCESS_UPDATE,
                ExMessage.RECEIVE_DATA_SUCCESS, ExMessage.RECEIVE_DATA_FAILED, ExMessage.RECOVER_PREPARE,
                ExMessage.RECOVER_DATA_BEGIN, ExMessage.RECOVER_DATA_PROCESS_UPDATE,
                ExMessage.RECOVER_DATA_SUCCESS, ExMessage.RECOVER_DATA_FAILED, ExMessage.CS_CONNECT_FAILED,
                ExMessage.CS_CONNECT_SUCCESS, ExMessage.RECEIVE_DATA_ACTIVITY_START };

    }

    @Override
    protected void processAfterCreate() {
    }

    @Override
    protected void reFresh() {
        super.reFresh();
        ClientConnectStatus clientConnectStatus = ModelManager.getClientConnectModel().getConnectStatus();
        ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
        RecoverStatus recoverStatus = ModelManager.getRecoverModel().getRecoverStatus();
        LogUtil.d(TAG, "receiveStatus=" + receiveStatus + " ;recoverStatus=" +
                recoverStatus + ";clientConnectStatus=" + clientConnectStatus);
        // Recovery status wins over everything else: once recovery has begun, a dropped connection
        // or receive status no longer drives the screen.
        if (recoverStatus != RecoverStatus.NIL) {
            // The first RECOVER_PROMPT opens the SMS dialog; later ones fall through to
            // handleRecoverStatusUI, which has no branch for it and only hides the arrow.
            if (recoverStatus == RecoverStatus.RECOVER_PROMPT && !isAlreadyShowSmsDialog) {
                isAlreadyShowSmsDialog = true;
                showSmsSettingsDialog();

            } else {
                handleRecoverStatusUI(recoverStatus);
            }
        } else {
            // With no recovery yet, any status other than CONNECTED shows the disconnected state
            // before receive progress is considered.
            if (clientConnectStatus != ClientConnectStatus.CONNECTED) {
                handleConnectedFailed();
            } else {
                if (receiveStatus != ReceiveStatus.NIL) {
                    handleReceiveStatusUI(receiveStatus);
                }
            }
        }
    }

    private void showSmsSettingsDialog() {
        // Not cancelable and with only a positive button, so the user can only leave it by opening
        // the SMS setting.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.sms_prompt_title);
        dialog.setMessage(R.string.sms_prompt_message);
        dialog.setPositiveButton(R.string.setting_go, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Asks the system to make the given package the default SMS app; the result comes
                // back with request code 100, which onActivityResult uses to start recovery.
                Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
                intent.putExtra("package", "com.obtatec.dataghost");
                startActivityForResult(intent, 100);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void handleRecoverStatusUI(RecoverStatus recoverStatus) {
        hideArrowDown();
        // Prepare and running recovery share the spinning UI; success and failure reuse the
        // receive outcome screens, so both flows end with the same buttons.
        if (recoverStatus == RecoverStatus.RECOVER_PREPARE ||
                recoverStatus == RecoverStatus.RECOVERING_DATA) {
            handleRecoveringUI();
        } else if (recoverStatus == RecoverStatus.RECOVER_ABANDONED) {
            handleRecoverAbanonedUI();
        } else if (recoverStatus == RecoverStatus.RECOVER_SUCCESS) {
            handleReceiveSuccessUI();
        } else if (recoverStatus == RecoverStatus.RECOVER_FAILED) {
            handleReceiveFailUI();
        }
    }

    private void handleConnectedFailed() {
        // Also called when the status is still connecting, not just after a drop, since reFresh
        // sends every non-CONNECTED status here.
        phone_status_tv.setText("" + getString(R.string.transfer_disconnected));
        setAlReadyReceivedCountTv();
        ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
        RecoverStatus recoverStatus = ModelManager.getRecoverModel().getRecoverStatus();
        navi_bt.setVisibility(View.VISIBLE);
        // With nothing received or recovered there are no details to show, so the button offers a
        // way home instead.
        if (receiveStatus == ReceiveStatus.NIL && recoverStatus == RecoverStatus.NIL) {
            navi_bt.setText(R.string.back_to_home_page);
        } else {
            navi_bt.setText(R.string.see_details);
        }
        hideArrowDown();
        myPhoneStoptRecoveringAnmi();
    }

    private void handleReceiveFailUI() {
        myPhoneStoptRecoveringAnmi();
        setAlReadyReceivedCountTv();
        phone_status_tv.setText(R.string.recover_stop);
        navi_bt.setVisibility(View.VISIBLE);
        navi_bt.setText(R.string.see_details);
    }

    private void handleRecoverAbanonedUI() {
        myPhoneStoptRecoveringAnmi();
        setAlReadyReceivedCountTv();
        phone_status_tv.setText(R.string.recover_stop);
        navi_bt.setText(R.string.see_details);

    }

    private void handleRecoveringUI() {
        // Hidden so the user cannot stop or leave mid-recovery from this button.
        navi_bt.setVisibility(View.INVISIBLE);
        ModelManager.getRecoverModel().getCurrentDataType();
        phone_status_tv.setText(ModelManager.getRecoverModel().getCurrentDataTypeReminderString());
        navi_message_tv.setText(R.string.recovering_prompt);
        myPhonestartRecoveringAnmi();
    }

    private void myPhonestartRecoveringAnmi() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.round_loading);
        Animation startedAnim = my_phone.getAnimation();
        // Only starts the spin if none is running, so repeated reFresh calls during recovery do
        // not restart the animation from the beginning.
        if (startedAnim == null || startedAnim.hasEnded()) {
            my_phone.startAnimation(anim);
        }
    }

    private void myPhoneStoptRecoveringAnmi() {
        my_phone.clearAnimation();
    }

    private void handleReceiveStatusUI(ReceiveStatus receiveStatus) {
        AmiError.TransportError transportError = ModelManager.getReceiveModel().getTransportError();
        // The transport error is read first so a failed receive can carry it to its handler.
        if (receiveStatus == ReceiveStatus.RECEIVE_PREPARE
                || receiveStatus == ReceiveStatus.RECEIVING_INFO) {
            handleReceivePrepareUI();
        } else if (receiveStatus == ReceiveStatus.RECEIVING_DATA) {
            handleReceivingUI();
        } else if (receiveStatus == ReceiveStatus.RECEIVE_SUCCESS) {
            handleReceiveSuccessUI();
        } else if (receiveStatus == ReceiveStatus.RECEIVE_FAILED) {
            handleReceiveFailedUI(transportError);
        }
    }

    private void showToastByError(AmiError.TransportError transportError) {
        // Only a cancel from the sending side gets a toast; other errors stay silent.
        if (transportError == AmiError.TransportError.Send_Cancel) {
            LogUtil.d("接收数据失败：" + transportError);
            Toast.makeText(this, R.string.opposite_stop_send_data, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleReceiveFailedUI(AmiError.TransportError transportError) {
        phone_status_tv.setText(getString(R.string.transfer_fail));
        setAlReadyReceivedCountTv();
        navi_bt.setVisibility(View.VISIBLE);
        navi_bt.setText(R.string.see_details);
        hideArrowDown();
        myPhoneStoptRecoveringAnmi();
    }

    private void handleReceiveSuccessUI() {
        LogUtil.i("handleReceiveSuccessUI");
        phone_status_tv.setText(getString(R.string.back_to_home_page) + "！");
        navi_bt.setVisibility(View.VISIBLE);
        navi_bt.setText(R.string.see_details);
        phone_status_tv.setText(R.string.ex_completed);
        myPhoneStoptRecoveringAnmi();
        setAlReadyReceivedCountTv();
        hideArrowDown();
    }

    private void setAlReadyReceivedCountTv() {
        String alReadyReceivedRearStr = getString(R.string.already_received_files_suffix);
        // Keys of the per-type completed map tell which data types have arrived; an APP entry
        // without root adds a tip to the suffix.
        boolean isAppDataExists = ModelManager.getReceiveModel().getDataTypeTotalCompletedCountMap()
                .containsKey(DataType.APP);
        //如果已接收完成数据包含APP,并且无ROOT权限，增加提示
        if (isAppDataExists && !CommandOperations.hasRootPermission()) {
            alReadyReceivedRearStr += ", " + getString(R.string.new_phone_no_root_tips);
        }
        // Builds the line as front text, total completed count, then suffix, e.g. a count of 42
        // shows between the two strings.
        navi_message_tv.setText(getReminderTv(getString(R.string.already_received_files_front),
                "" + ModelManager.getReceiveModel().getTotalCompleteCount(), alReadyReceivedRearStr));
    }

    private void handleReceivingUI() {
        // Estimated remaining minutes and overall percentage both come from the receive model on
        // every refresh, so the figures follow each process update.
        setReceiveCompletedExpectedTime(ModelManager.getReceiveModel().getCompletedExpectedTimeMinute());
        navi_bt.setText(R.string.stop_receive);
        setTransferProgressTv(getString(R.string.is_receiving_data) + "，" + getString(R.string.already_completed),
                ModelManager.getReceiveModel().getTotalCompletedPercent());
        // The down arrow animates only while data is actually flowing; every other state hides it.
        showArrowUpAnmi(receive_arrow_down, R.drawable.new_phone_receive_arrow_down,
                R.anim.send_down_arrows);
    }

    private void hideArrowDown() {
        receive_arrow_down.clearAnimation();
        receive_arrow_down.setVisibility(View.GONE);
    }

    private void handleReceivePrepareUI() {
        phone_status_tv.setText(getString(R.string.preparing_receiving_data) + "...");
        navi_message_tv.setText("");
        navi_bt.setText(R.string.stop_receive);
        hideArrowDown();
    }

    protected void handleMessage(IMessage message, Object object) {
        // The activity start message resets the SMS prompt flag for the new session; a failed
        // receive tells why once.
        if (message == ExMessage.RECEIVE_DATA_ACTIVITY_START) {
            refreshData();
        } else if (message == ExMessage.RECEIVE_DATA_FAILED) {
            showToastByError(ModelManager.getReceiveModel().getTransportError());
        }
    }

    /**
     * Check order matters: an active receive is confirmed first, finished work opens details,
     * running recovery asks to wait, and anything else leaves as back does.
     */
    private void handleBtClicked() {
        ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
        RecoverStatus recoverStatus = ModelManager.getRecoverModel().getRecoverStatus();
        if (ReceiveStatus.isReceiving(receiveStatus)) {
            showStopReceiveAlertDialog();
        } else if (RecoverStatus.isRecoverFinished(recoverStatus)
                || ReceiveStatus.isReceiveFinished(receiveStatus)) {
            Intent intent = new Intent(this, ReceiveDetailsActivity.class);
            // Tells the details screen to show per-item counts.
            intent.putExtra("isCountShow", true);
            startActivity(intent);
        } else if (RecoverStatus.isRecovering(recoverStatus)) {
            ToastEnumUtil.builder.displayShort(R.string.please_wait);
        } else {
            onBackPressed();
        }
    }

    protected void showStopReceiveAlertDialog() {
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle(null);
        dialog.setMessage(R.string.ex_cancel_receive_alert);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stops with a receive-side cancel reason, then reads the status again to decide
                // whether to leave.
                ReceiveManager.getInstance().stopReceive(AmiError.TransportError.Receive_Cancel);
                ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
                // Only before data starts does the screen close at once; once data was flowing it
                // stays to show the stopped state and details.
                if (receiveStatus == ReceiveStatus.RECEIVE_PREPARE
                        || receiveStatus == ReceiveStatus.RECEIVING_INFO) {// 接收还没开始时
                    backToMainActivity();// 返回主界面
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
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
        LogUtil.i("当前状态为 ：receiveStatus=" + receiveStatus + ";recoverStatus"
                + recoverStatus);
        // Mirrors handleBtClicked, except finished work closes the connection and leaves instead
        // of opening details.
        if (ReceiveStatus.isReceiving(receiveStatus)) {
            showStopReceiveAlertDialog();
        } else if (RecoverStatus.isRecoverFinished(recoverStatus)) {
            destoryConnect();
            backToMainActivity();
        } else if (RecoverStatus.isRecovering(recoverStatus)) {
            ToastEnumUtil.builder.displayShort(R.string.please_wait);
        } else {// 恢复已经停止，退出时不应该提示停止恢复
            destoryConnect();
            backToMainActivity();
        }
    }

    private void backToMainActivity() {
        finish();
    }

    @Override
    public View.OnClickListener getOnBackClickLinstener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    protected void destoryConnect() {
        ClientConnectManager.getInstance().stopClient();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Recovery starts whatever the result code, so declining the SMS change still runs
        // recovery; it runs on a SessionThread to stay off the UI thread.
        if (requestCode == 100) {
            new SessionThread() {

                @Override
                public void run() {
                    RecoverManager.getInstance().startRecover();
                }
            }.start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void refreshData() {
        isAlreadyShowSmsDialog = false;
    }

}
