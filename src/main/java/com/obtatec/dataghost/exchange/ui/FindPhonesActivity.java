/*
 * Runs the new-phone screen of a phone-to-phone exchange. It shows the phones found by a scan in a
 * gallery and in a pop-up list, starts a connection when one is picked, and redraws the status
 * text, navigation button and images from the shared ClientConnectModel each time reFresh runs.
 * ClientConnectManager does the scanning, connecting and stopping, and the activity only reacts to
 * the model's ClientConnectStatus and error values. While the status is SCANNING, a hotspot-state
 * receiver is registered so that a hotspot turning on restarts the scan; onPause unregisters it.
 * After a successful connect, a version check can lead to the upgrade screens or the app-share
 * screen, and the navigation button's action is chosen from the same status and error.
 */
package com.obtatec.dataghost.exchange.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.graphics.drawable.AnimationDrawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtatec.dataghost.BaseActionBarActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.ScreenListener;
import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.dialog.CustomDialog;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.model.ClientConnectModel;
import com.obtatec.dataghost.exchange.model.ClientConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.FindPhonesGalleryAdapter;
import com.obtatec.dataghost.exchange.ui.component.FindPhonesListAdapter;
import com.obtatec.dataghost.exchange.upgrade.UpgradeManager;
import com.obtatec.dataghost.exchange.upgrade.UpgradeTask;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.sdk.util.AmiApUtil;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.share.ui.AppShareNaviActivity;
import com.obtatec.dataghost.ui.message.UIMessage;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.DataGhostUtil;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.TimeFilter;

