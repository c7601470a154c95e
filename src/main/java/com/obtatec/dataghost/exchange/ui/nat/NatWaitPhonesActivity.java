/*
 * Drives the sending phone's connection screen through the whole host session: building the
 * hotspot, waiting for and accepting a peer, and then moving on to data picking, app sharing or
 * upgrade. All state is read from the shared HostConnectModel returned by ModelManager. reFresh
 * maps its connect status to one handle…UI method, and each of these sets the status text, the
 * single navi button, the link icons and the scanning animation. Protected …WidgetStatus hooks and
 * drawable getters let subclasses restyle each state. The button's action is chosen at click time
 * from the same status, so the label it shows and the branch it runs must be kept in step.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import amigoui.app.AmigoAlertDialog;
import amigoui.app.AmigoProgressDialog;
import amigoui.widget.AmigoButton;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.model.RecordModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.ui.nat.NatDataPickerActivity;
import com.obtatec.dataghost.data.ui.nat.NatPrivateDataActivity;
import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.RecordManager;
import com.obtatec.dataghost.exchange.model.ApCloseStatus;
import com.obtatec.dataghost.exchange.model.HostConnectModel;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.nat.NatWaitPhonesGalleryAdapter;
import com.obtatec.dataghost.exchange.upgrade.UpgradeManager;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.nat.NatBaseActivity;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.env.AmiError.APError;
import com.obtatec.dataghost.sdk.env.AmiError.ConnectError;
import com.obtatec.dataghost.sdk.mgr.ApStateManager;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.share.ui.nat.NatAppShareNaviActivity;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.util.DataGhostUtil;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.ToastEnumUtil;

public class NatWaitPhonesActivity extends NatBaseActivity{
    private static final String TAG = "WaitPhonesActivity";
    /**
     * Set while the accept-connection dialog is on screen, so repeated CONNECT_ASSURING refreshes
     * do not stack a second dialog; both dialog buttons reset it.
     */
    private boolean isAssureDialogExist = false;
    
    protected ImageView my_phone;
    protected ImageView scanning_image;
    protected ImageView connectting_image;
    protected ImageView connect_line_image;

    protected TextView my_phone_tv;
    protected TextView phone_status_tv;
    protected TextView navi_message_tv;
    protected AmigoButton navi_bt;
    protected TextView navi_install_ami_prompt_tv;
    protected Gallery phones_gallary;
    protected NatWaitPhonesGalleryAdapter mReceiverAdapter;
    protected ImageView connect_phones_back;
    /**
     * Kept so that handleConnectAssuringUI can dismiss the wait-timeout dialog before it asks the
     * user to accept a phone.
     */
    private AmigoAlertDialog failConnectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticCreator.getStaticImpl().submitEvent("oldPage");
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Keeps the display awake while the user waits for the other phone, since the wait has no
        // fixed length.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    @Override
    protected int getContentView() {
        return R.layout.nat_ex_connect_phones;
    }
    
    @Override
    protected void getViews() {
        my_phone_tv = (TextView) findViewById(R.id.my_phone_tv);
        phone_status_tv = (TextView) findViewById(R.id.phone_status_tv);
        navi_message_tv = (TextView) findViewById(R.id.navi_message_tv);
        navi_install_ami_prompt_tv = (TextView) findViewById(R.id.navi_install_ami_prompt_tv);
        navi_bt = (AmigoButton) findViewById(R.id.navi_bt);

        phones_gallary = (Gallery) findViewById(R.id.phones_gallery);

        scanning_image = (ImageView) findViewById(R.id.scanning_image);
        connectting_image = (ImageView) findViewById(R.id.connectting_image);
        
        my_phone = (ImageView)findViewById(R.id.my_phone);
        connect_line_image = (ImageView)findViewById(R.id.connect_line_image);

        connect_phones_back = (ImageView) findViewById(R.id.connect_phones_back);
        
        // Hidden until reFresh reaches a state that shows the success or failure mark.
        connectting_image.setVisibility(View.INVISIBLE);//刚打开该界面隐藏连接失败或连接成功标志
    }

    @Override
    protected void setListeners() {
        navi_bt.setOnClickListener(btListener);
    }

    @Override
    protected IMessage[] getIMessages() {
        // Messages this activity declares interest in; handleMessage acts only on
        // CS_CONNECT_SUCCESS, S_CONNCECT_WAIT_TIMEOUT and UPGRADING, and the rest carry no extra
        // handling here.
        return new IMessage[] { 
                ExMessage.S_AP_CREATE_BEGIN, 
                ExMessage.S_AP_CREATE_SUCCESS,
                ExMessage.S_AP_CREATE_FAILED, 
                ExMessage.S_AP_CLOSED, 
                ExMessage.S_AP_CLEARED,
                ExMessage.S_CONNCECT_WAIT, 
                ExMessage.S_CONNCECT_ASSURE, 
                ExMessage.CS_CONNECT_FAILED, 
                ExMessage.CS_CONNECT_SUCCESS, 
                ExMessage.UPGRADING,
                ExMessage.S_CONNCECT_WAIT_TIMEOUT };
    }

    @Override
    protected void setContent() {
        super.setContent();
        // Image and text colour come from overridable getters, so a subclass can restyle the
        // gallery without replacing setContent.
        mReceiverAdapter = new NatWaitPhonesGalleryAdapter(
                getNatWaitPhonesGalleryIamgeId(), getNatFindPhonesGalleryTextColor());
        phones_gallary.setAdapter(mReceiverAdapter);
        String myPhoneToken = DataGhostUtil.getDeviceName();
        // Builds a label such as "My phone：<device name>", using a full-width colon between the
        // two parts.
        my_phone_tv.setText(getString(R.string.my_phone) + "：" + myPhoneToken);

        phone_status_tv.setText(R.string.ap_creating);
        navi_message_tv.setText("");
        navi_bt.setText(getString(R.string.app_share_title_new_phone));
        // The button starts hidden; only the failure, success and AP-lost states make it visible
        // again.
        navi_bt.setVisibility(View.GONE);
        initViewBackground();
    }

    protected int getNatWaitPhonesGalleryIamgeId() {
        return R.drawable.new_phone_transfer_small;
    }

    protected int getNatFindPhonesGalleryTextColor() {
        return getResources().getColor(R.color.top_phone_title_color);
    }
    
    protected void initViewBackground() {
        my_phone.setBackgroundResource(R.drawable.old_phone_transfer_big);
        scanning_image.setImageResource(R.drawable.old_phone_diffuse_ring_view);
        connect_line_image.setBackgroundResource(R.drawable.old_phone_connect_line);
        navi_bt.setBackgroundResource(R.drawable.button_green_selector);
    }

    /**
     * Each branch compares the status against one HostConnectStatus value, so a status with no
     * branch leaves the views as they are and only refreshes the gallery.
     */
    @Override
    protected void reFresh() {

        HostConnectModel hostConnectModel = ModelManager.getHostConnectModel();
        ConnectError connectError = hostConnectModel.getConnectError();
        APError apError = hostConnectModel.getApError();
        LogUtil.d("host connect status == " + hostConnectModel.getConnectStatus());
        if(hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CREATING) {
            handleApCreatingUI();
        }else if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CREATE_SUCCESS) {
            handleApCreateSuccessUI();
        }else if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CREATE_FAILED) {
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
        
        // Runs after any branch so that the gallery always shows the current remote user, or its
        // empty state when none is set.
        mReceiverAdapter.update(ModelManager.getHostConnectModel().getRemoteUserInfo());
        mReceiverAdapter.notifyDataSetChanged();
    }
    
    /**
     * connectError must be non-null here, because a switch on a null enum reference throws
     * NullPointerException.
     */
    private void handleConnectFailedUI(ConnectError connectError) {
        navi_bt.setVisibility(View.VISIBLE);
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
            // A higher conflict means the peer runs the older version; the button is relabelled
            // for sharing, and btListener then calls shareApp for this error.
            case Version_Conflict_High:
                phone_status_tv.setText(R.string.new_phone_version_lower);
                handleVersionConflictHighWidgetStatus();
                break;
            // A lower conflict means this phone is older, so the button is hidden and the user is
            // only told to install the new package using the new phone.
            case Version_Conflict_Low:
                phone_status_tv.setText(R.string.this_version_lower);
                handleVersionConflictLowWidgetStatus();
                break;
            default:
                phone_status_tv.setText(R.string.connected_fail);
                break;
        }
        // Only clears the animation; the scanning image itself stays visible.
        hideScanningImage();
        // The fail mark and link line are drawn only when a remote user is known, because without
        // a peer there is no link to mark as failed.
        if(ModelManager.getHostConnectModel().getRemoteUserInfo() != null){
            connectting_image.setVisibility(View.VISIBLE);
            connectting_image.setBackgroundResource(R.drawable.connect_fail);
            connect_line_image.setVisibility(View.VISIBLE);
            handleConnectFailedWidgetStatus();
        }else{
            connectting_image.setVisibility(View.INVISIBLE);
            connect_line_image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * for subclass override
     */
    protected void handleConnectFailedWidgetStatus() {
    }

    /**
     * Hides the button, so btListener never has to handle the case where this phone holds the
     * older version.
     */
    protected void handleVersionConflictLowWidgetStatus() {
    	navi_message_tv.setText(R.string.reminder_to_install_new_apk_using_new_phone);
        navi_bt.setVisibility(View.INVISIBLE);
        navi_install_ami_prompt_tv.setVisibility(View.GONE);
    }

    /**
     * Shows the install prompt and the button, relabelled for sharing.
     */
    protected void handleVersionConflictHighWidgetStatus() {
        navi_message_tv.setText("");
        navi_install_ami_prompt_tv.setVisibility(View.VISIBLE);
        navi_bt.setText(R.string.app_share_title_new_phone);
        navi_bt.setVisibility(View.VISIBLE);

    }

    /**
     * Restarts scanning and removes the link mark, since no peer is attached yet.
     */
    protected void handleApCreateSuccessUI() {
        showScanningImage();  
    	connectting_image.setVisibility(View.GONE);
    }

    /**
     * Records a statistics event before switching the button to "select data", which btListener
     * treats as the CONNECTED branch.
     */
    protected void handleConnectSuccessUI() {
    	StaticCreator.getStaticImpl().submitEvent("connectedPage");
        phone_status_tv.setText(R.string.connect_success_can_send_data);
        handleConnectSuccessWidgetStatus();
        navi_message_tv.setText("");
        navi_install_ami_prompt_tv.setVisibility(View.GONE);
        navi_bt.setVisibility(View.VISIBLE);
        navi_bt.setText(R.string.select_data);
        hideScanningImage();
        connectting_image.setBackgroundResource(R.drawable.connect_success);
        connectting_image.setVisibility(View.VISIBLE);
        connect_line_image.setVisibility(View.VISIBLE);
        handleConnectFailedWidgetStatus();
    }

    protected void handleConnectSuccessWidgetStatus() {
    }

    /**
     * Only UnKnown and Ap_Losted are handled; any other APError, including null, leaves the screen
     * unchanged.
     */
    private void handleApCreatFailedUI(APError apError) {
        // An unknown hotspot failure shows the fail mark but no button, so the user has no retry
        // from this state.
        if(apError == APError.UnKnown){
            phone_status_tv.setText(R.string.ap_create_failed);
            hideScanningImage();
            connectting_image.setVisibility(View.VISIBLE);
            connectting_image.setBackgroundResource(R.drawable.connect_fail);//连接失败；
        }else if(apError == APError.Ap_Losted){
            // A lost hotspot offers a retry button; btListener matches AP_CREATE_FAILED together
            // with Ap_Losted and recreates the AP.
            phone_status_tv.setText(R.string.network_error);
            handleApCreateFailedWidgetStatus();
            navi_bt.setVisibility(View.VISIBLE);//显示按钮
            navi_bt.setText(R.string.retry);
            navi_message_tv.setText("");//ap 异常不再显示此提示
            navi_install_ami_prompt_tv.setVisibility(View.GONE);
            
            connectting_image.setVisibility(View.INVISIBLE);//隐藏连接失败，成功或正在连接提示
            connect_line_image.setVisibility(View.INVISIBLE);
            hideScanningImage();//隐藏动画
        }
    }

    protected void handleApCreateFailedWidgetStatus() {
    }

    /**
     * Does not finish the activity itself: it moves the status to AP_CLEARED and clears host info,
     * and handleApClearedUI finishes once reFresh sees that status.
     */
    protected void handleApClosedUI() {

        ModelManager.getHostConnectModel().setConnectStatus(HostConnectStatus.AP_CLEARED);
        HostConnectManager.getInstance().clearHostInfo();
    }

    protected void handleApClearedUI() {
        // The "hotspot closed" toast appears only when the close was not a normal one, so a
        // user-initiated quit ends silently.
        if (ModelManager.getHostConnectModel().getApStatus() != ApCloseStatus.NORMAL_CLOSED) {
            Toast.makeText(this, R.string.ap_closed, Toast.LENGTH_LONG).show();
        }
        // Drops the two-minute timer that showQuitDialog posted, and the progress dialog is
        // dismissed so it does not outlive the activity.
        removeTimerHandler();
        if (quitDlg != null) {
            quitDlg.dismiss();
        }
        finish();
    }

    private void handleConnectWaitingUI() {
        phone_status_tv.setText(R.string.connect_waiting_phone);
        showScanningImage();
        connectting_image.setVisibility(View.GONE);
        connect_line_image.setVisibility(View.INVISIBLE);
        handleConnectWaitingWidgetStatus();
    }

    protected void handleConnectWaitingWidgetStatus() {
        navi_message_tv.setText("");
        navi_bt.setVisibility(View.GONE);
        navi_bt.setText(getString(R.string.app_share_title_new_phone));
    }

    /**
     * Shows one dialog per pending phone, always for the head of the pending list.
     */
    private void handleConnectAssuringUI() {
        if (isAssureDialogExist) {
            return;
        }

        // An empty pending list in the assuring state is treated as corrupt data: the host is
        // stopped and the screen closed.
        if (ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().size() == 0) {
            ToastEnumUtil.builder.displayShort(R.string.data_error_please_try_again);
            HostConnectManager.getInstance().stopHost();
            finish();
            return;
        } else {
            final AmiUserInfo pendingUserInfo = ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().get(0);

            // Closes the timeout dialog first so that the two prompts never overlap.
            if(failConnectDialog != null && failConnectDialog.isShowing()){
                failConnectDialog.dismiss();
            }
            AmigoAlertDialog.Builder builder = new AmigoAlertDialog.Builder(this);
            builder.setTitle(R.string.connect_phone);
            builder.setMessage(getString(R.string.new_phone) + "：" + pendingUserInfo.getName() + " " + getString(R.string.request_connect));
            builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isAssureDialogExist = false;
                    HostConnectManager.getInstance().refuseClient(pendingUserInfo, ConnectError.Host_User_Refuse);
                    // Example: with pending [A, B], cancel on A refuses A, removes it and recurses
                    // to ask about B; cancel on B finds size 1, clears the list and returns to
                    // CONNECT_WAITING. The flag is reset before the recursion so the recursive
                    // call is not blocked.
                    if (ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().size() > 1) {
                        ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().remove(0);
                        handleConnectAssuringUI();
                    } else {
                        ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().clear();
                        ModelManager.getHostConnectModel().setConnectStatus(HostConnectStatus.CONNECT_WAITING);
                    }
                }
            });
            builder.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isAssureDialogExist = false;
                    // Example: pending [A, B, C] with A shown. B and C are refused as AP occupied,
                    // and A is accepted and its data info swapped. Matching is by reference to the
                    // object that was captured when the dialog opened.
                    for (AmiUserInfo userInfo : ModelManager.getHostConnectModel().getPendingRemoteUserInfoList()) {
                        if (userInfo != pendingUserInfo) {
                            HostConnectManager.getInstance().refuseClient(userInfo,
                                    ConnectError.Host_AP_Ocuppied);
                        } else {

                            HostConnectModel hostConnectModel = ModelManager.getHostConnectModel();

                            // If the peer has already failed by the time the user confirms, the
                            // handler returns early with a toast, which also skips the list clear
                            // below.
                            if (hostConnectModel.getConnectStatus() == HostConnectStatus.CONNECT_FAILED) {
                                Toast.makeText(getApplicationContext(), R.string.disconnected_already,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }

                            HostConnectManager.getInstance().acceptClient(pendingUserInfo);
                            // The data-info exchange runs on a SessionThread so that protocol
                            // traffic does not block the dialog callback.
                            startDataInfoAnalysis();
                        }
                    }
                    ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().clear();
                }
            });
            // Not cancelable, so the user must choose accept or refuse and the pending list is
            // always resolved by one of the two buttons.
            builder.setCancelable(false);
            AmigoAlertDialog dialog = builder.create();
            dialog.show();

            isAssureDialogExist = true;
        }
    }

    private void handleApCreatingUI() {
        phone_status_tv.setText(R.string.ap_creating);
        connectting_image.setVisibility(View.GONE);
        connect_line_image.setVisibility(View.INVISIBLE);
        showScanningImage();
        handleApCreatingWidgetStatus();
    }

    /**
     * Shows the install prompt while the hotspot is being built; the button stays hidden but keeps
     * the share label that btListener's last branch looks for.
     */
    protected void handleApCreatingWidgetStatus() {//ApCreating UI状态
        navi_message_tv.setText("");
        navi_install_ami_prompt_tv.setVisibility(View.VISIBLE);
        navi_bt.setVisibility(View.GONE);
        navi_bt.setText(getString(R.string.app_share_title_new_phone));
    }

    protected void hideScanningImage() {
        LogUtil.d(TAG, "hideScanningImage");
        scanning_image.clearAnimation();
    }

    /**
     * Starts the animation only when none is attached or it has not started, so repeated refreshes
     * do not restart it in mid-cycle.
     */
    protected void showScanningImage() {
        LogUtil.d(TAG, "showScanningImage");
        scanning_image.setVisibility(View.VISIBLE);
        if (scanning_image.getAnimation() == null || !scanning_image.getAnimation().hasStarted()) {
                Animation mBigAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.scanning_find_mobile);
                // Integer.MAX_VALUE repeats makes the scan effectively loop until
                // hideScanningImage clears it.
                mBigAnimation.setRepeatCount(Integer.MAX_VALUE);
                scanning_image.startAnimation(mBigAnimation);
        }
    }

    private void startDataInfoAnalysis() {
        new SessionThread() {
            @Override
            public void run() {
                // Passes the remote user currently stored in the model and null as the second
                // argument; this runs off the UI thread.
                ProtocolExecutor.swapDataInfo(ModelManager.getHostConnectModel().getRemoteUserInfo(),
                        null);
            }
        }.start();
    }
    
    protected void shareApp() {
    	StaticCreator.getStaticImpl().submitEvent("forOldClick");
        Intent intent = new Intent(this,NatAppShareNaviActivity.class);
        // Tags the share screen's intent with "Activity_From" set to "Android".
        intent.putExtra("Activity_From", "Android");
        startActivity(intent);
        // The screen is finished before the host is stopped, so the share flow replaces this
        // screen and the session ends with it.
        finish();
        HostConnectManager.getInstance().stopHost();
    }

    private View.OnClickListener btListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            HostConnectModel hostConnectModel = ModelManager.getHostConnectModel();

            // On CONNECTED, a session started from the private entry goes to the private-data
            // screen, and any other goes to the data picker, with record analysis started first.
            if (hostConnectModel.getConnectStatus() == HostConnectStatus.CONNECTED) {
				if (DataGhostEnv.isFromPrivate()) {
					Intent intent = new Intent(NatWaitPhonesActivity.this,
							NatPrivateDataActivity.class);
					NatWaitPhonesActivity.this.startActivity(intent);
				} else {
					startRecordAnalysis();

					Intent intent = new Intent(NatWaitPhonesActivity.this,
							NatDataPickerActivity.class);
					NatWaitPhonesActivity.this.startActivity(intent);
				}
				finish();
			} else if (hostConnectModel.getConnectStatus() == HostConnectStatus.CONNECT_FAILED) {
				// Matches the share label that handleVersionConflictHighWidgetStatus sets; any
				// other failure just closes the screen and stops the host.
				if (hostConnectModel.getConnectError() == AmiError.ConnectError.Version_Conflict_High) {
					shareApp();
				} else {
					finish();
					HostConnectManager.getInstance().stopHost();
				}
			} else if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CREATE_FAILED
					&& hostConnectModel.getApError() == AmiError.APError.Ap_Losted) {
				LogUtil.i("开始重试");
				// The previous AP error is cleared before the retry so a later refresh does not
				// show Ap_Losted again while the new hotspot is being built.
				ModelManager.getHostConnectModel().setApError(null); // 清空之前的AP创建错误;
				HostConnectManager.getInstance().recreateAP();
			} else {
				// Any other state acts only when the visible label is the share title, compared by
				// text, so a relabelled button does nothing here.
				if(navi_bt.getText().equals(getString(R.string.app_share_title_new_phone))) {
					shareApp();
				}
			}
		}
    };

    /**
     * Runs on a SessionThread. It marks the record model as analysing, analyses records, marks it
     * complete, and then dispatches ANALYSE_RECORD_COMPLETED so listeners can learn that results
     * are ready. It is started just before the data picker opens, so analysis overlaps with that
     * screen's startup.
     */
    public void startRecordAnalysis() {
		new SessionThread() {
			public void run() {
				RecordModel.getInstance().setRecordState(
						RecordModel.RecordState.Analying);
				RecordManager.getInstance().analysisRecords();
				LogUtil.i("记录分析完成");
				RecordModel.getInstance().setRecordState(
						RecordModel.RecordState.Analyse_completed);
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
        if(iMessage == ExMessage.CS_CONNECT_SUCCESS) {
            checkVersionValidate();
        }else if(iMessage == ExMessage.S_CONNCECT_WAIT_TIMEOUT) {
            showConnectFailedDialog();
        } else if (iMessage == ExMessage.UPGRADING && UpgradeManager.getInstance().isNeedStartReceive()) {
            UpgradeManager.getInstance().setNeedStartReceive(false);
            startActivity(new Intent(this, NatUpgradeReceiveActivity.class));
        }
    }

    /**
     * Left empty on purpose so that a long press of the home key does not act on this screen.
     */
    @Override
    public void onHomeLongPressed() {
        // do not handle.
    }

    /**
     * Empty on purpose: a power-key press does not act on this screen.
     */
    @Override
    public void onPowerPressed() {
        // do not handle.
    }

    /**
     * Empty on purpose: a home-key press does not act on this screen.
     */
    @Override
    public void onHomePressed() {
        // do not handle.        
    }
    
    @Override
    protected boolean isSupportChameleonColor() {
        return true;
    }
    
    @Override
    public void onBackPressed() {
        // While connected, leaving needs confirmation; otherwise the host is stopped straight
        // away.
        if(ModelManager.getHostConnectModel().getConnectStatus() ==  HostConnectStatus.CONNECTED){
            showDisconnectAlert();
        }else{
            HostConnectManager.getInstance().stopHost();

            // If the hotspot is still enabled, the screen waits behind the quit progress dialog;
            // otherwise it marks the AP as quit and finishes at once.
            if(ApStateManager.getInstance().getApState() == ApStateManager.ApState.ENABLED){
                showQuitDialog();
            }else{
                ApStateManager.getInstance().setApQuited(true);
                finish();
            }
        }
    }
    
    @Override
    protected boolean isPrivateActivity() {
        return false;
    }
    
    @Override
    protected void processAfterCreate() {
        super.processAfterCreate();
        // Checks for root permission each time the screen is created; the result is not used here.
        CommandOperations.hasRootPermission();
        // Reset on every creation so that a quit flag from an earlier session does not affect this
        // one.
        ApStateManager.getInstance().setApQuited(false);//重置 ap 退出标志
    }
    
    private void showDisconnectAlert() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setTitle(R.string.system_prompt);
        dialog.setMessage(R.string.are_you_sure_to_disconnect);
        dialog.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming stops the host and then waits for the hotspot to close, as the back
                // key does when not connected.
                HostConnectManager.getInstance().stopHost();
                showQuitDialog();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("onPause");
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("onDestroy");
    }
    
    /**
     * Reused across calls, and dismissed by handleApClearedUI when the hotspot has closed.
     */
    AmigoProgressDialog quitDlg = null;
    
    private void showQuitDialog() {
        if(quitDlg == null) {
            quitDlg = new AmigoProgressDialog(this, 7);
        }
        quitDlg.setMessage(getString(R.string.waiting_for_ap_closing));
        // Not cancelable, so the user cannot leave while the hotspot is shutting down; the timer
        // below bounds the wait.
        quitDlg.setCancelable(false);
        quitDlg.show();
        
        // 1000 * 60 * 2 = 120000 ms, a two-minute limit on waiting for the AP to close.
        postDelayedTimer(1000 * 60 * 2);
    }
      
    private void checkVersionValidate() {
        // Does nothing unless the protocol layer reports that a version check is needed. A peer
        // that supports "REQUEST_NOTIFY" gets the upgrade path; any other peer gets the
        // incompatibility prompt.
        if(ProtocolType.isNeedVersionValidate()) {
            if(ProtocolType.isProtocolSupported("REQUEST_NOTIFY")) {
                showUpgradeDialog();
            }else {
                showVersionIncompatibleDialog(); 
            }
        }
    }
    
    private void showVersionIncompatibleDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setTitle(R.string.upgrade_prompt);
        dialog.setMessage(R.string.new_replace_prompt);
        // Offers to install the app on the new phone via shareApp; the negative button keeps the
        // current transfer going.
        dialog.setPositiveButton(R.string.for_new_phone_installation, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareApp();
            }
        });
        dialog.setNegativeButton(R.string.continue_trans, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }
    
    private void showUpgradeDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setTitle(R.string.upgrade_prompt);
        // Not cancelable and has only an upgrade button, so the user can only proceed to the
        // upgrade send screen.
        dialog.setCancelable(false);
        dialog.setMessage(R.string.upgrade_message_old);
        dialog.setPositiveButton(R.string.upgrade, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startUpgrade(ModelManager.getHostConnectModel().getRemoteUserInfo());
                
                Intent intent = new Intent(NatWaitPhonesActivity.this, NatUpgradeSendActivity.class);
                // isNewPhone is false because this screen is the old phone's side of the exchange.
                intent.putExtra("isNewPhone", false);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }
    
    /**
     * Opened on S_CONNCECT_WAIT_TIMEOUT; the retry button only closes the dialog, so the screen
     * keeps waiting for a phone.
     */
    protected void showConnectFailedDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setTitle(R.string.system_prompt);
        dialog.setMessage(getConnectFailedPromptMessage());
        dialog.setPositiveButton(R.string.goto_install, new  android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareApp();
            }
        });
        dialog.setNegativeButton(R.string.retry, new android.content.DialogInterface.OnClickListener() {            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Created and stored before show so that handleConnectAssuringUI can dismiss this exact
        // instance.
        failConnectDialog = dialog.create();
        failConnectDialog.show();
    }

    /**
     * Overridable prompt text, so a subclass can change the timeout message without rebuilding the
     * dialog.
     */
    protected String getConnectFailedPromptMessage() {
        return getString(R.string.connect_failed_prompt);
    }
}
