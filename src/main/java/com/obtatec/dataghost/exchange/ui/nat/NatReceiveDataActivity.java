/*
 * Drives the receiving phone's transfer screen by reading the shared receive, recover and
 * client-connection statuses from ModelManager and mapping them onto the status text, navigation
 * button, phone image and arrow animation. reFresh is the entry point for redraws: a recover
 * status outranks a lost connection, which outranks the receive status, so once recovery starts
 * its screens replace the receive screens. The navigation button and the back key read the same
 * statuses to choose between a stop-receive dialog, the details screen, a please-wait toast, or
 * going back. When recovery reports RECOVER_PROMPT, a dialog sends the user to the system
 * default-SMS prompt, and recovery starts only after that activity returns.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import amigoui.app.AmigoAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Telephony;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.ReceiveManager;
import com.obtatec.dataghost.exchange.mgr.RecoverManager;
import com.obtatec.dataghost.exchange.model.ClientConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.ReceiveStatus;
import com.obtatec.dataghost.exchange.model.RecoverStatus;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.nat.NatFindPhonesGalleryAdapter;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.DebugMessage;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.mgr.AmiModelManager;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.ui.nat.NatEntranceActivity;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.ToastEnumUtil;

import java.util.HashMap;
import java.util.List;

public class NatReceiveDataActivity extends NatBaseTransferActivity {

    private static final String TAG = "ReceiveDataActivity";

    /**
     * Declared but not read anywhere in this class.
     */
    private static final String COLOR_ORANGE = "#FF9000";
    protected ImageView receive_arrow_down;

    /**
     * Set when the SMS dialog is shown and cleared only in refreshData, so repeated reFresh calls
     * while the status stays RECOVER_PROMPT do not stack more dialogs.
     */
    private boolean isAlreadyShowSmsDialog = false;
    private NatFindPhonesGalleryAdapter mReceiverAdapter;

    @Override
    protected int getContentView() {
        return R.layout.nat_ex_connect_phones;
    }
    
    @Override
    protected void getViews() {
        super.getViews();
        receive_arrow_down = (ImageView) findViewById(R.id.receive_arrow_down);
    }
    
    @Override
    protected void setContent() {
        super.setContent();
        // The drawable and text colour come from overridable getters, so a subclass can restyle
        // the gallery without replacing setContent.
        mReceiverAdapter = new NatFindPhonesGalleryAdapter(getNatFindPhonesGalleryImageId(), getNatFindPhonesGalleryTextColor());
        phones_gallary.setAdapter(mReceiverAdapter);

        mReceiverAdapter.updateUsingPhone();
        mReceiverAdapter.notifyDataSetChanged();
        phone_status_tv.setText("");
        navi_message_tv.setText("");
        naviBtn.setText(R.string.stop_receive);
        naviBtn.setVisibility(View.VISIBLE);
        setNaviBtnBackground(1);
        
        connect_line_image.setVisibility(View.VISIBLE);
        initViewBackground();
    }

    protected int getNatFindPhonesGalleryImageId(){
        return R.drawable.old_phone_transfer_small;
    }
    
    protected int getNatFindPhonesGalleryTextColor() {
        return (getResources().getColor(R.color.top_phone_title_color));
    }
    
    protected void initViewBackground() {
        my_phone.setBackgroundResource(R.drawable.new_phone_transfer_big);
        scanning_image.setImageResource(R.drawable.new_phone_diffuse_ring_view);
        connect_line_image.setBackgroundResource(R.drawable.new_phone_connect_line);
        setNaviBtnBackground(0);
    }
    
    /**
     * Both the click listener and the back key depend on handleBtClicked and onBackPressed reading
     * live model state, so the button's effect follows the current status rather than its label.
     */
    private View.OnClickListener btListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleBtClicked();
        }
    };
    protected void setListeners() {
        naviBtn.setOnClickListener(this.btListener);
    }

    /**
     * Statuses the base class listens for; handleMessage adds extra handling for
     * RECEIVE_DATA_FAILED here.
     */
    protected IMessage[] getIMessages() {
        return new IMessage[] { ExMessage.RECEIVE_PREPARE, ExMessage.RECEIVE_INFO_BEGIN,
                ExMessage.RECEIVE_INFO_SUCCESS, ExMessage.RECEIVE_INFO_FAILED,
                ExMessage.RECEIVE_DATA_BEGIN, ExMessage.RECEIVE_DATA_PROCESS_UPDATE,
                ExMessage.RECEIVE_DATA_SUCCESS, ExMessage.RECEIVE_DATA_FAILED,
                ExMessage.RECOVER_PREPARE, ExMessage.RECOVER_DATA_BEGIN,
                ExMessage.RECOVER_DATA_PROCESS_UPDATE, ExMessage.RECOVER_DATA_FAILED,
                ExMessage.CS_CONNECT_FAILED, ExMessage.CS_CONNECT_SUCCESS,
                ExMessage.PRIVATE_VERIFICAT_BEGIN, ExMessage.RECEIVE_DATA_ACTIVITY_START, 
                DebugMessage.OWN_APP_RESTORE_FAILED };
    }

    /**
     * RECOVER_DATA_SUCCESS is supplied through this separate list; handleMessage releases the wake
     * lock when it arrives.
     */
    protected IMessage[] getInitIMessages() {
        return new IMessage[] { ExMessage.RECOVER_DATA_SUCCESS };
    }

    /**
     * Handlers are tried in a fixed order. For example, recoverStatus RECOVERING_DATA with a
     * dropped connection still shows the recovering UI, because the connection check is reached
     * only when recoverStatus is NIL. With both statuses NIL and a live connection, nothing is
     * changed.
     */
    protected void reFresh() {
        super.reFresh();
        acquireWakeLock();
        ClientConnectStatus clientConnectStatus = ModelManager.getClientConnectModel()
                .getConnectStatus();
        ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
        RecoverStatus recoverStatus = ModelManager.getRecoverModel().getRecoverStatus();
        LogUtil.d(TAG, "receiveStatus=" + receiveStatus + " ;recoverStatus=" + recoverStatus
                + ";clientConnectStatus=" + clientConnectStatus);
        if (recoverStatus != RecoverStatus.NIL) {
            // In the prompt state the dialog is shown once; later refreshes in the same state go
            // to handleRecoverStatusUI, which then only hides the arrow.
            if (recoverStatus == RecoverStatus.RECOVER_PROMPT && !isAlreadyShowSmsDialog) {
                isAlreadyShowSmsDialog = true;
                showSmsSettingsDialog();
            } else {
                handleRecoverStatusUI(recoverStatus);
            }
        } else if (!isConnected()) {
            handleConnectedFailed();
        } else if (receiveStatus != ReceiveStatus.NIL) {
            handleReceiveStatusUI(receiveStatus);
        }
    }

    /** 与对方是否还连着（本机是客户端） */
    protected boolean isConnected() {
        return ModelManager.getClientConnectModel().getConnectStatus() == ClientConnectStatus.CONNECTED;
    }

    private void showSmsSettingsDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(NatReceiveDataActivity.this,
                AlertDialog.THEME_HOLO_LIGHT);
        // Not cancelable, so the user can only proceed through the settings button.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.sms_prompt_title);
        dialog.setMessage(R.string.sms_prompt_message);
        dialog.setPositiveButton(R.string.setting_go, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Asks the system to make the given package the default SMS app; request code 100
                // is matched in onActivityResult, which then starts recovery.
                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, "com.obtatec.dataghost");
                startActivityForResult(intent, 100);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Recovery success reuses the receive-success layout and also reports received apps through
     * statistic.
     */
    private void handleRecoverStatusUI(RecoverStatus recoverStatus) {
        hideArrowDown();
        if (recoverStatus == RecoverStatus.RECOVER_PREPARE
                || recoverStatus == RecoverStatus.RECOVERING_DATA) {
            handleRecoveringUI();
        } else if (recoverStatus == RecoverStatus.RECOVER_ABANDONED) {
            handleRecoverAbanonedUI();
        } else if (recoverStatus == RecoverStatus.RECOVER_SUCCESS) {
            handleReceiveSuccessUI();
            statistic();
        } else if (recoverStatus == RecoverStatus.RECOVER_FAILED) {
            handleReceiveFailUI();
        }
    }

    /**
     * The button text depends on whether any transfer ever started: with both statuses NIL it
     * offers going home, otherwise details. handleBtClicked, not the label, decides what a press
     * does.
     */
    private void handleConnectedFailed() {
        phone_status_tv.setText("" + getString(R.string.transfer_disconnected));
        setAlReadyReceivedCountTv();

        ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
        RecoverStatus recoverStatus = ModelManager.getRecoverModel().getRecoverStatus();
        naviBtn.setVisibility(View.VISIBLE);
        setNaviBtnBackground(0);
        if (receiveStatus == ReceiveStatus.NIL && recoverStatus == RecoverStatus.NIL) {
            naviBtn.setText(R.string.back_to_home_page);
        } else {
            naviBtn.setText(R.string.see_details);
        }

        hideArrowDown();
        myPhoneStoptRecoveringAnmi();
    }

    private void handleReceiveFailUI() {
        myPhoneStoptRecoveringAnmi();
        setAlReadyReceivedCountTv();
        phone_status_tv.setText(R.string.recover_stop);
        naviBtn.setVisibility(View.VISIBLE);
        naviBtn.setText(R.string.see_details);
        setNaviBtnBackground(0);
    }

    private void handleRecoverAbanonedUI() {
        myPhoneStoptRecoveringAnmi();
        setAlReadyReceivedCountTv();
        phone_status_tv.setText(R.string.recover_stop);
        naviBtn.setText(R.string.see_details);
        setNaviBtnBackground(0);
    }

    private void handleRecoveringUI() {
        naviBtn.setVisibility(View.INVISIBLE);
        setMyPhoneImageResource(1);
        ModelManager.getRecoverModel().getCurrentDataType();
        phone_status_tv.setText(ModelManager.getRecoverModel().getCurrentDataTypeReminderString());
        navi_message_tv.setText(R.string.recovering_prompt);
        myPhonestartRecoveringAnmi();
    }

    /**
     * The rotation starts only when no animation is attached or the attached one has ended, so
     * repeated refreshes during recovery do not restart it from the beginning.
     */
    private void myPhonestartRecoveringAnmi() {
        setMyPhoneImageResource(1);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.round_loading);
        Animation startedAnim = my_phone.getAnimation();
        if (startedAnim == null || startedAnim.hasEnded()) {
            my_phone.startAnimation(anim);
        }
    }

    private void myPhoneStoptRecoveringAnmi() {
        my_phone.clearAnimation();
    }

    /**
     * PREPARE and RECEIVING_INFO share the preparing screen; the transport error is read once here
     * and passed on only for the failed case.
     */
    private void handleReceiveStatusUI(ReceiveStatus receiveStatus) {
        AmiError.TransportError transportError = ModelManager.getReceiveModel().getTransportError();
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

    /**
     * Only a sender-side cancel produces a toast; other errors are shown only through the
     * failed-state UI.
     */
    private void showToastByError(AmiError.TransportError transportError) {
        if (transportError == AmiError.TransportError.Send_Cancel) {
            LogUtil.d("接收数据失败：" + transportError);
            Toast.makeText(this, R.string.opposite_stop_send_data, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleReceiveFailedUI(AmiError.TransportError transportError) {
        phone_status_tv.setText(getString(R.string.transfer_fail));
        setAlReadyReceivedCountTv();
        naviBtn.setVisibility(View.VISIBLE);
        setNaviBtnBackground(0);
        naviBtn.setText(R.string.see_details);

        hideArrowDown();
        myPhoneStoptRecoveringAnmi();
    }

    private void handleReceiveSuccessUI() {
        LogUtil.i("handleReceiveSuccessUI");
        StaticCreator.getStaticImpl().submitEvent("newSuccessPage");
        phone_status_tv.setText(getString(R.string.back_to_home_page) + "！");
        naviBtn.setVisibility(View.VISIBLE);
        setNaviBtnBackground(0);
        naviBtn.setText(R.string.see_details);
        phone_status_tv.setText(R.string.ex_completed);
        setMyPhoneImageResource(0);
        myPhoneStoptRecoveringAnmi();

        setAlReadyReceivedCountTv();
        hideArrowDown();
    }
    /**
     * Reports received apps for statistics, one event per app. Each item's ID is used as a package
     * name for a PackageManager lookup.
     */
    private void statistic() {
        List<TransportPackage> packages = AmiModelManager.getAmiReceiveModel()
                .getReceivedtransportPackages();
        for (TransportPackage tp : packages) {
            if (tp.getDataType() == DataType.APP) {
                List<ITransportItem> transportItemList = tp.getTransportItemList();
                for (ITransportItem item : transportItemList) {
                    FileTransportItem fti = (FileTransportItem) item;
                    try {
                        String pk = fti.getID();
                        ApplicationInfo info = getPackageManager().getApplicationInfo(pk, 0);
                        String name = info.loadLabel(getPackageManager()).toString();
                        HashMap<String, String> kvs = new HashMap<String, String>();
                        if (pk != null) {
                            kvs.put("packagename", pk);
                        }
                        if (name != null) {
                            kvs.put("name", name);
                        }
                        StaticCreator.getStaticImpl().submitCustomEvent("transferApp", kvs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds "front + count + suffix" text; e.g. 12 completed items, with APP among completed
     * types and no root, gives the front text, "12", then the suffix followed by ", " and the
     * no-root tip.
     */
    private void setAlReadyReceivedCountTv() {
        String suffix = getString(R.string.already_received_files_suffix);
        boolean containsApp = ModelManager.getReceiveModel().getDataTypeTotalCompletedCountMap()
                .containsKey(DataType.APP);
        // The no-root tip is added only when apps were received, since the check is against the
        // APP key of the completed-count map.
        if (containsApp && !CommandOperations.hasRootPermission()) {
            suffix += ", " + getString(R.string.new_phone_no_root_tips);
        }
        navi_message_tv.setText(getReminderTv(getString(R.string.already_received_files_front),
                "" + ModelManager.getReceiveModel().getTotalCompleteCount(), suffix));
    }

    private void handleReceivingUI() {
        setReceiveCompletedExpectedTime(ModelManager.getReceiveModel()
                .getCompletedExpectedTimeMinute());
        setNaviBtnBackground(1);
        setMyPhoneImageResource(1);
        naviBtn.setText(R.string.stop_receive);
        naviBtn.setVisibility(View.VISIBLE);
        setTransferProgressTv(getString(R.string.is_receiving_data) + "，"
                + getString(R.string.already_completed), ModelManager.getReceiveModel()
                .getTotalCompletedPercent());
        showArrowAnmi();
    }

    protected void showArrowAnmi() {
        showArrowUpAnmi(receive_arrow_down, R.drawable.new_phone_receive_arrow_down,
                R.anim.send_down_arrows);
    }

    /**
     * The animation is cleared before hiding so the arrow does not keep animating while gone.
     */
    private void hideArrowDown() {
        receive_arrow_down.clearAnimation();
        receive_arrow_down.setVisibility(View.GONE);
    }

    private void handleReceivePrepareUI() {
        phone_status_tv.setText(getString(R.string.preparing_receiving_data) + "...");
        navi_message_tv.setText("");
        setNaviBtnBackground(1);
        naviBtn.setText(R.string.stop_receive);
        hideArrowDown();
    }

    /**
     * The base handler runs first, then the two messages that need work beyond it.
     */
    protected void handleMessage(IMessage iMessage, Object data) {
        super.handleMessage(iMessage, data);
        if (iMessage == ExMessage.RECOVER_DATA_SUCCESS) {
            releaseWakeLock();
        } else if (iMessage == ExMessage.RECEIVE_DATA_FAILED) {
            showToastByError(ModelManager.getReceiveModel().getTransportError());
        }
    }

    /**
     * Order matters: an active receive is checked before the finished states, so pressing during a
     * transfer always asks for confirmation first. If nothing has started or finished, the press
     * behaves like the back key.
     */
    private void handleBtClicked() {
        ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
        RecoverStatus recoverStatus = ModelManager.getRecoverModel().getRecoverStatus();
        LogUtil.i("receiveStatus="+receiveStatus + ",recoverStatus="+recoverStatus);
        if (ReceiveStatus.isReceiving(receiveStatus)) {
            showStopReceiveAlertDialog();
        } else if (RecoverStatus.isRecoverFinished(recoverStatus) 
                || ReceiveStatus.isReceiveFinished(receiveStatus)) {
            intentToReceiveDetails();
        } else if (RecoverStatus.isRecovering(recoverStatus)) {
            ToastEnumUtil.builder.displayShort(R.string.please_wait);
        } else {
            onBackPressed();
        }
    }

    /**
     * isCountShow is read by NatReceiveDetailsActivity when it builds its adapter.
     */
    protected void intentToReceiveDetails() {
        Intent intent = new Intent(NatReceiveDataActivity.this, NatReceiveDetailsActivity.class);
        intent.putExtra("isCountShow", true);
        startActivity(intent);
    }

    protected void showStopReceiveAlertDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(NatReceiveDataActivity.this);
        dialog.setTitle(R.string.stop_receive);
        dialog.setMessage(R.string.ex_cancel_receive_alert);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                handleStopReceive();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        dialog.show();
    }

    /**
     * The status is read after the stop call; only while still in the preparing or info stage does
     * the screen close and return to the entrance screen.
     */
    protected void handleStopReceive() {
        ReceiveManager.getInstance().stopReceive(AmiError.TransportError.Receive_Cancel);
        ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
        if (receiveStatus == ReceiveStatus.RECEIVE_PREPARE || receiveStatus == ReceiveStatus.RECEIVING_INFO) {
            backToMainActivity();
        }
    }

    /**
     * Confirming stops the client connection and then leaves, so the entrance screen is reached
     * with the connection already closed.
     */
    private void showDisconnectAlert() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(NatReceiveDataActivity.this);
        dialog.setTitle(R.string.system_prompt);
        dialog.setMessage(R.string.are_you_sure_to_disconnect);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                destoryConnect();
                backToMainActivity();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        dialog.show();
    }

    protected boolean isPrivateActivity() {
        return false;
    }

    public int getTitleId() {
        return R.string.receive_android_data;
    }

    /**
     * Unlike the navigation button, back never opens details: outside receiving and recovering it
     * always offers to disconnect.
     */
    public void onBackPressed() {
        ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
        RecoverStatus recoverStatus = ModelManager.getRecoverModel().getRecoverStatus();
        LogUtil.i("当前状态为 ：receiveStatus=" + receiveStatus + ";recoverStatus" + recoverStatus);
        if (ReceiveStatus.isReceiving(receiveStatus)) {
            showStopReceiveAlertDialog();
        } else if(RecoverStatus.isRecovering(recoverStatus)) {
            ToastEnumUtil.builder.displayShort(R.string.please_wait);
        } else {
            showDisconnectAlert();
        }
    }

    protected void backToMainActivity() {
        Intent intent = new Intent(this, NatEntranceActivity.class);
        // CLEAR_TOP removes the activities above an existing entrance screen instead of stacking a
        // new one; finish also closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.amigo_activity_close_enter, R.anim.amigo_activity_close_exit);
        finish();
    }

    public View.OnClickListener getOnBackClickLinstener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    protected void destoryConnect() {
        ClientConnectManager.getInstance().stopClient();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Recovery starts on a SessionThread whatever resultCode says, so it proceeds even if the
        // user declined the SMS change.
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

    @Override
    protected void refreshData() {
        // Clearing the flag lets the SMS dialog appear again on the next RECOVER_PROMPT.
        isAlreadyShowSmsDialog = false;
    }

    @Override
    protected boolean isNeedWakeLock() {
        // The wake lock is needed only while data is being received or restored, not in prepared
        // or finished states.
        ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
        RecoverStatus recoverStatus = ModelManager.getRecoverModel().getRecoverStatus();
        return ReceiveStatus.isReceiving(receiveStatus) || RecoverStatus.isRecovering(recoverStatus);
    }

    @Override
    protected boolean isSupportChameleonColor() {
        return true;
    }

}
