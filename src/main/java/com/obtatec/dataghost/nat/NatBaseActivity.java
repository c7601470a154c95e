/*
 * Abstract base for the app's activities that runs subclass hooks in a fixed order and ties each
 * instance into shared app services. onCreate applies the theme, content view, data, action bar
 * and view hooks in turn, registers message listeners, adds the activity to one of two activity
 * stacks chosen by isPrivateActivity, and registers an exit receiver; onDestroy undoes these
 * steps. Messages from RegisterManager reach onMessage and are relayed through a Handler to the
 * subclass's handleMessage, followed by reFresh. In private mode Home and power presses finish the
 * activity, and an "encryptspace" intent extra opens a verification screen whose non-OK result
 * finishes it.
 */
package com.obtatec.dataghost.nat;

import amigoui.app.AmigoActionBar;
import amigoui.app.AmigoActivity;
import amigoui.app.AmigoProgressDialog;
import amigoui.changecolors.ChameleonColorManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.upgrade.UpgradeTask;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.ui.component.nat.HomeWatcher;
import com.obtatec.dataghost.util.DataGhostActivityManager;
import com.obtatec.dataghost.util.DataGhostUtil;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.NatChameleonUtils;

import java.util.Arrays;

public abstract class NatBaseActivity extends AmigoActivity implements MessageListener,HomeWatcher.OnHomePressedListener{
    private static final int SUPPORT_SPACE_VERIFICAT_REQUEST_CODE = 1;

    private static final String EXIT_APP_ACTION = "com.micen.exit_app";

    protected AmigoActionBar mActionBar;

    private HomeWatcher mHomeWatcher;

    /**
     * One receiver per activity instance; the nested class is static, so it holds no reference to
     * this activity.
     */
    private ExitAppReceiver exitReceiver = new ExitAppReceiver();

