/*
 * Drives the host-side screen while this phone creates a hotspot, waits for another phone and
 * confirms its connection request. reFresh reads the shared HostConnectModel from ModelManager and
 * hands its connect status to one handler, which sets the status texts, the button label and the
 * scanning and connect images; the phone gallery is refilled on every pass. The single navigation
 * button reads the same status to decide its action: pick data once connected, share the app or
 * leave after a failure, or recreate a lost AP. Pending connection requests are confirmed one at a
 * time through a dialog, and a successful connect triggers a version check that may lead to the
 * upgrade screens. Leaving stops the host and, while the AP is still up, shows a waiting dialog
 * until the AP_CLOSED then AP_CLEARED states finish the screen.
 */
package com.obtatec.dataghost.exchange.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatec.dataghost.BaseActionBarActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.model.RecordModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.ui.DataPickerActivity;
import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.dialog.CustomDialog;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.RecordManager;
import com.obtatec.dataghost.exchange.model.ApCloseStatus;
import com.obtatec.dataghost.exchange.model.HostConnectModel;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.WaitPhonesGalleryAdapter;
import com.obtatec.dataghost.exchange.upgrade.UpgradeManager;
import com.obtatec.dataghost.exchange.upgrade.UpgradeTask;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.mgr.ApStateManager;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.share.ui.AppShareNaviActivity;
import com.obtatec.dataghost.util.DataGhostUtil;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.ToastEnumUtil;

/**
 * Overrides the BaseActionBarActivity hooks; setContent and the handlers use the view fields
 * filled in getViews, so getViews must have run before them.
 */
