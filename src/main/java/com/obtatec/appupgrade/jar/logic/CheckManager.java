/*
 * Runs version checks one at a time. execute accepts only a CheckManager.Request. If a
 * CheckVersionJob is still running, it reports ERROR_CHECKING_RUNNING through the request's
 * callback. Otherwise it cancels any earlier job and submits a new one to the shared
 * AsyncWorkService. The Request is a fluent holder of the check options and of the callback that
 * receives the result.
 */
package com.obtatec.appupgrade.jar.logic;

import android.content.Context;

import com.obtatec.appupgrade.jar.IAppUpgrade;
import com.obtatec.appupgrade.jar.IManager;
import com.obtatec.appupgrade.jar.exception.AppUpgradeException;
import com.obtatec.appupgrade.jar.exception.AppUpgradeRuntimeException;
import com.obtatec.appupgrade.jar.net.AsyncWorkService;
import com.obtatec.appupgrade.jar.net.CheckVersionJob;

/**
 * 检查管理 注意：（1）这一管理器是单例 （2）同一时间只执行一个请求
 * 
 */
public class CheckManager implements IManager {
    
    private Context mContext;
    
    private CheckVersionJob mCheckVersionJob;
    private String mPackageName;
    
    protected CheckManager(Context context, String packageName){
    	mContext = context;
    	mPackageName = packageName;
    }
    
    void execute(final IRequest request) {
        if (!(request instanceof Request)) {
            throw new AppUpgradeRuntimeException("error request for check ->"
                    + request.getClass().getSimpleName());
        }

        // While busy, the new request is dropped rather than queued; without a callback the caller
        // gets no sign of this.
        if (mCheckVersionJob != null && mCheckVersionJob.isRunning()) {
            if (request != null) {
                CheckCallBack callback = ((Request) request).getCallBack();
                if (callback != null) {
                    /**
                     * 当前已经处于忙状态，请停止当前再试
                     */
                    callback.onError(IAppUpgrade.ERROR_CHECKING_RUNNING);
                }
            }
        } else {
        	// Cancels and clears an earlier job that has stopped running but was not canceled,
        	// before it is replaced.
        	cancel();
        	mCheckVersionJob = new CheckVersionJob(mContext, mPackageName, (Request)request);
        	
            AsyncWorkService taskService = AsyncWorkService.getInstance();
            try {
            	taskService.submit(mCheckVersionJob);
            } catch (AppUpgradeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cancel() {
        // A job that is already canceled stays in the field; execute replaces it anyway.
        if ((mCheckVersionJob != null) && (!mCheckVersionJob.isCanceled())) {
        	mCheckVersionJob.cancel();
        	mCheckVersionJob = null;
        }
    }

    public static final class Request implements IRequest {
        private boolean isIgnore;
        private boolean isIncUpgrade;// 是否增量升级
        private String mChannel;
        private CheckCallBack mCallBack;

        public boolean isIncUpgrade() {
            return isIncUpgrade;
        }

        public Request setIncUpgrade(final boolean isIncUpgrade) {
            this.isIncUpgrade = isIncUpgrade;
            return this;
        }

        public Request setCallBack(final CheckCallBack callBack) {
            mCallBack = callBack;
            return this;
        }

        /**
         * Takes a boxed Boolean that is unboxed on assignment, so a null argument throws
         * NullPointerException.
         */
        public Request setIgnore(final Boolean isIgnore) {
            this.isIgnore = isIgnore;
            return this;
        }

        public String getChannel() {
            return mChannel;
        }

        public Request setChannel(final String channel) {
            this.mChannel = channel;
            return this;
        }

        public CheckCallBack getCallBack() {
            return mCallBack;
        }

        public boolean isIgnore() {
            return isIgnore;
        }
    }

    public static interface CheckCallBack extends ICallback {
        /**
         * 获得检查的结果
         * 
         * @param result true 表示有新版 false 表示无新版本
         */
        public void onResult(boolean result);
    }

    /**
     * The key under which AppUpgradeImpl stores this manager in its map.
     */
    protected static final String getKey() {
        return CheckManager.class.getSimpleName();
    }
}