    /**
     * Unpacks the two-element array {message, body} built by onMessage and hands it to the
     * subclass on this Handler's thread. It then calls reFresh so the UI reflects each message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            Object[] objs = (Object[]) message.obj;
            NatBaseActivity.this.handleMessage((IMessage)objs[0],objs[1]);
            reFresh();
        }
    };

    /**
     * Kept separate from the message handler so that removeCallbacks on the timeout touches only
     * timer work.
     */
    Handler mTimerHandler = new Handler();

    Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            handleTimeOut();
        }
    };

    /*
     * 是否支持变色处理，true表示要支持变色，false表示不要支持变色
     */
    protected boolean isSupportChameleonColor(){
        // 私密空间中不支持变色，私密空间外支持变色
        return !DataGhostEnv.isFromPrivate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            if(!isSupportChameleonColor()){
                // 一些Activity需要给它的父容器上加一个标记，Amigo上根据判断给这种Activity不加变色
                NatChameleonUtils.registerNoChangeColor(this);
            }
            super.onCreate(savedInstanceState);
            setActivityTheme();
            beforeSetContentView();
            // getContentView must return a valid layout id, and getViews (run later by initView)
            // can find views only after this step.
            setContentView(getContentView());
            prepareData();
            initActionBar();
            initView();
            // These listeners live for the whole activity lifetime and are removed in onDestroy,
            // unlike getIMessages, which is tied to resume and pause.
            RegisterManager.getInstance().registerListeners(Arrays.asList(getInitIMessages()), this);
            // The same isPrivateActivity check is used in finish, so the activity leaves the same
            // stack it joined.
            if(isPrivateActivity()) {
                DataGhostActivityManager.getInstance().addPriActivity(this);
            } else {
                DataGhostActivityManager.getInstance().addNatActivity(this);
            }
            processAfterCreate();
             if(isSupportChameleonColor()){
                ChameleonColorManager.getInstance().onCreate(this);
                if(ChameleonColorManager.isNeedChangeColor()){
                    addChameleonColor();
                }
            }
                // Every live instance registers its own receiver, so one quit() broadcast finishes
                // each registered activity.
                registerExitReceiver();
                // Handles the launch intent here; later intents go through onNewIntent.
                processExtraData();
    }
    /*
     * <p> 这个方法默认实现是调用DataGhostActivityManager的对应Activity的finish函数来实现Activity栈
     * 管理，然后再结束当前Activity
     * </p>
     */
    @Override
    public void finish() {
        if(isPrivateActivity()) {
            DataGhostActivityManager.getInstance().finishPriActivity(this);
        } else {
            DataGhostActivityManager.getInstance().finishNatActivity(this);
        }
        super.finish();
    }

    protected abstract int getContentView();
    protected abstract void getViews();
    protected abstract void setListeners();
    /*
     * 在super.onCreate(savedInstanceState);下面调用，用来完成theme之类的初始化操作
     */
    protected void setActivityTheme(){
    }

    public void addChameleonColor() {
    }

    /*
     * 用于子类在执行setContentView之前所要执行的操作
     */
    protected void beforeSetContentView(){
    }
    /*
     * 用于子类初始化时的数据准备操作
     */
    protected void prepareData(){
    };

    protected void initActionBar() {
        mActionBar = getAmigoActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowCustomEnabled(true);
        // A title id of 0 means no title, and the empty string is shown instead of calling
        // getString with 0.
        mActionBar.setTitle(getTitleId() == 0 ? "" : getString(getTitleId()));
        mActionBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The action bar's back button follows the same path as the hardware back key.
                NatBaseActivity.this.onBackPressed();
            }
        });
    }
    /*
     *  获取每个子Activity的顶部Title所要展示的内容的id，子类没有重写此方法，则不会有Title显示的内容
     */
    protected int getTitleId() {
        return 0;
    }

    private void initView(){
        getViews();
        setListeners();
        setContent();
    }
    /*
     * 由子类重写此方法实现要接收的IMessage，在onResume中注册，在onPause中移除
     */
    protected IMessage[] getIMessages() {
        return new IMessage[]{};
    }

    /*
     * 由子类重写此方法实现要接收的IMessage，在onCreate中注册，在onDestroy中移除
     */
    protected IMessage[] getInitIMessages() {
        return new IMessage[]{};
    }

    protected void setContent(){
    }

   protected void processAfterCreate(){ 
	   if(isSupportHomeWatcher()){
		   initHomeWatcher();
	   }
   };

    @Override
    protected void onResume() {
        // Messages from getIMessages are delivered only between onResume and onPause, when the
        // activity is in the foreground.
        RegisterManager.getInstance().registerListeners(
                Arrays.asList(getIMessages()), this);
        super.onResume();
        reFresh();
        StaticCreator.getStaticImpl().submitResume();
    }

    @Override
    protected void onPause() {
        RegisterManager.getInstance().removeListeners(
                Arrays.asList(getIMessages()), this);
        super.onPause();
        StaticCreator.getStaticImpl().submitPause();
    }

    protected void reFresh() {
    };
    protected abstract void handleMessage(IMessage message, Object body);

    @Override
    public void onMessage(IMessage message, Object body) {
        // onMessage may be called on any thread; posting to the handler moves handleMessage and
        // reFresh onto the handler's thread.
        Message msg = new Message();
        msg.obj = new Object[]{message, body};
        handler.sendMessage(msg);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RegisterManager.getInstance().removeListeners(Arrays.asList(getInitIMessages()), this);
        // Drops a pending quit-dialog timeout so handleTimeOut cannot fire after destroy, and
        // dismisses the quit dialog if it still shows.
        removeTimerHandler();
        cancelQuitDialog();
        unRegisterExitReceiver();

        // The home watcher is started only when isSupportHomeWatcher is true, so it is stopped
        // under the same check.
        if(isSupportHomeWatcher()){
        	stopWatch();
        }
        if(!isSupportChameleonColor()){
            // 一些Activity需要给它的父容器上加一个标记，Amigo上根据判断给这种Activity不加变色
            NatChameleonUtils.unregisterNoChangeColor(this);
        }else{
            // Mirrors the ChameleonColorManager.onCreate call that ran only when colour changing
            // was supported.
            ChameleonColorManager.getInstance().onDestroy(this);
        }
    }

    /**
     * Broadcasts the exit action so that ExitAppReceiver finishes every registered activity, not
     * just this one.
     */
    protected void quit() {
        Intent intent = new Intent();
        intent.setAction(EXIT_APP_ACTION);
        sendBroadcast(intent);
    }

    static class ExitAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes the context it is given only when that context is an Activity; any other
            // context is ignored.
            if(null != context && context instanceof Activity) {
                ((Activity)context).finish();
            }
        }
    }

    private void registerExitReceiver() {
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction(EXIT_APP_ACTION);
        registerReceiver(exitReceiver, exitFilter);
    }

    private void unRegisterExitReceiver() {
        unregisterReceiver(exitReceiver);
    }

    private void initHomeWatcher() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(this);
        mHomeWatcher.startWatch();
    }
    
    private void stopWatch(){
    	try{
	    	// mHomeWatcher stays null if initHomeWatcher never ran, for example when a subclass
	    	// overrides processAfterCreate; errors while stopping are swallowed.
	    	if(null != mHomeWatcher && isSupportHomeWatcher()){
	    		mHomeWatcher.stopWatch();
	    	}
    	}catch (Exception e) {
		}
    }
    
    @Override
	public void onHomePressed() {
		// The Home, long-press Home and power callbacks all close the current page in the same
		// way.
		finish();
	}

	@Override
	public void onHomeLongPressed() {
		finish();
	}

	@Override
	public void onPowerPressed() {
		finish();
	}
	
	/*
	 * 只在私密空间中监听Home键和电源键，收到后结束当前页面
	 */
	protected boolean isSupportHomeWatcher(){
		return DataGhostEnv.isFromPrivate();
	}
	
	// 处理超时
	protected void handleTimeOut() {
		finish();
	}
	AmigoProgressDialog quitDlg = null;
	protected void showQuitDialog(String message) {
		// The dialog is created once and reused; later calls only replace its message and show it
		// again.
		if (quitDlg == null) {
			quitDlg = new AmigoProgressDialog(this, 7);
		}

		quitDlg.setMessage(message);
		quitDlg.setCancelable(false);
		quitDlg.show();
		// Uses 120 * 1000 ms = 120000 ms, which is two minutes. After that, handleTimeOut runs
		// unless removeTimerHandler is called first.
		postDelayedTimer(120 * 1000);

	}

	protected void cancelQuitDialog() {
		if (quitDlg != null) {
			quitDlg.dismiss();
		}
	}

	protected void postDelayedTimer(final long time) {
		mTimerHandler.postDelayed(timeoutRunnable, time);
	}
	protected void removeTimerHandler() {
        mTimerHandler.removeCallbacks(timeoutRunnable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("baseactivity onNewIntent()");
        // Replaces the stored intent so that processExtraData reads the new extras and not the
        // original launch intent.
        setIntent(intent);
        processExtraData();
    }

    private void processExtraData() {
        // A missing extra counts as false, so ordinary launches skip verification.
        boolean isFromPrivateSpace = getIntent().getBooleanExtra("encryptspace", false);
        if (isFromPrivateSpace) {
            LogUtil.d("来自私密空间,启动暗码页面");
            DataGhostUtil.setFromOtherApp(true);
            // Request code 1 links the result to the check in onActivityResult.
            intentToEncryptspace(SUPPORT_SPACE_VERIFICAT_REQUEST_CODE);
            // Clears the flag on the stored intent so a later call on the same intent does not
            // open the verification screen again.
            getIntent().putExtra("encryptspace", false);
        }
    }

    public void intentToEncryptspace(int requetCode) {
        startActivityForResult(new Intent("com.obtatec.encryptspace.encryption"), requetCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK from the verification screen closes this activity.
        if (requestCode == SUPPORT_SPACE_VERIFICAT_REQUEST_CODE && !(resultCode == RESULT_OK)) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected boolean isPrivateActivity(){
        return DataGhostEnv.isFromPrivate();
    }

	protected void startUpgrade(final AmiUserInfo amiUserInfo) {
		// Runs on a SessionThread, off the UI thread. amiUserInfo may be null and is passed on
		// unchanged to UpgradeTask.
		new SessionThread() {
			@Override
			public void run() {
				UpgradeTask upgradeTask = new UpgradeTask();
				String deviceName = null;
				boolean isTransSelf = false;
				String DeviceManufacturer = null;
				if (amiUserInfo != null) {
					deviceName = amiUserInfo.getName();
					DeviceManufacturer = amiUserInfo.getDeviceManufacturer();
				} else {
					LogUtil.e("amiUserInfo==null");
				}
				LogUtil.d("本机是否为金立="
						+ DataGhostApp.isGionee() + "，设备名称="
						+ DataGhostUtil.getDeviceName());
				LogUtil.d("对方手机来自=" + DeviceManufacturer 
						+ "，设备名称=" + deviceName);
				// If this device is not Gionee, isTransSelf is true. If it is Gionee, isTransSelf
				// becomes true only when the peer's manufacturer and name are both known and the
				// manufacturer contains "GIONEE". The exception is when this device's name
				// contains "M2017" but the peer's name does not; then it stays false. Example:
				// local "M2017", peer "GIONEE"/"S10" gives false.
				if (!DataGhostApp.isGionee()) {
					isTransSelf = true;
				} else {
					if (DeviceManufacturer != null && deviceName != null) {
						if (DeviceManufacturer.contains("GIONEE")) {
							if (DataGhostUtil.getDeviceName().contains("M2017") 
									&& !deviceName.contains("M2017")) {
								isTransSelf = false;
							} else {
								isTransSelf = true;
							}
						}
					}
				}
				upgradeTask.startUpgrade(isTransSelf, amiUserInfo);
			}
		}.start();
	}

}