public class WaitPhonesActivity extends BaseActionBarActivity {
    private static final String TAG = "WaitPhonesActivity";
    private ImageView scanning_image;
    private ImageView connectting_image;
    private ImageView my_phone;
    private ImageView connect_line_image;
    private Gallery phones_gallary;
    private TextView my_phone_tv;
    private TextView phone_status_tv;
    private TextView navi_message_tv;
    private WaitPhonesGalleryAdapter mReceiverAdapter;
    /**
     * Guards against stacking confirmation dialogs: set true right after the dialog is shown and
     * reset to false by either of its buttons.
     */
    private boolean isAssureDialogExist = false;
    private Button navi_bt;
    /**
     * Chooses the button action from the current connect status in the shared model, not from the
     * label; only the last branch also looks at the label.
     */
    private View.OnClickListener btListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HostConnectModel hostConnectModel = ModelManager.getHostConnectModel();
            if (hostConnectModel.getConnectStatus() == HostConnectStatus.CONNECTED) {
                // Record analysis starts on a background thread before the data picker opens, and
                // this screen is finished so back does not return to it.
                startRecordAnalysis();
                Intent intent = new Intent(WaitPhonesActivity.this, DataPickerActivity.class);
                startActivity(intent);
                finish();
            } else if (hostConnectModel.getConnectStatus() == HostConnectStatus.CONNECT_FAILED) {
                // Version_Conflict_High is the only failure where handleConnectFailedUI relabels
                // the button with the app-share title, so the press leads to sharing the app.
                if (hostConnectModel.getConnectError() == AmiError.ConnectError.Version_Conflict_High) {
                    shareApp();
                } else {
                    // Any other failure leaves the screen and stops hosting.
                    finish();
                    HostConnectManager.getInstance().stopHost();
                }
            } else if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CREATE_FAILED
                    && hostConnectModel.getApError() == AmiError.APError.Ap_Losted) {
                LogUtil.i("开始重试");
                // Clearing the AP error first means the Ap_Losted check above no longer matches
                // while the AP is being recreated.
                ModelManager.getHostConnectModel().setApError(null);
                HostConnectManager.getInstance().recreateAP();
            } else {
                // The remaining states act only while the button shows the share title; the label
                // is compared against the string resource's text.
                if (navi_bt.getText().equals(getString(R.string.app_share_title_new_phone))) {
                    shareApp();
                }
            }
        }
    };

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Keeps the display awake while waiting, since connecting can take a while with no user
        // input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected int getContentView() {
        return R.layout.pub_ex_connect_phones;
    }

    protected void getViews() {
        super.getViews();
        my_phone_tv = (TextView) findViewById(R.id.my_phone_tv);
        phone_status_tv = (TextView) findViewById(R.id.phone_status_tv);
        navi_message_tv = (TextView) findViewById(R.id.navi_message_tv);
        navi_bt = (Button) findViewById(R.id.navi_bt);
        phones_gallary = (Gallery) findViewById(R.id.phones_gallery);
        scanning_image = (ImageView) findViewById(R.id.scanning_image);
        connectting_image = (ImageView) findViewById(R.id.connectting_image);
        my_phone = (ImageView) findViewById(R.id.my_phone);
        connect_line_image = (ImageView) findViewById(R.id.connect_line_image);
    }

    protected void setListeners() {
        super.setListeners();
        navi_bt.setOnClickListener(btListener);
    }

    @Override
    protected IMessage[] getIMessages() {
        // The ExMessage values this screen handles: AP lifecycle, connect wait, confirm and
        // result, and upgrade progress.
        return new IMessage[]{ExMessage.S_AP_CREATE_BEGIN, ExMessage.S_AP_CREATE_SUCCESS, ExMessage.S_AP_CREATE_FAILED, ExMessage.S_AP_CLOSED, ExMessage.S_AP_CLEARED, ExMessage.S_CONNCECT_WAIT, ExMessage.S_CONNCECT_ASSURE, ExMessage.CS_CONNECT_FAILED, ExMessage.CS_CONNECT_SUCCESS, ExMessage.UPGRADING};
    }

    protected void setContent() {
        super.setContent();
        // The adapter is created here, and reFresh calls into mReceiverAdapter without a null
        // check, so setContent has to run before the first reFresh.
        phones_gallary.setAdapter(mReceiverAdapter = new WaitPhonesGalleryAdapter());
        String myPhoneToken = DataGhostUtil.getDeviceName();
        my_phone_tv.setText(getString(R.string.my_phone) + "：" + myPhoneToken);
        phone_status_tv.setText(R.string.ap_creating);
        navi_message_tv.setText(R.string.old_phone_install_ami_prompt);
        navi_bt.setText(getString(R.string.app_share_title_new_phone));
        my_phone.setBackgroundResource(R.drawable.old_phone_transfer_big);
    }

    @Override
    protected void reFresh() {
        // Both error values are read once up front and passed to the failure handlers; a status
        // matching none of the branches leaves the texts and images as they were.
        HostConnectModel hostConnectModel = ModelManager.getHostConnectModel();
        AmiError.ConnectError connectError = hostConnectModel.getConnectError();
        AmiError.APError apError = hostConnectModel.getApError();
        if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CREATING) {
            handleApCreatingUI();
        } else if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CREATE_SUCCESS) {
            handleApCreateSuccessUI();
        } else if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CREATE_FAILED) {
            handleApCreatFailedUI(apError);
        } else if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CLOSED) {
            handleApClosedUI();
        } else if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CLEARED) {
            handleApClearedUI();
        } else if (hostConnectModel.getConnectStatus() == HostConnectStatus.CONNECT_WAITING) {
            handleConnectWaitingUI();
        } else if (hostConnectModel.getConnectStatus() == HostConnectStatus.CONNECT_ASSURING) {
            handleConnectAssuringUI();
        } else if (hostConnectModel.getConnectStatus() == HostConnectStatus.CONNECTED) {
            handleConnectSuccessUI();
        } else if (hostConnectModel.getConnectStatus() == HostConnectStatus.CONNECT_FAILED) {
            handleConnectFailedUI(connectError);
        }
        // Runs for every status, so the gallery follows whatever remote user info the model holds
        // at the moment, including none.
        mReceiverAdapter.update(ModelManager.getHostConnectModel().getRemoteUserInfo());
        mReceiverAdapter.notifyDataSetChanged();
    }

    /**
     * connectError must not be null here: a switch on a null enum throws NullPointerException.
     */
    private void handleConnectFailedUI(AmiError.ConnectError connectError) {
        // The back-to-home label is the default; only Version_Conflict_High swaps in the share
        // label, and Version_Conflict_Low hides the button altogether.
        navi_bt.setText(R.string.back_to_home_page);
        switch (connectError) {
            case Client_User_Abandoned:
                phone_status_tv.setText(R.string.remote_disconnect);
                break;
            case Either_User_Cancel:
                phone_status_tv.setText(getString(R.string.opposite_cancel_exchange) + "，" + getString(R.string.connected_fail));
                break;
            case NetWork_Lost:
                phone_status_tv.setText(getString(R.string.network_error) + "，" + getString(R.string.connected_fail));
                break;
            case Version_Conflict_High:
                phone_status_tv.setText(R.string.new_phone_version_lower);
                navi_message_tv.setText(R.string.new_phone_need_install_new_apk_to_connect);
                navi_bt.setText(R.string.app_share_title_new_phone);
                navi_bt.setVisibility(View.VISIBLE);
                break;
            case Version_Conflict_Low:
                phone_status_tv.setText(R.string.this_version_lower);
                navi_message_tv.setText(R.string.reminder_to_install_new_apk_using_new_phone);
                navi_bt.setVisibility(View.INVISIBLE);
                break;
            default:
                phone_status_tv.setText(R.string.connected_fail);
                break;
        }
        hideScanningImage();
        // The failure mark and connect line appear only if a remote user was known, so a failure
        // before any peer appeared shows neither.
        if (ModelManager.getHostConnectModel().getRemoteUserInfo() != null) {
            connectting_image.setVisibility(View.VISIBLE);
            connectting_image.setBackgroundResource(R.drawable.connect_fail);
            connect_line_image.setVisibility(View.VISIBLE);
            connect_line_image.setBackgroundResource(R.drawable.old_phone_connect_line);
        } else {
            connectting_image.setVisibility(View.INVISIBLE);
            connect_line_image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The connecting mark is set to GONE and the scanning ring starts; texts are kept from the
     * earlier state.
     */
    private void handleApCreateSuccessUI() {
        showScanningImage();
        connectting_image.setVisibility(View.GONE);
    }

    private void handleConnectSuccessUI() {
        phone_status_tv.setText(R.string.connect_success_can_send_data);
        navi_message_tv.setText("");
        navi_bt.setVisibility(View.VISIBLE);
        navi_bt.setText(R.string.select_data);
        hideScanningImage();
        connectting_image.setBackgroundResource(R.drawable.connect_success);
        connectting_image.setVisibility(View.VISIBLE);
        connect_line_image.setVisibility(View.VISIBLE);
        connect_line_image.setBackgroundResource(R.drawable.old_phone_connect_line);

    }

    /**
     * Only UnKnown and Ap_Losted change the UI; any other APError, or null, leaves it untouched.
     * The retry button shown for Ap_Losted is served by btListener's AP_CREATE_FAILED branch.
     */
    private void handleApCreatFailedUI(AmiError.APError apError) {
        if (apError == AmiError.APError.UnKnown) {
            phone_status_tv.setText(R.string.ap_create_failed);
            hideScanningImage();
            connectting_image.setVisibility(View.VISIBLE);
            connectting_image.setBackgroundResource(R.drawable.connect_fail);
        } else if (apError == AmiError.APError.Ap_Losted) {
            phone_status_tv.setText(R.string.network_error);
            navi_bt.setVisibility(View.VISIBLE);
            navi_bt.setText(R.string.retry);
            navi_message_tv.setText("");
            connectting_image.setVisibility(View.INVISIBLE);
            connect_line_image.setVisibility(View.INVISIBLE);
            hideScanningImage();
        }
    }

    private void handleConnectWaitingUI() {
        phone_status_tv.setText(R.string.connect_waiting_phone);
        showScanningImage();
        connectting_image.setVisibility(View.GONE);
        connect_line_image.setVisibility(View.INVISIBLE);
        navi_message_tv.setText(R.string.old_phone_install_ami_prompt);
        navi_bt.setText(getString(R.string.app_share_title_new_phone));
    }

    /**
     * Asks the user about the first pending request in the model's list; later requests wait until
     * this one is answered.
     */
    private void handleConnectAssuringUI() {
        // 已有确认对话框时不再弹出新的对话框
        if (isAssureDialogExist) {
            return;
        }

        // A confirm state with no pending users is treated as a data error: hosting stops and the
        // screen closes.
        if (ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().size() == 0) {
            ToastEnumUtil.builder.displayShort(R.string.data_error_please_try_again);
            HostConnectManager.getInstance().stopHost();
            this.finish();
        } else {
            // Entry 0 is always the one shown, and pendingUserInfo keeps that reference so the
            // accept path can find it again by identity.
            final AmiUserInfo pendingUserInfo = ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().get(0);
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            final String clientToken = getString(R.string.new_phone) + "：" + pendingUserInfo.getName() + " " + getString(R.string.request_connect);
            builder.setMessage(clientToken);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The flag is reset before the recursive call below, otherwise the guard at
                    // the top would block the next dialog.
                    isAssureDialogExist = false;
                    HostConnectManager.getInstance().refuseClient(pendingUserInfo, AmiError.ConnectError.Host_User_Refuse);
                    // Example with pending users A, B and C: cancelling on A refuses A, removes it
                    // and shows B; cancelling on C, the last one left, clears the list and sets
                    // CONNECT_WAITING.
                    if (ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().size() > 1) {
                        ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().remove(0);
                        handleConnectAssuringUI();
                    } else {
                        ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().clear();
                        ModelManager.getHostConnectModel().setConnectStatus(HostConnectStatus.CONNECT_WAITING);
                    }
                }
            });
            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Accepting is a single pass over every pending entry: each one other than the
                    // chosen user, compared by reference, is refused as Host_AP_Ocuppied, and the
                    // chosen one is accepted.
                    isAssureDialogExist = false;
                    // 不同意其他用户的请求；
                    for (AmiUserInfo userInfo : ModelManager.getHostConnectModel().getPendingRemoteUserInfoList()) {
                        if (userInfo != pendingUserInfo) {
                            HostConnectManager.getInstance().refuseClient(userInfo, AmiError.ConnectError.Host_AP_Ocuppied);
                        } else {
                            HostConnectModel hostConnectModel = ModelManager.getHostConnectModel();
                            // If the connection already failed when the chosen user is reached,
                            // the method returns after a toast, skipping any later entries and the
                            // list clear below.
                            if (hostConnectModel.getConnectStatus() == HostConnectStatus.CONNECT_FAILED) {
                                Toast.makeText(getApplicationContext(), R.string.disconnected_already, Toast.LENGTH_LONG).show();
                                return;
                            }
                            HostConnectManager.getInstance().acceptClient(pendingUserInfo);
                            // After acceptance, data info is exchanged with the remote user on a
                            // background thread.
                            startDataInfoAnalysis();
                        }
                    }
                    ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().clear();
                }
            });
            // Not cancelable, so the user has to press a button, which is the only place the guard
            // flag is reset.
            builder.setCancelable(false);
            builder.create().show();
            isAssureDialogExist = true;
        }
    }

    /**
     * Restores the waiting texts and share label, since a retry can lead back to this state from a
     * failure screen.
     */
    private void handleApCreatingUI() {
        phone_status_tv.setText(R.string.ap_creating);
        connectting_image.setVisibility(View.GONE);
        connect_line_image.setVisibility(View.INVISIBLE);
        showScanningImage();
        navi_message_tv.setText(R.string.old_phone_install_ami_prompt);
        navi_bt.setText(getString(R.string.app_share_title_new_phone));
    }

    /**
     * Moves the model on to AP_CLEARED and clears the host info; the screen closes in
     * handleApClearedUI on a later reFresh.
     */
    private void handleApClosedUI() {
        ModelManager.getHostConnectModel().setConnectStatus(HostConnectStatus.AP_CLEARED);
        HostConnectManager.getInstance().clearHostInfo();
    }

    private void handleApClearedUI() {
        // The toast appears only when the AP closed some way other than NORMAL_CLOSED.
        if (ModelManager.getHostConnectModel().getApStatus() != ApCloseStatus.NORMAL_CLOSED) {
            Toast.makeText(this, R.string.ap_closed, Toast.LENGTH_LONG).show();
        }
        // The quit dialog is dismissed before finish so the ProgressDialog does not outlive the
        // activity's window.
        if (quitDlg != null) {
            quitDlg.dismiss();
        }
        finish();
    }

    private void hideScanningImage() {
        LogUtil.d(TAG, "hideScanningImage");
        // The animation is cleared as well as hidden, so showScanningImage sees no animation and
        // starts a fresh one next time.
        scanning_image.clearAnimation();
        scanning_image.setVisibility(View.INVISIBLE);
    }

    private void showScanningImage() {
        LogUtil.d(TAG, "showScanningImage");
        scanning_image.setVisibility(View.VISIBLE);
        scanning_image.setImageResource(R.drawable.old_phone_diffuse_ring_view);
        // A new animation starts only if none is attached or it has not started, so repeated
        // refreshes in scanning states do not restart the ring; Integer.MAX_VALUE repeats keep it
        // running.
        if (scanning_image.getAnimation() == null || !scanning_image.getAnimation().hasStarted()) {
            Animation mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.scanning_find_mobile);
            mBigAnimation.setRepeatCount(Integer.MAX_VALUE);
            scanning_image.startAnimation(mBigAnimation);
        }
    }

    /**
     * Runs the data info exchange off the UI thread using the remote user now stored in the model;
     * the second argument is passed as null.
     */
    private void startDataInfoAnalysis() {
        new SessionThread() {
            public void run() {
                ProtocolExecutor.swapDataInfo(ModelManager.getHostConnectModel().getRemoteUserInfo(), null);
            }
        }.start();
    }

    /**
     * Opens the app-share screen, closes this one and stops hosting, so no peer stays connected
     * afterwards.
     */
    private void shareApp() {
        Intent intent = new Intent(this, AppShareNaviActivity.class);
        startActivity(intent);
        finish();
        HostConnectManager.getInstance().stopHost();
    }

    /**
     * Marks the record state as analysing, runs the analysis on a background thread, marks it
     * complete and then dispatches ANALYSE_RECORD_COMPLETED, so listeners hear of it only after
     * the state is set.
     */
    public void startRecordAnalysis() {
        new SessionThread() {
            public void run() {
                RecordModel.getInstance().setRecordState(RecordModel.RecordState.Analying);
                RecordManager.getInstance().analysisRecords();
                LogUtil.i("记录分析完成");
                RecordModel.getInstance().setRecordState(RecordModel.RecordState.Analyse_completed);
                ExDispatcher.dispatchMessage(DataMessage.ANALYSE_RECORD_COMPLETED);
            }
        }.start();
    }

    @Override
    public int getTitleId() {
        return R.string.i_am_old_mobile;
    }

    @Override
    protected void handleMessage(IMessage iMessage, Object data) {
        // Only connect success and upgrade messages get extra handling here; connect success leads
        // to the version check.
        if (iMessage == ExMessage.CS_CONNECT_SUCCESS) {
            checkVersionValidate();
        } else if (iMessage == ExMessage.UPGRADING && UpgradeManager.getInstance().isNeedStartReceive()) {
            // The flag is cleared before the receive screen opens, so further UPGRADING messages
            // do not open it again.
            UpgradeManager.getInstance().setNeedStartReceive(false);
            startActivity(new Intent(this, UpgradeReceiveActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // When connected, leaving needs confirmation first; otherwise hosting stops right away.
        if (ModelManager.getHostConnectModel().getConnectStatus() == HostConnectStatus.CONNECTED) {
            showDisconnectAlert();
        } else {
            HostConnectManager.getInstance().stopHost();
            // While the AP is still enabled, a waiting dialog is shown and the screen closes later
            // through the AP_CLEARED path; if the AP is already off, the quit flag is set and the
            // screen closes at once.
            if (ApStateManager.getInstance().getApState() == ApStateManager.ApState.ENABLED) {
                showQuitDialog();
            } else {
                ApStateManager.getInstance().setApQuited(true);
                finish();
            }
        }
    }

    @Override
    protected void processAfterCreate() {
        super.processAfterCreate();
        CommandOperations.hasRootPermission();
        // Resets the quit flag on entry; onBackPressed sets it to true only on the path where the
        // AP is already disabled.
        ApStateManager.getInstance().setApQuited(false);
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

    /**
     * Confirming stops hosting and shows the AP-closing wait dialog; cancelling just closes the
     * alert and leaves the connection as it is.
     */
    private void showDisconnectAlert() {
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle(null);
        dialog.setMessage(R.string.are_you_sure_to_disconnect);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HostConnectManager.getInstance().stopHost();
                showQuitDialog();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    /**
     * Created once and reused by showQuitDialog, then dismissed in handleApClearedUI before the
     * screen finishes.
     */
    ProgressDialog quitDlg = null;

    private void showQuitDialog() {
        if (quitDlg == null) {
            quitDlg = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        }
        quitDlg.setMessage(getString(R.string.waiting_for_ap_closing));
        // Not cancelable, so the user waits until the AP has closed and the cleared state finishes
        // the screen.
        quitDlg.setCancelable(false);
        quitDlg.show();
    }

    private void checkVersionValidate() {
        // Nothing is shown unless ProtocolType asks for validation; when the REQUEST_NOTIFY
        // protocol is supported, an upgrade is offered, otherwise the incompatible-version dialog
        // appears.
        if (ProtocolType.isNeedVersionValidate()) {
            if (ProtocolType.isProtocolSupported("REQUEST_NOTIFY")) {
                showUpgradeDialog();
            } else {
                showVersionIncompatibleDialog();
            }
        }
    }

    private void showVersionIncompatibleDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(null);
        dialog.setMessage(R.string.new_replace_prompt);
        // Choosing installation for the new phone shares the app and stops hosting; the continue
        // button does nothing, so the transfer goes on.
        dialog.setPositiveButton(R.string.for_new_phone_installation, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareApp();
            }
        });
        dialog.setNegativeButton(R.string.continue_trans, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    private void showUpgradeDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.upgrade_prompt);
        // Not cancelable and offering only the upgrade button, so once shown the user's only way
        // forward is to upgrade.
        dialog.setCancelable(false);
        dialog.setMessage(R.string.upgrade_message_old);
        dialog.setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The upgrade task starts on its own thread before the send screen opens, and
                // isNewPhone false tells that screen it is running on this side.
                startUpgrade();
                Intent intent = new Intent(WaitPhonesActivity.this, UpgradeSendActivity.class);
                intent.putExtra("isNewPhone", false);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    private void startUpgrade() {
        // Runs UpgradeTask against the remote user held in the model, off the UI thread, with true
        // as its first argument.
        new SessionThread() {

            @Override
            public void run() {
                UpgradeTask upgradeTask = new UpgradeTask();
                AmiUserInfo amiUserInfo = ModelManager.getHostConnectModel().getRemoteUserInfo();
                upgradeTask.startUpgrade(true, amiUserInfo);
            }

        }.start();
    }
}
