/*
 * Drives the receiving phone's "find old phone" screen: it shows hosts found by the scan in a
 * gallery and a pop-up list, lets the user pick one to connect to, and redraws the screen from the
 * shared ClientConnectModel each time reFresh runs. The connect status in that model selects which
 * texts, images and navigation-button label appear, and the button listener reads the same status
 * to choose its action. Bus messages trigger the version check after a connection, a
 * location-settings prompt and the jump to the upgrade screen. While scanning, a hotspot-state
 * receiver restarts the scan if the hotspot comes on; onPause unregisters it.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import amigoui.app.AmigoAlertDialog;
import amigoui.changecolors.ChameleonColorManager;
import amigoui.widget.AmigoButton;
import amigoui.widget.AmigoListView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.ScreenListener;
import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.exchange.model.ClientConnectModel;
import com.obtatec.dataghost.exchange.model.ClientConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.ReceiveModel;
import com.obtatec.dataghost.exchange.model.ReceiveStatus;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.nat.NatFindPhonesGalleryAdapter;
import com.obtatec.dataghost.exchange.ui.component.nat.NatFindPhonesListAdapter;
import com.obtatec.dataghost.exchange.upgrade.UpgradeManager;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.sdk.util.AmiApUtil;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.share.ui.nat.NatAppShareNaviActivity;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.ui.message.UIMessage;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.DataGhostUtil;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.TimeFilter;

import java.util.HashMap;

/**
 * Gallery image, text colors, widget-status setters and the scan-failed message are protected
 * methods, so a subclass can restyle this screen while the status handling stays here.
 */
@SuppressLint("NewApi")
@TargetApi(11)
public class NatFindPhonesActivity extends NatBaseReceiveActivity {
    private static final String TAG = "FindPhonesActivity";
    private AmigoAlertDialog mFindedPhoneDialog;
    private NatFindPhonesGalleryAdapter mReceiverAdapter;
    private NatFindPhonesListAdapter mReceiverListAdapter;
    /**
     * The gallery and list click handlers both call checkActionTime on this one instance and act
     * only when it returns true.
     */
    private TimeFilter mTimeFilter = new TimeFilter(800);
    private ScreenListener mScreenListener;
    private boolean mAlreadyToReceiveDataActivity = false;
    /**
     * Non-null exactly while the hotspot receiver is registered: reFresh creates and registers it
     * during SCANNING, and onPause unregisters it and sets it back to null so the next scan after
     * a resume registers it again.
     */
    private BroadcastReceiver mWifiReceiver;

    private Gallery phones_gallary;
    protected ImageView connect_line_image;
    protected ImageView connect_phones_back;
    protected ImageView connectting_image;
    protected AmigoButton navi_bt;
    protected TextView navi_install_ami_prompt_tv;
    protected TextView navi_message_tv;
    protected TextView phone_status_tv;
    private AmigoListView phones_list;
    protected ImageView scanning_image;

    protected ImageView my_phone;
    protected TextView my_phone_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports a page-view statistics event once per creation of this screen.
        StaticCreator.getStaticImpl().submitEvent("newPage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sound flag is set and the resume message sent before a fresh ScreenListener is
        // started; onPause unregisters that listener, so each resume gets a new one.
        handleOnResume();
        registerScreenListener();
    }

