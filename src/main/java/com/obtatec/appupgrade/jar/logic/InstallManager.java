/*
 * Starts an APK install as a background InstallJob. A caller fills a chained Request with the APK
 * path, a shield flag, an optional Activity with its request code, and an InstallCallBack.
 * execute() then cancels any live job and submits a new one to the shared AsyncWorkService.
 * mInstallJob holds the one job this manager tracks, and cancel() is how it is stopped.
 */
package com.obtatec.appupgrade.jar.logic;

import android.app.Activity;
import android.content.Context;

import com.obtatec.appupgrade.jar.IManager;
import com.obtatec.appupgrade.jar.exception.AppUpgradeException;
import com.obtatec.appupgrade.jar.exception.AppUpgradeRuntimeException;
import com.obtatec.appupgrade.jar.net.AsyncWorkService;
import com.obtatec.appupgrade.jar.net.InstallJob;

public class InstallManager implements IManager {
    
    private Context     mContext;
    private InstallJob  mInstallJob;
    private String      mPackageName;
    
    protected InstallManager (Context context, String packageName){
        mContext = context;
        mPackageName = packageName;
    }
    
    void execute(IRequest request){
        // Any other IRequest type is rejected. A null request also fails instanceof, and then
        // getClass() on it throws NullPointerException before this exception is built.
        if (!(request instanceof Request)) {
            throw new AppUpgradeRuntimeException("error request for check ->"+request.getClass().getSimpleName());
        }
        
        // Cancelling first means a second execute() stops the earlier job before its reference is
        // replaced.
        cancel();
        mInstallJob = new InstallJob(mContext, mPackageName, (Request)request);
        AsyncWorkService service = AsyncWorkService.getInstance();
        try {
            service.submit(mInstallJob);
        } catch (AppUpgradeException e) {
            // A failed submit is only printed, and no callback fires from here.
            e.printStackTrace();
        }
    }
    
    @Override
    public void cancel() {
        // A job that already reports canceled keeps its reference; only a live job is canceled and
        // then dropped.
        if (mInstallJob != null) {
            if (!mInstallJob.isCanceled()) {
                mInstallJob.cancel();
                mInstallJob = null;
            }
        }
    }
    
    /**
     * Every setter returns this so calls can be chained. isInstallShield starts true, while the
     * path, callback and activity stay null and the request code stays 0 until set.
     */
    public final static class Request implements IRequest {
    	
        private InstallCallBack mCallBack;
        private boolean isInstallShield = true;
        private String mApkPath;
        private Activity mActivity;
        private int mRequestCode;
        
        public Request setCallBack(InstallCallBack callBack){
            mCallBack = callBack;
            return this;
        }
        
        public Request setInstallApkPath(String apkpath) {
			this.mApkPath = apkpath;
			return this;
		}
        
        public Request setInstallShield(boolean isInstallShield) {
        	this.isInstallShield = isInstallShield;
        	return this;
        }
        
        public Request setStartActivityParams(Activity activity,int requestCode){
            this.mActivity = activity;
            this.mRequestCode = requestCode;
            return this;
        }
        
        public InstallCallBack getCallBack() {
            return mCallBack;
        }
		
        public String getApkPath() {
			return mApkPath;
		}
        
		public boolean isInstallShield() {
			return isInstallShield;
		}

        public Activity getActivity() {
            return mActivity;
        }
        
        public int getRequestCode() {
            return mRequestCode;
        }
    }
    
    public interface InstallCallBack extends ICallback {
    	
        void onResult(boolean isStartActivity);
    }
    
    /**
     * Returns the simple class name, so the key is the same for every instance.
     */
    protected static final String getKey(){
        return InstallManager.class.getSimpleName();
    }
}
