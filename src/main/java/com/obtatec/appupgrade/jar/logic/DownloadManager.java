/*
 * Runs the package download as one DownloadJob at a time on the shared AsyncWorkService. It
 * remembers the last accepted Request, so restart, which AppUpgradeImpl calls when the network or
 * media returns, resubmits it with the same callback and directory. pause stops the current job
 * and drops it. cancel also moves the shared State back to READY_TO_DOWNLOAD and reports the
 * outcome to the callback. The interrupt reason set by AppUpgradeImpl's receivers is reported only
 * while the state is DOWNLOAD_INTERRUPT.
 */
package com.obtatec.appupgrade.jar.logic;

import android.content.Context;

import com.obtatec.appupgrade.jar.IAppUpgrade;
import com.obtatec.appupgrade.jar.IDownloadManager;
import com.obtatec.appupgrade.jar.exception.AppUpgradeException;
import com.obtatec.appupgrade.jar.exception.AppUpgradeRuntimeException;
import com.obtatec.appupgrade.jar.net.AsyncWorkService;
import com.obtatec.appupgrade.jar.net.DownloadJob;
import com.obtatec.appupgrade.jar.storage.UpgradePrefs;
import com.obtatec.appupgrade.jar.utils.Log;

public class DownloadManager implements IDownloadManager{
    private static final String TAG = "DownloadManager";
    private Context mContext;
    /**
     * Last request accepted by execute; restart repeats it and cancel reports through its
     * callback.
     */
    private Request mRequest;
    private DownloadJob mDownloadJob;
    
    private int mInterruptReason;
    private String mPackageName;
    
    protected DownloadManager(Context context, String packageName){
    	mContext = context;
    	mPackageName = packageName;
    }
    
    @Override
    public synchronized void pause() {
        Log.d(TAG, "pause " + mDownloadJob);
        // The job is told to pause and is then canceled with false, while cancel passes true. The
        // reference is cleared only if the job was not already canceled.
        if(mDownloadJob != null){
            mDownloadJob.pause();
            if (!mDownloadJob.isCanceled()) {
                mDownloadJob.cancel(false);
                mDownloadJob = null;
            }
        }
    }
    
    @Override
    public synchronized void restart() {
        execute(mRequest);
    }
    
    synchronized void execute(final IRequest request) {
        if (!(request instanceof Request)) {
            throw new AppUpgradeRuntimeException("error request for check ->"
                    + request.getClass().getSimpleName());
        }

        // A running job makes the new request fail with ERROR_DOWNLOADING and leaves mRequest
        // unchanged.
        if (mDownloadJob != null && mDownloadJob.isRunning()) {
            if (request != null) {
                DownloadCallBack callback = ((Request) request).getCallBack();
                if (callback != null) {
                    /**
                     * 当前已经处于忙状态，请停止当前再试
                     */
                    callback.onError(IAppUpgrade.ERROR_DOWNLOADING);
                }
            }
        } else {
            // Stored before the new job is created, so a later restart repeats this request.
            mRequest = (Request) request;
            if (mDownloadJob != null && !mDownloadJob.isCanceled()) {
            	mDownloadJob.cancel(false);
            	mDownloadJob = null;
            }
            mDownloadJob = new DownloadJob(mContext,mPackageName, (Request) request);
            
            AsyncWorkService taskService = AsyncWorkService.getInstance();
            try {
            	taskService.submit(mDownloadJob);
            } catch (AppUpgradeException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void cancel() {
        if ((mDownloadJob != null) && (!mDownloadJob.isCanceled())) {
        	mDownloadJob.cancel(true);
        	mDownloadJob =null ;
        	AppUpgradeImpl manager = AppUpgradeImpl.getInstance(mContext, mPackageName);
            State state = manager.getState();
            // The rollback happens only for states whose value lies strictly between
            // READY_TO_DOWNLOAD and DOWNLOAD_COMPLETE. For those, the callback gets
            // DOWNLOAD_CANCEL and the method returns.
            if(state.value() < State.DOWNLOAD_COMPLETE.value()){
            	if(state.value() > State.READY_TO_DOWNLOAD.value()){
            		//从中间状态调回到准备下载状态
            		manager.setState(State.READY_TO_DOWNLOAD);
            		DownloadCallBack cancelCallback = mRequest.getCallBack();
            		if (cancelCallback != null) {
            			cancelCallback.onEvent(EventType.DOWNLOAD_CANCEL);
            		}
            		return;
            	}
            }
        }
        // Reached when there was no live job, or when the state was outside that range. In the
        // second case the job has still been canceled and cleared, yet the callback receives
        // ERROR_CANCEL_FAILED.
        DownloadCallBack callback = mRequest.getCallBack();
        if (callback != null) {
            callback.onError(IAppUpgrade.ERROR_CANCEL_FAILED);
        }
    }
    
    @Override
    public String getDownloadPath() {
    	UpgradePrefs upgradePrefs = new UpgradePrefs(mContext, mPackageName);
    	// Returns an empty string when no local file name has been stored.
    	return upgradePrefs.getString("key_download_local_filename", "");
    }
    
    protected static final String getKey() {
        return DownloadManager.class.getSimpleName();
    }
    
    protected synchronized void setInterruptReason(final int reason) {
    	mInterruptReason = reason;
    }
    
    @Override
    public int getInterruptReason() {
    	AppUpgradeImpl manager = AppUpgradeImpl.getInstance(mContext, mPackageName);
    	State state = manager.getState();
    	// Outside DOWNLOAD_INTERRUPT this returns -1, even if a reason was stored earlier.
    	if (state == State.DOWNLOAD_INTERRUPT) {
    		return mInterruptReason;
    	} else {
    		return -1;
    	}
    }
    
    public static final class Request implements IRequest {
        private DownloadCallBack mCallBack;
        private String mLocalDirectory;
        
        public Request setLocalDirectory(final String storagePath) {
        	mLocalDirectory = storagePath;
            return this;
        }

        public String getLocalDirectory() {
        	return mLocalDirectory;
        }
        
        public Request setCallBack(final DownloadCallBack callBack) {
            mCallBack = callBack;
            return this;
        }

        public DownloadCallBack getCallBack() {
            return mCallBack;
        }
    }
    
    public static interface DownloadCallBack extends ICallback {
        public void onDownloading(int percent, int addtion);

        public void onEvent(final EventType eventType);
    }
    
    public static enum EventType {
    	/**
    	 * 正在下载
    	 */
    	DOWNLOADING,
    	
        /**
         * 下载暂停
         */
        DOWNLOAD_PAUSED,
        /**
         * 下载中断
         */
        DOWNLOAD_INTERRUPT,

        /**
         * 下载完成
         */
        DOWNLOAD_COMPLETE,

        /**
         * 下载取消
         */
        DOWNLOAD_CANCEL;
    }
}