    /**
     * Only unlocking acts: onUserPresent reruns handleOnResume so sound turns back on once the
     * keyguard is gone, while screen on and off are only logged.
     */
    private void registerScreenListener(){
        LogUtil.i("registerScreenListener");
        mScreenListener = new ScreenListener(this);
        mScreenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent() {
                LogUtil.i("onUserPresent");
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

    /**
     * Enables sound prompts only while the keyguard is off, then announces the resume.
     */
    private void handleOnResume() {
        // While the keyguard shows, sound stays off even though the activity is resumed; the
        // unlock callback in registerScreenListener turns it back on.
        if (CommonUtil.isKeyguardOn(this)) {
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
        // Sound is turned off and the pause message sent on every pause, matching what
        // handleOnResume turns on.
        DataGhostApp.getSoundManager().setNeedPlay(false);
        ExDispatcher.dispatchMessage(UIMessage.C_NEW_ACTIVITY_PAUSE);
        mScreenListener.unregisterListener();
        // The null check is needed because the receiver exists only if reFresh saw SCANNING since
        // the last resume; unregistering a receiver that was never registered would throw.
        if (mWifiReceiver != null) {
            LogUtil.i(TAG, "解注册AP监听");
            unregisterReceiver(mWifiReceiver);
            mWifiReceiver = null;
        }
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getContentView() {
        return R.layout.nat_ex_connect_phones;
    }

    @Override
    protected void getViews() {
        phones_gallary = (Gallery) findViewById(R.id.phones_gallery);
        my_phone_tv = (TextView) findViewById(R.id.my_phone_tv);
        phone_status_tv = (TextView) findViewById(R.id.phone_status_tv);
        navi_message_tv = (TextView) findViewById(R.id.navi_message_tv);
        navi_install_ami_prompt_tv = (TextView) findViewById(R.id.navi_install_ami_prompt_tv);
        navi_bt = (AmigoButton) findViewById(R.id.navi_bt);
        scanning_image = (ImageView) findViewById(R.id.scanning_image);
        connectting_image = (ImageView)findViewById(R.id.connectting_image);
        my_phone = (ImageView)findViewById(R.id.my_phone);
        connect_line_image = (ImageView)findViewById(R.id.connect_line_image);
        connect_phones_back = (ImageView)findViewById(R.id.connect_phones_back);

        // The list adapter is built here, before setContent builds the gallery adapter, so reFresh
        // and the pop-up list can use it.
        mReceiverListAdapter = new NatFindPhonesListAdapter(getNatFindPhonesListTextColor());
        // The connecting icon and connecting line stay hidden until a connect request or a
        // connection result shows them.
        connectting_image.setVisibility(View.INVISIBLE);
        connect_line_image.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setContent() {
        super.setContent();
        mReceiverAdapter = new NatFindPhonesGalleryAdapter(getNatFindPhonesGalleryImageId(), getNatFindPhonesGalleryTextColor());
        phones_gallary.setAdapter(mReceiverAdapter);
        String myPhoneToken = DataGhostUtil.getDeviceName();
        // Shows this device's name after the "my phone" label, joined by a full-width colon.
        my_phone_tv.setText(getString(R.string.my_phone) + "：" + myPhoneToken);
        set_C1_ColorText(phone_status_tv, getString(R.string.is_finding_old_mobile));
        navi_message_tv.setText("");
        // The navigation button starts hidden; the scan-failed, connect-failed and connected
        // states make it visible again.
        navi_bt.setVisibility(View.INVISIBLE);
        navi_bt.setText(R.string.app_share_title_old_phone);
        initViewBackground();
    }

    protected int getNatFindPhonesGalleryImageId(){
        return R.drawable.old_phone_transfer_small;
    }

    protected int getNatFindPhonesGalleryTextColor(){
        return getResources().getColor(R.color.top_phone_title_color);
    }

    protected int getNatFindPhonesListTextColor(){
        return 0;
    }

    protected void initViewBackground(){
        my_phone.setBackgroundResource(R.drawable.new_phone_transfer_big);
        scanning_image.setImageResource(R.drawable.new_phone_diffuse_ring_view);
        connect_line_image.setBackgroundResource(R.drawable.new_phone_connect_line);
        navi_bt.setBackgroundResource(R.drawable.button_green_selector);
    }

    @Override
    protected void processAfterCreate() {
        // Centers the gallery even though the adapter may still be empty; reFresh centers it again
        // each time the host list changes.
        phonesGallarySetPosition();
        CommandOperations.hasRootPermission();
    }

    @Override
    protected void setListeners() {
        navi_bt.setOnClickListener(btListener);
        // A gallery tap starts a connection only while the status is SCANNING, so taps after a
        // connect request has begun are ignored.
        phones_gallary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (mTimeFilter.checkActionTime()) {
                    ClientConnectModel clientConnectModel = ModelManager.getClientConnectModel();
                    if (clientConnectModel.getConnectStatus() == ClientConnectStatus.SCANNING) {
                        ClientConnectManager.getInstance().connectToHost(mReceiverAdapter.getHostInfo(position));
                    }
                }
            }
        });
    }

    @Override
    protected IMessage[] getIMessages() {
        // handleMessage below acts on only three of these messages; the others go only to the
        // superclass handler.
        return new IMessage[]{ExMessage.C_SCAN_BEGIN, ExMessage.C_SCAN_SUCCESS, ExMessage.C_SCAN_FAILED,
                ExMessage.C_CONNCECT_REQUEST, ExMessage.CS_CONNECT_SUCCESS, ExMessage.CS_CONNECT_FAILED,
                ExMessage.RECEIVE_PREPARE, ExMessage.RECEIVE_DATA_BEGIN, ExMessage.C_SCAN_SETTING,
                ExMessage.PRIVATE_VERIFICAT_BEGIN,ExMessage.RECEIVE_DATA_ACTIVITY_START, ExMessage.UPGRADING
        };
    }

    @Override
    protected void handleMessage(IMessage iMessage, Object data) {
        super.handleMessage(iMessage, data);
        // A successful connection triggers the version check, which may show an upgrade or
        // incompatibility dialog.
        if (iMessage == ExMessage.CS_CONNECT_SUCCESS) {
            checkVersionValidate();
        } else if (iMessage == ExMessage.C_SCAN_SETTING) {
            showSetLocationDialog();
        } else if (iMessage == ExMessage.UPGRADING && UpgradeManager.getInstance().isNeedStartReceive()) {
            UpgradeManager.getInstance().setNeedStartReceive(false);
            startActivity(new Intent(this, NatUpgradeReceiveActivity.class).putExtra("isNewPhone", true));
        }
    }

    @Override
    protected void afterjumpToReceiveDataActivity() {
        // Closes this screen once the receive-data screen has been started.
        finish();
    }

    @Override
    protected void reFresh() {
        // Maps the current connect status to the screen: each branch sets the status text, icons
        // and button for one state, and a status not listed changes nothing. Every path then
        // re-centers the gallery and notifies its adapter.
        ClientConnectModel clientConnectModel = ModelManager.getClientConnectModel();
        if (clientConnectModel.getConnectStatus() == ClientConnectStatus.SCANNING) {
            // The receiver is created at most once while non-null, so repeated reFresh calls
            // during scanning do not register it twice.
            if (mWifiReceiver == null){
                // An open hotspot while scanning is unexpected: restart the scan
                if (AmiApUtil.isAPCreated()) {
                    LogUtil.i(TAG, "热点被异常打开，需要关闭AP重试");
                    retryScan();
                }
                mWifiReceiver = new BroadcastReceiver(){
                    @Override
                    public void onReceive(Context context, Intent intent){
                        String action = intent.getAction();
                        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
                            // The state defaults to 0 when the extra is missing; only
                            // WIFI_AP_STATE_ENABLED triggers any action.
                            int state = intent.getIntExtra("wifi_state", 0);
                            LogUtil.i(TAG, "state= " + state);
                            switch (state) {
                                // hotspot enabled
                                case WifiManager.WIFI_AP_STATE_ENABLED:
                                    LogUtil.i(TAG, "热点被异常打开，需要关闭AP重试");
                                    ClientConnectModel clientConnectModel = ModelManager.getClientConnectModel();
                                    // The status is read again inside the broadcast, because it
                                    // may have left SCANNING between registration and delivery; in
                                    // that case the event is only logged.
                                    if (clientConnectModel.getConnectStatus() == ClientConnectStatus.SCANNING) {
                                        LogUtil.i(TAG, "热点被异常打开，需要关闭AP重试");
                                        retryScan();
                                    } else {
                                        LogUtil.i(TAG, "热点被异常打开,当前状态=" + clientConnectModel.getConnectStatus());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                };
                LogUtil.i(TAG, "注册AP监听");
                registerReceiver(mWifiReceiver, new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));
            }
            // When the adapter is present, the scanning UI is drawn first, then the list adapter
            // is refreshed before showFindedPhoneDialog decides from its emptiness whether to show
            // or dismiss the pop-up.
            handleScanningUi();
            if (mReceiverListAdapter != null) {
                mReceiverListAdapter.updateScanning();
                mReceiverListAdapter.notifyDataSetChanged();
                showFindedPhoneDialog();
            }
        } else if (clientConnectModel.getConnectStatus() == ClientConnectStatus.SCAN_FAILED) {
            // Each non-scanning branch below calls updateUsingPhone on the gallery adapter before
            // drawing its state.
            AmiError.ScanError scanError = clientConnectModel.getScanError();
            mReceiverAdapter.updateUsingPhone();
            handleScanFailedUi(scanError);
        } else if (clientConnectModel.getConnectStatus() == ClientConnectStatus.CONNECT_REQUESTING) {
            mReceiverAdapter.updateUsingPhone();
            handleConnectRequstingUi();
        } else if (clientConnectModel.getConnectStatus() == ClientConnectStatus.CONNECTED) {
            mReceiverAdapter.updateUsingPhone();
            handleConnectSuccessUi();
            // Sends the transfer statistics each time reFresh runs in the CONNECTED state.
            addZaltaviaStatic();
        } else if (clientConnectModel.getConnectStatus() == ClientConnectStatus.CONNECT_FAILED) {
            mReceiverAdapter.updateUsingPhone();
            handleConnectFailedUi();
        }
        phonesGallarySetPosition();
        mReceiverAdapter.notifyDataSetChanged();
    }

    /**
     * True only when connected and the receive status has moved past both NIL and RECEIVE_PREPARE.
     */
    private boolean isStartReceiveStatus(ClientConnectModel clientConnectModel, ReceiveModel receiveModel) {
        return receiveModel.getReceiveStatus() != ReceiveStatus.NIL && receiveModel.getReceiveStatus() != ReceiveStatus.RECEIVE_PREPARE
                && clientConnectModel.getConnectStatus() == ClientConnectStatus.CONNECTED;
    }

    /**
     * The scan-failed dialog appears for every scan error, but the status text, retry button and
     * hidden icons are set only for Wifi_Closed.
     */
    private void handleScanFailedUi(AmiError.ScanError scanError) {
        showScanFailedDialog();
        if (scanError == AmiError.ScanError.Wifi_Closed) {
            set_C1_ColorText(phone_status_tv, getString(R.string.network_error));
            handleScanFailedWidgetStatus();
            connectting_image.setVisibility(View.INVISIBLE);
            connect_line_image.setVisibility(View.INVISIBLE);
            hideScanningImage();
        }
    }

    /**
     * The Retry label matters: btListener maps SCAN_FAILED with Wifi_Closed to retryScan.
     */
    protected void handleScanFailedWidgetStatus(){
        navi_bt.setVisibility(View.VISIBLE);
        navi_bt.setText(R.string.retry);
        navi_message_tv.setText("");
        navi_install_ami_prompt_tv.setVisibility(View.GONE);
    }

    /**
     * Order matters here: the generic failure widgets are set first, and handleUIByConnectError
     * may then override them for version conflicts. For example, with Version_Conflict_Low the
     * button is first made visible as "back to home page", then hidden again.
     */
    private void handleConnectFailedUi() {
        handleConnectFailedWidgetStatus();
        hideConnecttingImage();
        mReceiverAdapter.updateUsingPhone();

        handleUIByConnectError();
        // The failure icon and line are drawn only when a target host is known; with no host info
        // they stay hidden.
        if(ModelManager.getClientConnectModel().getHostInfo() != null){
            connectting_image.setBackgroundResource(R.drawable.connect_fail);
            connectting_image.setVisibility(View.VISIBLE);
            connect_line_image.setVisibility(View.VISIBLE);
        } else {
            connectting_image.setVisibility(View.INVISIBLE);
            connect_line_image.setVisibility(View.INVISIBLE);
        }
    }

    protected void handleConnectFailedWidgetStatus(){
        navi_bt.setVisibility(View.VISIBLE);
        navi_bt.setText(R.string.back_to_home_page);
        navi_message_tv.setText("");
        navi_install_ami_prompt_tv.setVisibility(View.GONE);
    }

    /**
     * Most errors show a reason followed by a "connection failed" suffix, the two version
     * conflicts get their own text and button state, and any other error shows the bare
     * "connection failed". The C1 color is applied last in all cases.
     */
    private void handleUIByConnectError() {
        AmiError.ConnectError connectError = ModelManager.getClientConnectModel().getConnectError();
        if (connectError == AmiError.ConnectError.Host_AP_Ocuppied){
            phone_status_tv.setText(getString(R.string.old_phone_ocuppied) + "，"
                    + getString(R.string.connected_fail));
        } else if (connectError == AmiError.ConnectError.Host_User_Refuse){
            phone_status_tv.setText(getString(R.string.old_phone_refused) + "，"
                    + getString(R.string.connected_fail));
        } else if (connectError == AmiError.ConnectError.Either_User_Cancel){
            phone_status_tv.setText(getString(R.string.opposite_cancel_exchange) + "，"
                    + getString(R.string.connected_fail));
        } else if (connectError == AmiError.ConnectError.NetWork_Lost){
            phone_status_tv.setText(getString(R.string.network_error) + "，"
                    + getString(R.string.connected_fail));
        } else if (connectError == AmiError.ConnectError.Version_Conflict_High) {
            phone_status_tv.setText(R.string.old_phone_version_lower);
            handleVersionConflictHighWidgetStatus();
        } else if (connectError == AmiError.ConnectError.Version_Conflict_Low) {
            phone_status_tv.setText(R.string.this_version_lower);
            handleVersionConflictLowWidgetStatus();
        } else {
            phone_status_tv.setText(getString(R.string.connected_fail));
        }
        set_C1_Color(phone_status_tv);
    }

    /**
     * This phone's version is lower: only a hint is shown and the button is hidden, so it cannot
     * be pressed.
     */
    protected void handleVersionConflictLowWidgetStatus(){
        navi_message_tv.setText(R.string.reminder_to_install_new_apk_using_old_phone);
        navi_bt.setVisibility(View.INVISIBLE);
        navi_install_ami_prompt_tv.setVisibility(View.GONE);
    }

    /**
     * The other phone's version is lower: the button is shown with the share label, and in
     * CONNECT_FAILED with Version_Conflict_High btListener routes it to shareApp.
     */
    protected void handleVersionConflictHighWidgetStatus(){
        navi_message_tv.setText("");
        navi_install_ami_prompt_tv.setVisibility(View.VISIBLE);
        navi_bt.setText(R.string.app_share_title_old_phone);
        navi_bt.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the connected-page statistics event each time reFresh draws this state, then swaps the
     * connecting animation for the success icon and line.
     */
    private void handleConnectSuccessUi() {
        StaticCreator.getStaticImpl().submitEvent("connectedPage");
        handleConnectSuccessWidgetStatus();
        hideConnecttingImage();
        set_C1_ColorText(phone_status_tv, getString(R.string.connected_wait_for_receive_data));
        connectting_image.setVisibility(View.VISIBLE);
        connectting_image.setBackgroundResource(R.drawable.connect_success);
        connect_line_image.setVisibility(View.VISIBLE);
    }

    /**
     * The button becomes "disconnect"; btListener sends a tap in CONNECTED to the disconnect
     * confirmation.
     */
    protected void handleConnectSuccessWidgetStatus(){
        navi_bt.setVisibility(View.VISIBLE);
        navi_bt.setText(R.string.disconnect);
        navi_message_tv.setText("");
        navi_install_ami_prompt_tv.setVisibility(View.GONE);
    }

    /**
     * The scanning ring stops and the looping connecting animation starts while waiting for the
     * old phone to accept.
     */
    private void handleConnectRequstingUi() {
        handleConnectRequstingWidgetStatus();
        set_G1_ColorText(phone_status_tv, getString(R.string.wait_for_old_moble_connect));
        hideScanningImage();
        showConnecttingImage();
    }

    /**
     * Only the label changes here, so the button keeps whatever visibility the previous state left
     * it with.
     */
    protected void handleConnectRequstingWidgetStatus(){
        navi_bt.setText(R.string.app_share_title_old_phone);
    }

    /**
     * Uses the theme's accent color when ChameleonColorManager reports color changing is active,
     * otherwise the fixed g1 color resource.
     */
    protected void set_G1_ColorText(TextView textView, String text){
        if (ChameleonColorManager.isNeedChangeColor()) {
            textView.setTextColor(ChameleonColorManager.getAccentColor_G1());
        } else{
            textView.setTextColor(getResources().getColor(R.color.amigo_accent_color_g1));
        }
        textView.setText(text);
    }

    /**
     * Same choice as set_G1_ColorText but with the primary content color, and it also sets the
     * text.
     */
    protected void set_C1_ColorText(TextView textView, String text){
        if (ChameleonColorManager.isNeedChangeColor()) {
            textView.setTextColor(ChameleonColorManager.getContentColorPrimaryOnBackgroud_C1());
        } else {
            textView.setTextColor(getResources().getColor(R.color.amigo_content_color_primary_on_backgroud_c1));
        }
        textView.setText(text);
    }

    /**
     * Sets the content color only; the caller has already set the text.
     */
    protected void set_C1_Color(TextView textView){
        if (ChameleonColorManager.isNeedChangeColor()) {
            textView.setTextColor(ChameleonColorManager.getContentColorPrimaryOnBackgroud_C1());
        } else {
            textView.setTextColor(getResources().getColor(R.color.amigo_content_color_primary_on_backgroud_c1));
        }
    }

    /**
     * setOneShot(false) makes the frame animation loop after it has started.
     */
    protected void showConnecttingImage() {
        connectting_image.setBackgroundResource(R.anim.animation_connectting);
        AnimationDrawable draw = (AnimationDrawable) connectting_image.getBackground();
        draw.start();
        draw.setOneShot(false);
        connectting_image.setVisibility(View.VISIBLE);
    }

    private void hideConnecttingImage() {
        connectting_image.clearAnimation();
        connectting_image.setVisibility(View.INVISIBLE);
    }

    private void handleScanningUi() {
        // With hosts found, the plural string takes the count as both quantity and argument; for
        // example, 3 hosts picks the plural form and formats in 3. With none, the "finding" text
        // is shown.
        if (mReceiverAdapter.getCount() != 0) {
            set_C1_ColorText(phone_status_tv, getResources().getQuantityString(R.plurals.find_old_mobiles_click_to_contect, mReceiverAdapter.getCount(), mReceiverAdapter.getCount()));
        } else {
            set_C1_ColorText(phone_status_tv, getString(R.string.is_finding_old_mobile));
        }
        showScanningImage();
        handleScanningWidgetStatus();
    }

    protected void handleScanningWidgetStatus(){
        navi_message_tv.setText("");
        navi_bt.setText(R.string.app_share_title_old_phone);
    }

    /**
     * Clears the view animation but leaves the image visible.
     */
    private void hideScanningImage() {
        LogUtil.d(TAG,"hideScanningImage");
        scanning_image.clearAnimation();
    }

    @SuppressLint("NewApi")
    private void showScanningImage() {
        LogUtil.d(TAG,"showScanningImage");
        scanning_image.setVisibility(View.VISIBLE);
        // A new ring animation starts only when none is attached or the attached one has not
        // started, so repeated reFresh calls while scanning do not restart it; the repeat count of
        // Integer.MAX_VALUE keeps it running.
        if (scanning_image.getAnimation() == null || !scanning_image.getAnimation().hasStarted()) {
            Animation mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.scanning_find_mobile);
            mBigAnimation.setRepeatCount(Integer.MAX_VALUE);
            scanning_image.startAnimation(mBigAnimation);
        }
    }

    /**
     * Selects the middle item by integer division: 5 hosts select index 2, 4 select index 2, and 0
     * selects 0.
     */
    private void phonesGallarySetPosition() {
        phones_gallary.setSelection(mReceiverAdapter.getCount() / 2);
    }

    /**
     * Opens the app-share screen, closes this one and stops the client.
     */
    private void shareApp() {
        StaticCreator.getStaticImpl().submitEvent("forNewClick");
        Intent intent = new Intent(this, NatAppShareNaviActivity.class);
        intent.putExtra("Activity_From", "Android");
        startActivity(intent);
        finish();
        ClientConnectManager.getInstance().stopClient();
    }

    /**
     * The local result is recorded on the calling thread, while notifying the remote side and
     * stopping the client run on a SessionThread and use its session.
     */
    private void onUserDisconnect() {
        ClientConnectManager.getInstance().changeLocalConnectResult(AmiError.ConnectError.Client_User_Abandoned);
        new SessionThread() {
            @Override
            public void run() {
                ClientConnectManager.getInstance().notifyRemoteConnectResult(ModelManager.getClientConnectModel().getRemoteUserInfo(), AmiError.ConnectError.Client_User_Abandoned);
                ClientConnectManager.getInstance().stopClient(session);
            }
        }.start();
    }

    @Override
    public int getTitleId() {
        return R.string.receive_android_data;
    }

    /**
     * When connected, back asks for confirmation first; in any other state it stops the client and
     * closes at once.
     */
    @Override
    public void onBackPressed() {
        LogUtil.d("back键后此时状态：" + ModelManager.getClientConnectModel().getConnectStatus());
        if (ModelManager.getClientConnectModel().getConnectStatus() == ClientConnectStatus.CONNECTED) {
            showDisconnectAlert();
        } else {
            ClientConnectManager.getInstance().stopClient();
            finish();
        }
    }

    /**
     * Home, long-home and power presses are deliberately ignored on this screen.
     */
    @Override
    public void onHomePressed() {
        //不作处理
    }

    @Override
    public void onHomeLongPressed() {
    }

    @Override
    public void onPowerPressed() {
    }

    /**
     * Branches are checked in order: connected leads to the disconnect dialog, a failed connection
     * to sharing or closing, and a Wifi-closed scan failure to a retry. Otherwise the button
     * shares the app only when its label is the share text, which scanning, connect-requesting and
     * the initial setContent all set.
     */
    private View.OnClickListener btListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (ModelManager.getClientConnectModel().getConnectStatus() == ClientConnectStatus.CONNECTED) {
                showDisconnectAlert();
            } else if (ModelManager.getClientConnectModel().getConnectStatus() == ClientConnectStatus.CONNECT_FAILED) {
                AmiError.ConnectError connectError = ModelManager.getClientConnectModel().getConnectError();
                // Version_Conflict_High means the other phone needs the newer app, so the button
                // shares it; any other connect error closes the screen and stops the client.
                if (connectError == AmiError.ConnectError.Version_Conflict_High) {
                    shareApp();
                } else {
                    finish();
                    ClientConnectManager.getInstance().stopClient();
                }
            } else if (ModelManager.getClientConnectModel().getConnectStatus() == ClientConnectStatus.SCAN_FAILED
                    && ModelManager.getClientConnectModel().getScanError() == AmiError.ScanError.Wifi_Closed) {
                retryScan();
            }else if (navi_bt.getText().equals(getString(R.string.app_share_title_old_phone))) {
                shareApp();
            }
        }
    };

    @Override
    protected boolean isSupportChameleonColor() {
        return true;
    }

    /**
     * Only confirming acts: it disconnects and closes the screen; cancel does nothing further.
     */
    private void showDisconnectAlert() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setTitle(R.string.system_prompt);
        dialog.setMessage(R.string.are_you_sure_to_disconnect);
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
    protected boolean isPrivateActivity() {
        return false;
    }

    /**
     * An empty list dismisses a showing dialog, and a non-empty list builds a new one when none is
     * showing. In the other two cases nothing changes, and a showing dialog keeps displaying the
     * same adapter that reFresh has just notified.
     */
    private void showFindedPhoneDialog() {
        if (mReceiverListAdapter.isEmpty() && mFindedPhoneDialog != null && mFindedPhoneDialog.isShowing()) {
            mFindedPhoneDialog.dismiss();
        } else if (!mReceiverListAdapter.isEmpty() && (mFindedPhoneDialog == null || !mFindedPhoneDialog.isShowing())) {
            // Each new dialog inflates a fresh layout and rebinds phones_list to the shared list
            // adapter.
            View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nat_ex_find_phones_list_alertdialog, null);
            initeFindedPhoneDialogView(layout);
            AmigoAlertDialog.Builder builder = new AmigoAlertDialog.Builder(this);
            builder.setTitle(R.string.select_old_phone);
            builder.setView(layout);
            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            mFindedPhoneDialog = builder.create();
            // Touching outside the dialog does not close it; only a list pick or the
            // cancel-labelled positive button does.
            mFindedPhoneDialog.setCanceledOnTouchOutside(false);
            mFindedPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                @Override
                public void onDismiss(DialogInterface dialog){
                }
            });
            mFindedPhoneDialog.show();
        }
    }

    private void initeFindedPhoneDialogView(View layout) {
        phones_list = (AmigoListView)layout.findViewById(R.id.find_phone_lv);
        phones_list.setAdapter(mReceiverListAdapter);
        phones_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick starts a connection only while scanning, but the dialog is dismissed
                // whenever the time filter lets the tap through.
                if (mTimeFilter.checkActionTime()) {
                    LogUtil.i("选择了第" + position + "项进行连接旧手机");
                    ClientConnectModel clientConnectModel = ModelManager.getClientConnectModel();
                    if (clientConnectModel.getConnectStatus() == ClientConnectStatus.SCANNING) {
                        ClientConnectManager.getInstance().connectToHost(mReceiverListAdapter.getHostInfo(position));
                    }
                    // The dismiss listener is cleared before dismissing, so only the dismissal
                    // itself runs.
                    mFindedPhoneDialog.setOnDismissListener(null);
                    mFindedPhoneDialog.dismiss();
                } else {
                    LogUtil.i("多次点击，已经阻止");
                }
            }
        });
    }

    /**
     * Does nothing unless a version check is needed. If the peer supports REQUEST_NOTIFY, an
     * upgrade is offered; otherwise the user is told to install the app on the old phone.
     */
    private void checkVersionValidate() {
        if (ProtocolType.isNeedVersionValidate()) {
            if (ProtocolType.isProtocolSupported("REQUEST_NOTIFY")) {
                showUpgradeDialog();
            } else {
                showVersionIncompatibleDialog();
            }
        }
    }

    private void showVersionIncompatibleDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setTitle(R.string.system_prompt);
        dialog.setMessage(R.string.old_replace_prompt);
        // Installing on the old phone goes through shareApp; "continue" only closes the dialog and
        // keeps the connection.
        dialog.setPositiveButton(R.string.for_old_phone_installation, new DialogInterface.OnClickListener() {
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

    /**
     * The dialog cannot be cancelled and has a single button, so the user can only go on to the
     * upgrade: it starts the upgrade toward the remote user and opens the send screen flagged as
     * the new phone.
     */
    private void showUpgradeDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setTitle(R.string.upgrade_prompt);
        dialog.setCancelable(false);
        dialog.setMessage(R.string.upgrade_message_new);
        dialog.setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startUpgrade(ModelManager.getClientConnectModel().getRemoteUserInfo());
                Intent intent = new Intent(NatFindPhonesActivity.this, NatUpgradeSendActivity.class);
                intent.putExtra("isNewPhone", true);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("onDestroy");
    }

    /**
     * Not cancellable; the only button opens the system location settings.
     */
    private void showSetLocationDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setTitle(R.string.system_prompt);
        dialog.setMessage(R.string.location_prompt);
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

    /**
     * The dialog offers installing via shareApp or retrying. The retry restarts the whole client:
     * it sets the role to NewPhone, increments the session, turns sound back on and re-initialises
     * the host manager for the AMI SDK type before starting the client.
     */
    private void showScanFailedDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setTitle(R.string.system_prompt);
        dialog.setMessage(getScanFailedPromptMessage());
        dialog.setPositiveButton(R.string.goto_install, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareApp();
            }
        });
        dialog.setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataGhostEnv.setDataGhostRole(DataGhostEnv.DataGhostRole.NewPhone);
                AmiCommonUtil.increaseSession();
                DataGhostApp.getSoundManager().setNeedPlay(true);
                HostConnectManager.getInstance().init(SDKConfig.SdkType.AMI);
                ClientConnectManager.getInstance().startClient();
            }
        });
        dialog.show();

    }

    protected String getScanFailedPromptMessage(){
        return getString(R.string.scan_failed_prompt);
    }

    /**
     * The previous connect error is cleared before the scan is stopped and started again.
     */
    private void retryScan() {
        ModelManager.getClientConnectModel().setConnectError(null);
        ClientConnectManager.getInstance().stopScan();
        ClientConnectManager.getInstance().startScan();
    }

    /**
     * Records the remote and local device names as a transfer statistic; any exception, such as
     * missing remote user info, is caught and the event is simply not sent.
     */
    private void addZaltaviaStatic() {
        HashMap<String,String> data = new HashMap<String, String>();
        try{
            String from = ModelManager.getClientConnectModel().getRemoteUserInfo().getDeviceName();
            String to = DataGhostUtil.getDeviceName();
            data.put("from", from);
            data.put("to", to);
            StaticCreator.getStaticImpl().submitCustomEvent("transferModel", data);
        }catch(Exception e){

        }
    }
}
