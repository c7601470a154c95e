/*
 * Acts as the single shared controller of the upgrade flow. It keeps the current State in memory
 * and in UpgradePrefs under key_state, and repairs a state left over by an earlier process when it
 * is created. It forwards check, download and install requests to three managers held in a map
 * keyed by their simple class names. While a download runs it listens for connectivity and
 * storage-media broadcasts: it moves the download to DOWNLOAD_INTERRUPT when the network or media
 * goes away and asks DownloadManager to restart when it returns. Registration of those receivers
 * is driven only by setState, through messages to a main-looper Handler.
 */
package com.obtatec.appupgrade.jar.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obtatec.appupgrade.jar.IAppUpgrade;
import com.obtatec.appupgrade.jar.IDownloadManager;
import com.obtatec.appupgrade.jar.IManager;
import com.obtatec.appupgrade.jar.IVersionInfo;
import com.obtatec.appupgrade.jar.exception.AppUpgradeRuntimeException;
import com.obtatec.appupgrade.jar.logic.vo.NewVersion;
import com.obtatec.appupgrade.jar.storage.NewVersionPrefs;
import com.obtatec.appupgrade.jar.storage.UpgradePrefs;
import com.obtatec.appupgrade.jar.utils.CommonUtils;
import com.obtatec.appupgrade.jar.utils.Log;
import com.obtatec.appupgrade.jar.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class AppUpgradeImpl implements IAppUpgrade{
    private static final String TAG = "AppUpgradeImpl";
    /**
     * Created once by getInstance; DownloadManager reaches this same object through that method to
     * read and change the state.
     */
    private static AppUpgradeImpl sAppUpgradeManager;
    private Handler mUIHandler;
    private State mState;
    private DownloadBroadcastReceiver mReceiver;
    private NetBroadcastReceiver mNetBroadcastReceiver;
    /**
     * Read and written only in the register and unregister helpers, which run solely from the
     * main-looper handler callback, so the flag is only touched on the main thread.
     */
    private boolean isRegister;
    private Context mApplicationContext;
    /**
     * Lock guarding mState together with its persisted copy in setState and getState.
     */
    private final Object mStateObj = new Object();
    private final static int MSG_UI_REGISTER_BROADCASTRECEIVER = 100;
    private final static int MSG_UI_UNREGITER_BROADCASTRECEIVER = 101;
    private String mPackageName;
    private UpgradePrefs mUpgradePrefs;
    private VersionInfoImpl mVersionInfoImpl;
    private final Map<String, IManager> mManagerMap;
    
	private AppUpgradeImpl(Context context, String packageName) {
        mState = State.INITIAL;
        isRegister = false;
        threadCheck(context);
        mApplicationContext = context.getApplicationContext();
        mReceiver = new DownloadBroadcastReceiver();
        mNetBroadcastReceiver = new NetBroadcastReceiver();
        // The handler and prefs must exist before the switch below, because setState persists the
        // state and posts a register or unregister message.
        mUIHandler = new Handler(Looper.getMainLooper(), mCallback);
        mPackageName = packageName;
        mUpgradePrefs = new UpgradePrefs(context, packageName);
        mVersionInfoImpl = new VersionInfoImpl(context, packageName);
        // The persisted state replaces the INITIAL set above; with nothing stored, the default
        // keeps it INITIAL.
        mState = State.getState(mUpgradePrefs.getInt("key_state", State.INITIAL.value()));
        switch(mState){//修正上次进程结束时残留的中间状态
            case CHECKING://残留的检查状态视为检查未进行，重置为初始状态
                setState(State.INITIAL);
                break;
            case DOWNLOADING:
            case DOWNLOAD_INTERRUPT:
            case DOWNLOAD_PAUSED://残留的下载状态统一重置为准备下载状态
                setState(State.READY_TO_DOWNLOAD);
                break;
            case INSTALLING://残留的安装状态根据版本号重新判定
                installStateInit();
                break;
            case DOWNLOAD_COMPLETE:
            case READY_TO_DOWNLOAD:
            case INITIAL:
            default:
                break;
        }
        Log.d(TAG,"init state = "+mState);
        // The map is filled after the state repair; setState never uses it, so the repair can
        // safely run first.
        mManagerMap = new HashMap<String,IManager>();
        mManagerMap.put(CheckManager.getKey(), new CheckManager(mApplicationContext,mPackageName));
        mManagerMap.put(DownloadManager.getKey(), new DownloadManager(mApplicationContext,mPackageName));
        mManagerMap.put(InstallManager.getKey(), new InstallManager(mApplicationContext,mPackageName));
    }
    
    /**
     * Only the first call's context and package name are used; later calls return the existing
     * instance and ignore their arguments.
     */
    protected synchronized static AppUpgradeImpl getInstance(Context context, String packageName) {
        if (sAppUpgradeManager == null) {
            sAppUpgradeManager = new AppUpgradeImpl(context, packageName);
        }
        return sAppUpgradeManager;
    }

    /**
	 * 安装状态下比较当前应用版本号与上次检查得到的新版本号：
	 * 1.如果前者大于等于后者，清除记录并跳转至初始化状态，这样可以重新下载。 
	 * 2.否则对当前状态进行下载完成状态的设置。
	 */
    private void installStateInit() {
		NewVersionPrefs versionPrefs = new NewVersionPrefs(
				mApplicationContext, mPackageName);
		NewVersion newVersion = versionPrefs.getNewVersion();
		int currentVersion = CommonUtils.getVersionCode(CommonUtils.getClientContext(mApplicationContext, mPackageName));
		Log.d(TAG, "currentVersion = " + currentVersion + ": newVersion = "
				+ newVersion.getDisplayVersion());
		int versionCode = newVersion.getVersion();
		// A stored version of 0 never counts as installed. Example: current 13 with stored 13
		// clears both prefs and goes to INITIAL. Current 12 with stored 13, or any current with
		// stored 0, goes to DOWNLOAD_COMPLETE.
		if (versionCode != 0 && currentVersion >= versionCode) {//当前版本已不低于新版本，应该将状态置为初始状态
			versionPrefs.clear();
			mUpgradePrefs.clear();
			setState(State.INITIAL);
		} else {
			setState(State.DOWNLOAD_COMPLETE);
		}
	}
	
    @Override
    public IManager checkAppVersion(final CheckManager.Request request) {
        // A null request is only logged and yields null without reaching CheckManager.
        IManager manager =null ;
        if(request == null){
            Log.d(TAG,"checkAppVersion request is null!");
        }else{
            manager = mManagerMap.get(CheckManager.getKey());
            ((CheckManager)manager).execute(request);
        }
        return manager;
    }

    @Override
    public IDownloadManager downloadApk(final DownloadManager.Request request) {
        IDownloadManager manager =null ;
        if(request == null){
            Log.d(TAG,"downloadApk request is null!");
        }else{
            manager = (IDownloadManager)mManagerMap.get(DownloadManager.getKey());
            ((DownloadManager)manager).execute(request);
        }
        return manager;
    }

    @Override
    public IManager installApk(final InstallManager.Request request) {
        IManager manager =null ;
        if(request == null){
            Log.d(TAG,"installApk request is null!");
        }else{
            manager = mManagerMap.get(InstallManager.getKey());
            ((InstallManager)manager).execute(request);
        }
        return manager;
    }
    
    @Override
    public void onKeyUpgrade() {
    }
    
    @Override
    public IVersionInfo getVersionInfo() {
    	return mVersionInfoImpl;
    }
	
	private void threadCheck(final Context context) {
		if (context == null) {
			throw new NullPointerException("context is null");
		}
		// Looper.myLooper() is null on a plain worker thread, so construction is allowed only on a
		// thread that has prepared a Looper.
		Looper looper = Looper.myLooper();
		if (looper == null) {
			throw new RuntimeException("must be invoked on a looper thread.");
		}
	}
	
	private class DownloadBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ((action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
					|| action.equals(Intent.ACTION_MEDIA_EJECT)
					|| action.equals(Intent.ACTION_MEDIA_SHARED)
					|| action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL))) {
				// Only a running download is interrupted; media events in other states are
				// ignored. The reason stored here is what getInterruptReason returns while the
				// state is DOWNLOAD_INTERRUPT.
				if (getState() == State.DOWNLOADING) {
					DownloadManager manager = (DownloadManager) mManagerMap.get(DownloadManager.getKey());
					manager.setInterruptReason(10002);
					setState(State.DOWNLOAD_INTERRUPT);
				}
			}
			if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				// A mount resumes only a download that was interrupted, and only when the volume
				// check below allows it.
				if (canContinueWhenReceiveMountedBroadcast(mApplicationContext)) {
					if (getState() == State.DOWNLOAD_INTERRUPT) {
						onDownloadResume();
					}
				}
			}
		}
	}
	
	private class NetBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d(TAG, "onReceive==>" + action);
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.d(TAG, "network connect change!");
				// Losing the network interrupts only a running download, and regaining it resumes
				// only an interrupted one; other states are left as they are.
				if (!NetworkUtils.isNetworkAvailable(mApplicationContext)) {
					if (getState() == State.DOWNLOADING) {
						DownloadManager manager = (DownloadManager) mManagerMap.get(DownloadManager.getKey());
						manager.setInterruptReason(10001);
						setState(State.DOWNLOAD_INTERRUPT);
					}
				} else {// 网络恢复
					if (getState() == State.DOWNLOAD_INTERRUPT) {
						onDownloadResume();
					}
				}
			}
		}
	}

    /**
	 * 下载中断后恢复下载
	 */
	private void onDownloadResume() {
		((DownloadManager) mManagerMap.get(DownloadManager.getKey())).restart();
	}
	
	public void setState(final State state) {
		synchronized (mStateObj) {
			Log.d(TAG, "setState() mState = "+mState+"  state = "+state);
			mState = state;
			// Every change is persisted at once so that getState's comparison with the stored
			// value holds.
			mUpgradePrefs.setInt("key_state", mState.value());
			if (state == State.DOWNLOADING) {
				mUIHandler.sendEmptyMessage(MSG_UI_REGISTER_BROADCASTRECEIVER);
			} else if (state != State.DOWNLOAD_INTERRUPT) {// 如果是中断,外部插拔不影响,继续注册广播
				mUIHandler.sendEmptyMessage(MSG_UI_UNREGITER_BROADCASTRECEIVER);
			}
		}
	}

	public State getState() {
		synchronized (mStateObj) {//持久化状态与内存状态不一致时抛出异常
			// A stored INITIAL is accepted whatever memory holds, as after the prefs are cleared.
			// Any other stored value must match mState, or the call throws
			// AppUpgradeRuntimeException.
			State state = State.getState(mUpgradePrefs.getInt("key_state", State.INITIAL.value()));
			if(state != State.INITIAL && state != mState){
				throw new AppUpgradeRuntimeException("state error!!!");
			}
			return mState;
		}
	}

	private Handler.Callback mCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UI_REGISTER_BROADCASTRECEIVER:
				registerDownloadBroadcastReceiver();
				break;
			case MSG_UI_UNREGITER_BROADCASTRECEIVER:
				unRegisterDownloadBroadcastReceiver();
				break;
			}
			// Returning false lets the Handler go on to its own handleMessage after this callback.
			return false;
		}
	};
	
	private void registerDownloadBroadcastReceiver(){
	    Log.d(TAG, "registerDownloadBroadcastReceiver "+isRegister);
        // The flag stops a repeated DOWNLOADING state from registering the same receivers twice.
        if(isRegister == false){
            Log.d(TAG, "registerDownloadBroadcastReceiver");
            IntentFilter netIntentFilter = new IntentFilter();
            netIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mApplicationContext.registerReceiver(mNetBroadcastReceiver, netIntentFilter);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
            intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            // The media intents carry a file: data URI, so this filter needs the scheme to match
            // them. The connectivity action has no data, which is why it uses a separate filter
            // without a scheme.
            intentFilter.addDataScheme("file");
            mApplicationContext.registerReceiver(mReceiver, intentFilter);
            isRegister = true;
        }
    }
	
	private void unRegisterDownloadBroadcastReceiver(){
		// Unregistering only when registered avoids the IllegalArgumentException that
		// Context.unregisterReceiver throws for a receiver it does not know.
		if(isRegister == true){
            Log.d(TAG, "unRegisterDownloadBroadcastReceiver");
            mApplicationContext.unregisterReceiver(mReceiver);
            mApplicationContext.unregisterReceiver(mNetBroadcastReceiver);
            isRegister = false;
        }
	}
	
	// 存在多个存储卷时，任一卷处于检查、未挂载或共享状态则不恢复下载
	private synchronized boolean canContinueWhenReceiveMountedBroadcast(Context context) {
		String[] volumePaths = CommonUtils.getStorageVolumesPath(context);
		// With a single volume the check is skipped and the download may always resume. With two
		// or more, any one volume that is checking, unmounted or shared blocks it.
		if (volumePaths.length >= 2) {
			for (String volumePath : volumePaths) {
				String state = CommonUtils.getStorageVolumeState(context, volumePath);
				if (Environment.MEDIA_CHECKING.equals(state)
						|| Environment.MEDIA_UNMOUNTED.equals(state)
						|| Environment.MEDIA_SHARED.equals(state)) {
					return false;
				}
			}
		}
		return true;
	}
}