public class FindPhonesActivity extends BaseActionBarActivity {
    private final static String TAG = "FindPhonesActivity";
    private TextView phone_status_tv;
    private TextView navi_message_tv;
    private Button navi_bt;
    private ImageView scanning_image;
    private ImageView connectting_image;
    private ImageView my_phone ;
    private ImageView connect_line_image;
    /**
     * A new listener is created on every onResume and unregistered in onPause, so resume and pause
     * must stay paired or unregisterListener would run on a stale instance.
     */
    private ScreenListener mScreenListener;
    /**
     * Gallery adapter for the found phones; its count drives the status text and the centred
     * selection, and its host info is what a gallery tap connects to.
     */
    private FindPhonesGalleryAdapter mReceiverAdapter;
    /**
     * Adapter for the list inside the found-phones dialog; it is built in getViews, so it already
     * exists before the first reFresh checks it.
     */
    private FindPhonesListAdapter mReceiverListAdapter;
    private Gallery phones_gallary;
    private TextView my_phone_tv;
    private ListView phones_list;
    /**
     * Kept so handleFindedPhoneDialog can tell whether a dialog is already on screen instead of
     * stacking a new one on each refresh.
     */
    private CustomDialog mFindedPhoneDialog;
    /**
     * Shared by the gallery and the dialog list, so a tap in either one counts against
     * checkActionTime for both.
     */
    private TimeFilter mTimeFilter = new TimeFilter(800);
    /**
     * Non-null only while registered. reFresh creates it lazily and onPause unregisters it and
     * sets it back to null, so each resume in SCANNING registers it again.
     */
    private BroadcastReceiver mWifiReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the screen listener is created, so the sound flag and the resume message are
        // sent even if the device is still locked.
        handleOnResume();
        registerScreenListener();
    }

    private void registerScreenListener() {
        LogUtil.i("registerScreenListener");
        mScreenListener = new ScreenListener(this);
        mScreenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onUserPresent() {
                LogUtil.i("onUserPresent");
                // Unlocking the keyguard while this screen is shown re-applies the sound and
                // resume handling that onResume skipped while locked.
                handleOnResume();
            }

            @Override
            public void onScreenOn() {
                LogUtil.i("onScreenOn");
            }

            @Override
            public void onScreenOff() {
                LogUtil.i("onScreenOff");
            }
        });
    }

    private void handleOnResume() {
        // Sound is enabled only when no keyguard is showing, so nothing plays on a locked screen.
        boolean isLocked = CommonUtil.isKeyguardOn(this);
        if (isLocked) {
            DataGhostApp.getSoundManager().setNeedPlay(false);
        } else {
            DataGhostApp.getSoundManager().setNeedPlay(true);
        }
        ExDispatcher.dispatchMessage(UIMessage.C_NEW_ACTIVITY_RESUME);

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("onPause");
        // Sound is turned off unconditionally on pause, and handleOnResume turns it on again
        // later.
        DataGhostApp.getSoundManager().setNeedPlay(false);
        ExDispatcher.dispatchMessage(UIMessage.C_NEW_ACTIVITY_PAUSE);
        // Assumes onResume already ran; mScreenListener is first assigned there.
        mScreenListener.unregisterListener();
        // The null check stops a second unregister when the receiver was never registered, which
        // happens if reFresh never saw SCANNING.
        if(mWifiReceiver != null) {
            LogUtil.i(TAG, "解注册AP监听");
            unregisterReceiver(mWifiReceiver);
            mWifiReceiver = null;
        }
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Keeps the display on while scanning and connecting, so the screen does not sleep during
        // a long exchange.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getContentView() {
        return R.layout.pub_ex_connect_phones;
    }

    @Override
    protected void getViews() {
        super.getViews();
        phones_gallary = (Gallery) findViewById(R.id.phones_gallery);
        my_phone_tv = (TextView) findViewById(R.id.my_phone_tv);
        phone_status_tv = (TextView) findViewById(R.id.phone_status_tv);
        navi_message_tv = (TextView) findViewById(R.id.navi_message_tv);
        navi_bt = (Button) findViewById(R.id.navi_bt);
        scanning_image = (ImageView) findViewById(R.id.scanning_image);
        connectting_image = (ImageView) findViewById(R.id.connectting_image);
        my_phone = (ImageView)findViewById(R.id.my_phone);
        connect_line_image = (ImageView)findViewById(R.id.connect_line_image);
        // Only the list adapter is created here; the gallery adapter is created in setContent
        // together with its binding.
        mReceiverListAdapter  = new FindPhonesListAdapter();
    }
    
    

    @Override
    protected void setContent() {
        super.setContent();
        mReceiverAdapter = new FindPhonesGalleryAdapter();
        phones_gallary.setAdapter(mReceiverAdapter);
        String myPhoneToken = DataGhostUtil.getDeviceName();
        my_phone_tv.setText(getString(R.string.my_phone)+"："+myPhoneToken);
        my_phone.setBackgroundResource(R.drawable.new_phone_transfer_big);
        // The starting text says a search is under way; handleScanningUi later replaces it with a
        // found-phone count.
        set_C1_ColorText(phone_status_tv,getString(R.string.is_finding_old_mobile));
        navi_message_tv.setText(R.string.new_phone_install_ami_prompt);
        navi_bt.setText(R.string.app_share_title_old_phone);
    }

    @Override
    protected void processAfterCreate() {
        // Centres the gallery once at start; reFresh repeats this after every update.
        phonesGallarySetPosition();
        CommandOperations.hasRootPermission();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        navi_bt.setOnClickListener(btListener);
        phones_gallary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap rejected by the time filter is ignored, and a tap outside SCANNING is
                // dropped, so no second connect starts while one is pending.
                if (mTimeFilter.checkActionTime()) {
                    ClientConnectModel model = ModelManager.getClientConnectModel();
                    if (model.getConnectStatus() == ClientConnectStatus.SCANNING) {
                        ClientConnectManager.getInstance().connectToHost(
                                mReceiverAdapter.getHostInfo(position));
                    }
                }
            }
        });
    }

    @Override
    protected IMessage[] getIMessages() {
        // Only these messages reach handleMessage, and it acts on just four of them; any other
        // message is left to the base class.
        return new IMessage[] {
                ExMessage.C_SCAN_BEGIN, ExMessage.C_SCAN_SUCCESS, ExMessage.C_SCAN_FAILED,
                ExMessage.C_CONNCECT_REQUEST, ExMessage.CS_CONNECT_SUCCESS,
                ExMessage.CS_CONNECT_FAILED, ExMessage.RECEIVE_PREPARE,
                ExMessage.RECEIVE_DATA_BEGIN, ExMessage.C_SCAN_SETTING,
                ExMessage.RECEIVE_DATA_ACTIVITY_START, ExMessage.UPGRADING
        };
    }

    @Override
    protected void handleMessage(final IMessage iMessage, Object data) {
        if (iMessage == ExMessage.CS_CONNECT_SUCCESS) {
            // The version check runs only when the connect succeeds, so the upgrade or
            // incompatibility dialog appears after the link is up.
            checkVersionValidate();
        } else if (iMessage == ExMessage.C_SCAN_SETTING) {
            showSetLocationDialog();
        } else if (iMessage == ExMessage.UPGRADING && UpgradeManager.getInstance().isNeedStartReceive()) {
            // The flag is cleared before the activity starts, so repeated UPGRADING messages open
            // UpgradeReceiveActivity only once.
            UpgradeManager.getInstance().setNeedStartReceive(false);
            startActivity(new Intent(this, UpgradeReceiveActivity.class).putExtra("isNewPhone", true));
        } else if (iMessage == ExMessage.RECEIVE_DATA_ACTIVITY_START) {
            try {
                Intent intent = new Intent(this, ReceiveDataActivity.class);
                // CLEAR_TOP lets an existing ReceiveDataActivity in the task be reused rather than
                // stacked; a failed launch is only logged.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    @Override
    protected void reFresh() {
        // Each branch reads the status from the shared model, so this method shows the current
        // state no matter which message caused the refresh.
        ClientConnectModel model = ModelManager.getClientConnectModel();
        if (model.getConnectStatus() == ClientConnectStatus.SCANNING) {
            // The receiver is registered only once per resume, because later SCANNING refreshes
            // find the field already set.
            if (mWifiReceiver == null) {
                // A hotspot that is already up before the receiver exists would send no
                // state-change broadcast, so it is checked here and the scan is restarted straight
                // away.
                if(AmiApUtil.isAPCreated()) {
                    LogUtil.i(TAG, "热点被异常打开，需要关闭AP重试");
                    retryScan();
                }
                mWifiReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
                            // A missing extra reads as 0 and falls to the default case, so only an
                            // explicit enabled state triggers a retry.
                            int state = intent.getIntExtra("wifi_state", 0);
                            LogUtil.i(TAG, "state= " + state);
                            switch (state) {
                                // hotspot enabled
                                case WifiManager.WIFI_AP_STATE_ENABLED: {
                                    LogUtil.i(TAG, "热点被异常打开，需要关闭AP重试");
                                    ClientConnectModel model = ModelManager
                                            .getClientConnectModel();
                                    // The status is read again inside the receiver, because it may
                                    // have left SCANNING since registration, and a retry then
                                    // would break a request or connection in progress.
                                    if (model.getConnectStatus() == ClientConnectStatus.SCANNING) {
                                        LogUtil.i(TAG, "热点被异常打开，需要关闭AP重试");
                                        retryScan();
                                    } else {
                                        LogUtil.i(TAG, "热点被异常打开,当前状态="
                                                + model.getConnectStatus());
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                };
                LogUtil.i(TAG, "注册AP监听");
                registerReceiver(mWifiReceiver, new IntentFilter(
                        "android.net.wifi.WIFI_AP_STATE_CHANGED"));
            }
            
            handleScanningUi();
            // The list adapter is refreshed before handleFindedPhoneDialog, so the dialog's empty
            // or non-empty check sees the latest scan results.
            if (mReceiverListAdapter != null) {
                mReceiverListAdapter.updateScanning();
                mReceiverListAdapter.notifyDataSetChanged();
                handleFindedPhoneDialog();
            }
        } else if (model.getConnectStatus() == ClientConnectStatus.SCAN_FAILED) {
            AmiError.ScanError error = model.getScanError();
            // Every non-scanning branch calls updateUsingPhone on the gallery adapter before
            // drawing, so the gallery reflects the phone in use and not the scan list.
            mReceiverAdapter.updateUsingPhone();
            handleScanFailedUi(error);
        } else if (model.getConnectStatus() == ClientConnectStatus.CONNECT_REQUESTING) {
            mReceiverAdapter.updateUsingPhone();
            handleConnectRequstingUi();
        } else if (model.getConnectStatus() == ClientConnectStatus.CONNECTED) {
            mReceiverAdapter.updateUsingPhone();
            handleConnectSuccessUi();
        } else if (model.getConnectStatus() == ClientConnectStatus.CONNECT_FAILED) {
            mReceiverAdapter.updateUsingPhone();
            handleConnectFailedUi();
        }
        // Runs after every branch, so the gallery stays centred even as the number of phones
        // changes.
        phonesGallarySetPosition();
        mReceiverAdapter.notifyDataSetChanged();
    }

    private void handleScanFailedUi(AmiError.ScanError error) {
        // Only a closed Wi-Fi error changes the UI; any other scan error leaves the previous
        // screen state as it was.
        if (error == AmiError.ScanError.Wifi_Closed) {
            set_C1_ColorText(phone_status_tv,getString(R.string.network_error));
            navi_bt.setVisibility(View.VISIBLE);
            // The button now reads retry, and btListener matches this same status and error pair
            // to restart the scan.
            navi_bt.setText(R.string.retry);
            navi_message_tv.setText("");
            connectting_image.setVisibility(View.INVISIBLE);
            connect_line_image.setVisibility(View.INVISIBLE);
            hideScanningImage();
        }
    }

    private void handleConnectFailedUi() {
        navi_bt.setVisibility(View.VISIBLE);
        navi_bt.setText(R.string.back_to_home_page);
        hideConnecttingImage();
        mReceiverAdapter.updateUsingPhone();
        navi_message_tv.setText("");
        handleUIByConnectError();
        
        // The failure icon and connecting line appear only when the model has host info, which
        // means a host was actually chosen; otherwise both stay hidden.
        if(ModelManager.getClientConnectModel().getHostInfo()!=null){
            connectting_image.setBackgroundResource(R.drawable.connect_fail);
            connectting_image.setVisibility(View.VISIBLE);
            connect_line_image.setVisibility(View.VISIBLE);
            connect_line_image.setBackgroundResource(R.drawable.new_phone_connect_line);
        }else{
            connectting_image.setVisibility(View.INVISIBLE);
            connect_line_image.setVisibility(View.INVISIBLE);
        }
        
    }

    private void handleUIByConnectError() {
        AmiError.ConnectError error = ModelManager.getClientConnectModel().getConnectError();
        // Most errors join a reason string with the general failure text; the two version
        // conflicts instead change the guidance text and the button.
        if (error == AmiError.ConnectError.Host_AP_Ocuppied) {
            phone_status_tv.setText(getString(
                    R.string.old_phone_ocuppied)+"，"+getString(R.string.connected_fail));
        } else if (error == AmiError.ConnectError.Host_User_Refuse) {
            phone_status_tv.setText(getString(
                    R.string.old_phone_refused)+ "，" +getString(R.string.connected_fail));
        } else if (error == AmiError.ConnectError.Either_User_Cancel) {
            phone_status_tv.setText(getString(
                    R.string.opposite_cancel_exchange)+ "，" +getString(R.string.connected_fail));
        } else if (error == AmiError.ConnectError.NetWork_Lost) {
            phone_status_tv.setText(getString(
                    R.string.network_error)+ "，" +getString(R.string.connected_fail));
        } else if (error == AmiError.ConnectError.Version_Conflict_High) {
            phone_status_tv.setText(R.string.old_phone_version_lower);
            navi_message_tv.setText(R.string.old_phone_need_install_new_apk_to_connect);
            // For this error the button is shown with the share label, and btListener sends
            // CONNECT_FAILED with this error to shareApp.
            navi_bt.setText(R.string.app_share_title_old_phone);
            navi_bt.setVisibility(View.VISIBLE);
        } else if (error == AmiError.ConnectError.Version_Conflict_Low) {
            phone_status_tv.setText(R.string.this_version_lower);
            navi_message_tv.setText(R.string.reminder_to_install_new_apk_using_old_phone);
            // The button is hidden for this error because the prompt tells the user to install
            // from the old phone, so this side has nothing to offer.
            navi_bt.setVisibility(View.INVISIBLE);
        } else {
            phone_status_tv.setText(getString(R.string.connected_fail));
        }
        // The colour is set once after the branches, because setText alone leaves a colour from an
        // earlier state, such as orange from requesting.
        set_C1_Color(phone_status_tv);
    }

    private void handleConnectSuccessUi() {
        navi_bt.setVisibility(View.VISIBLE);
        // The button now reads disconnect; btListener sends CONNECTED to the confirmation dialog
        // and not to sharing.
        navi_bt.setText(R.string.disconnect);
        navi_message_tv.setText("");
        hideConnecttingImage();
        // The colour is applied separately because setText leaves the colour from the requesting
        // state.
        phone_status_tv.setText(getString(R.string.connected_wait_for_receive_data));
        set_C1_Color(phone_status_tv);
        connectting_image.setVisibility(View.VISIBLE);
        connectting_image.setBackgroundResource(R.drawable.connect_success);
        connect_line_image.setVisibility(View.VISIBLE);
        connect_line_image.setBackgroundResource(R.drawable.new_phone_connect_line);
    }

    private void handleConnectRequstingUi() {
        navi_bt.setText(R.string.app_share_title_old_phone);
        // The orange text marks the waiting state; the other states use black5.
        set_G1_ColorText(phone_status_tv,getString(R.string.wait_for_old_moble_connect));
        hideScanningImage();
        showConnecttingImage();
    }

    private void set_G1_ColorText(TextView tv, String text) {
        tv.setTextColor(
                getResources().getColor(R.color.orange_bg));
        tv.setText(text);
    }
    
    private void set_C1_ColorText(TextView tv, String text) {
        tv.setTextColor(
                getResources().getColor(R.color.black5));
        tv.setText(text);
    }
    
    private void set_C1_Color(TextView tv) {
        tv.setTextColor(
                getResources().getColor(R.color.black5));
    }

    private void showConnecttingImage() {
        connectting_image.setBackgroundResource(R.anim.animation_connectting);
        // setBackgroundResource with an animation list yields an AnimationDrawable; it is started
        // and setOneShot(false) is applied so the frames loop.
        AnimationDrawable draw = (AnimationDrawable) connectting_image.getBackground();
        draw.start();
        draw.setOneShot(false);
        connectting_image.setVisibility(View.VISIBLE);
    }

    private void hideConnecttingImage() {
        // Only the view's animation is cleared here and the image is hidden; showConnecttingImage
        // sets a new background each time.
        connectting_image.clearAnimation();
        connectting_image.setVisibility(View.INVISIBLE);
    }

    private void handleScanningUi() {
        navi_bt.setText(R.string.app_share_title_old_phone);
        // With a non-empty gallery the count is passed twice, once to pick the plural form and
        // once as the format argument; for example, 3 phones selects the plural wording and shows
        // 3.
        if (mReceiverAdapter.getCount() != 0) {
            set_C1_ColorText(phone_status_tv,
                getResources().getQuantityString(R.plurals.find_old_mobiles_click_to_contect, 
                        mReceiverAdapter.getCount(), 
                        mReceiverAdapter.getCount()));
        } else {
            set_C1_ColorText(phone_status_tv,getString(R.string.is_finding_old_mobile));
        }
        // showScanningImage restarts the ring only when it is not already running, so calling it
        // on every SCANNING refresh does not reset the animation.
        showScanningImage();
    	navi_message_tv.setText(R.string.new_phone_install_ami_prompt);
        navi_bt.setText(R.string.app_share_title_old_phone);
    }

    private void hideScanningImage() {
        LogUtil.d(TAG, "hideScanningImage");
        scanning_image.clearAnimation();
        scanning_image.setVisibility(View.INVISIBLE);
    }
    
    private void showScanningImage() {
    	LogUtil.d(TAG, "showScanningImage");
    	scanning_image.setVisibility(View.VISIBLE);
    	scanning_image.setImageResource(R.drawable.new_phone_diffuse_ring_view);
    	Animation mBigAnimation = null;
    	// A new animation is loaded only when none is attached or the attached one has not
    	// started, so repeated refreshes keep the running ring.
    	if(scanning_image.getAnimation() == null || !scanning_image.getAnimation().hasStarted()){
    	    mBigAnimation = AnimationUtils.loadAnimation(
    	            FindPhonesActivity.this, R.anim.scanning_find_mobile);
    	    // Integer.MAX_VALUE repeats keep the ring going for the whole scan until
    	    // hideScanningImage clears it.
    	    mBigAnimation.setRepeatCount(Integer.MAX_VALUE);
    	    scanning_image.startAnimation(mBigAnimation);
    	}
    }

    private void phonesGallarySetPosition() {
        // Integer division picks the middle item: 5 phones select index 2, 4 phones select index
        // 2, and an empty gallery selects 0.
        phones_gallary.setSelection((mReceiverAdapter.getCount()) / 2);
    }

    private View.OnClickListener btListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checks run in order, so status and error decide the button's meaning first and
            // the button label is the last resort.
            if (ModelManager.getClientConnectModel().getConnectStatus() == ClientConnectStatus.CONNECTED) {
                showDisconnectAlert();
            } else if (ModelManager.getClientConnectModel().getConnectStatus() == ClientConnectStatus.CONNECT_FAILED) {
                if (ModelManager.getClientConnectModel().getConnectError() 
                        == AmiError.ConnectError.Version_Conflict_High){
                    shareApp();
                } else {
                    // Any connect failure other than a too-old peer leaves the screen and stops
                    // the client, matching the back-to-home label set in handleConnectFailedUi.
                    finish();
                    ClientConnectManager.getInstance().stopClient();
                }
            } else if (ModelManager.getClientConnectModel().getConnectStatus() == ClientConnectStatus.SCAN_FAILED
                    && ModelManager.getClientConnectModel().getScanError() == AmiError.ScanError.Wifi_Closed) {
                retryScan();
            } else if(navi_bt.getText().equals(getString(R.string.app_share_title_old_phone))){
            	shareApp();
        	}
        }

        private void retryScan() {
            // The connect error is cleared before restarting, so the new scan does not start with
            // the old failure still in the model.
            ModelManager.getClientConnectModel().setConnectError(null);
            ClientConnectManager.getInstance().stopScan();
            ClientConnectManager.getInstance().startScan();
        }
    };

    private void shareApp() {
        Intent intent = new Intent(this, AppShareNaviActivity.class);
        startActivity(intent);
        // The client is stopped after finish, so leaving for the share screen also stops any scan
        // or connection.
        finish();
        ClientConnectManager.getInstance().stopClient();
    }

    private void onUserDisconnect() {
        // The local result is set on the calling thread so the model shows the abandon right away;
        // notifying the peer and stopping run on a SessionThread, away from the UI thread.
        ClientConnectManager.getInstance().changeLocalConnectResult(
                AmiError.ConnectError.Client_User_Abandoned);
        new SessionThread() {
            @Override
            public void run() {
                ClientConnectManager.getInstance().notifyRemoteConnectResult(
                        ModelManager.getClientConnectModel().getRemoteUserInfo(),
                        AmiError.ConnectError.Client_User_Abandoned);
                // Stops the client using the session field that SessionThread supplies, after the
                // peer has been told.
                ClientConnectManager.getInstance().stopClient(session);
            }
        }.start();
    }

    @Override
    public int getTitleId() {
        return R.string.i_am_new_mobile;
    }

    @Override
    public void onBackPressed() {
        LogUtil.d("back键后此时状态：" + ModelManager.getClientConnectModel().getConnectStatus());
        // Only a live connection asks for confirmation; in any other state back stops the client
        // and leaves at once.
        if (ModelManager.getClientConnectModel().getConnectStatus() == ClientConnectStatus.CONNECTED) {
            showDisconnectAlert();
        } else {
            ClientConnectManager.getInstance().stopClient();
            finish();
        }
    }

    private void showDisconnectAlert() {
        CustomDialog.Builder dialog = new CustomDialog.Builder(FindPhonesActivity.this);
        dialog.setTitle(null);
        dialog.setMessage(R.string.are_you_sure_to_disconnect);
        // Confirming disconnects and closes the screen; the empty cancel handler only dismisses
        // the dialog.
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onUserDisconnect();
                finish();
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
    public View.OnClickListener getOnBackClickLinstener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action-bar back button goes through onBackPressed, so it follows the same
                // confirm-or-stop rule as the hardware key.
                onBackPressed();
            }
        };
    }
    
    private void handleFindedPhoneDialog() {
        // The dialog is dismissed when the scan list empties. A new dialog is built only when the
        // list has phones and none is showing; in every other case the current dialog is left
        // alone.
        if(mReceiverListAdapter.isEmpty() && mFindedPhoneDialog != null
                && mFindedPhoneDialog.isShowing()) {
            mFindedPhoneDialog.dismiss();
        } else if(!mReceiverListAdapter.isEmpty() && (mFindedPhoneDialog == null ||
              !mFindedPhoneDialog.isShowing())) {
            LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            // Each new dialog inflates a fresh layout, and initeFindedPhoneDialogView rebinds
            // phones_list to it, sharing the one list adapter.
            View layout = inflater.inflate(R.layout.ex_find_phones_list_alertdialog, null);
            initeFindedPhoneDialogView(layout);
            CustomDialog.Builder builder = new CustomDialog.Builder(FindPhonesActivity.this);
            builder.setContentView(layout);
            mFindedPhoneDialog = builder.create();
            mFindedPhoneDialog.setTitle(R.string.select_old_phone);
            // Outside touches do not close the dialog, so it goes away only through an item tap or
            // by the list becoming empty.
            mFindedPhoneDialog.setCanceledOnTouchOutside(false);
            mFindedPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            mFindedPhoneDialog.show();
        }

    }
    
    private void initeFindedPhoneDialogView(View layout) {
        // phones_list is reassigned every time a dialog is built, so it always refers to the list
        // in the newest dialog.
        phones_list = (ListView)layout.findViewById(R.id.find_phone_lv);
        phones_list.setAdapter(mReceiverListAdapter);
        phones_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a tap that passes the time filter, the dialog closes even when the status
                // is no longer SCANNING and no connect is sent; a tap rejected by the filter
                // leaves it open.
                if (mTimeFilter.checkActionTime()) {
                    ClientConnectModel model = ModelManager.getClientConnectModel();
                    if (model.getConnectStatus() == ClientConnectStatus.SCANNING) {
                        ClientConnectManager.getInstance().connectToHost(
                                mReceiverListAdapter.getHostInfo(position));
                    }
                    // The dismiss listener is removed before dismissing, so no dismiss callback
                    // runs for a selection.
                    mFindedPhoneDialog.setOnDismissListener(null);
                    mFindedPhoneDialog.dismiss();
                }
            }
        });
    }
    
    private void checkVersionValidate() {
        // Nothing is shown unless validation is needed. A peer that supports REQUEST_NOTIFY gets
        // the upgrade path; any other peer gets the incompatibility prompt.
        if (ProtocolType.isNeedVersionValidate()) {
            if (ProtocolType.isProtocolSupported("REQUEST_NOTIFY")) {
                showUpgradeDialog();
            } else {
                showVersionIncompatibleDialog();
            }
        }
    }
    
    private void showVersionIncompatibleDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(FindPhonesActivity.this);
        dialog.setTitle(null);
        dialog.setMessage(R.string.old_replace_prompt);
        dialog.setPositiveButton(R.string.for_old_phone_installation,
                new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareApp();
                    }
                });

        // Choosing to continue only closes the prompt, so the connection and transfer go on
        // unchanged.
        dialog.setNegativeButton(R.string.continue_trans, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }
    
    private void showUpgradeDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(FindPhonesActivity.this);
        dialog.setTitle(R.string.upgrade_prompt);
        // The dialog cannot be cancelled and has only a positive button, so upgrading is the only
        // way out of it.
        dialog.setCancelable(false);
        dialog.setMessage(R.string.upgrade_message_new);
        dialog.setPositiveButton(R.string.upgrade,
                new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The upgrade task starts in the background before UpgradeSendActivity
                        // opens, and this screen then finishes.
                        startUpgrade();
                        Intent intent = new Intent(FindPhonesActivity.this, UpgradeSendActivity.class);
                        intent.putExtra("isNewPhone", true);
                        startActivity(intent);
                        finish();
                    }

                });
        dialog.show();
    }
    
    private void startUpgrade() {
        new SessionThread() {
            @Override
            public void run() {
                UpgradeTask upgradeTask = new UpgradeTask();
                AmiUserInfo amiUserInfo = 
                        ModelManager.getClientConnectModel().getRemoteUserInfo();
                upgradeTask.startUpgrade(true, amiUserInfo);
            }
        }.start();
    }
    
    private void showSetLocationDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(FindPhonesActivity.this,
                AlertDialog.THEME_HOLO_LIGHT);
        dialog.setMessage(R.string.location_prompt);
        // The dialog cannot be cancelled, so it is closed only by opening the location settings
        // screen.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.setting_go, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void retryScan() {
        // Same steps as the button listener's retry: clear the old connect error, stop the scan,
        // then start it again, so the retry begins from a clean scan state.
        ModelManager.getClientConnectModel().setConnectError(null);
        ClientConnectManager.getInstance().stopScan();
        ClientConnectManager.getInstance().startScan();
    }
}
