/*
 * Base class for background upgrade tasks run by AsyncWorkService. The constructor binds a Handler
 * to the main looper, so a job can be built on any thread. sendMessage posts to handleJobMessage
 * on that main looper, while sendSyncMessage calls handleJobSyncMessage at once on the calling
 * thread. The cancel and running flags are volatile because the worker thread and the main thread
 * both read them, and run code can poll isCanceled.
 */
package com.obtatec.appupgrade.jar.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obtatec.appupgrade.jar.logic.AppUpgrade;
import com.obtatec.appupgrade.jar.logic.AppUpgradeImpl;

import org.apache.http.HttpEntity;

import java.io.IOException;

/**
 * 在 AsyncWorkService 的工作线程里执行的任务。sendMessage 发到主线程的 handleJobMessage，
 * sendSyncMessage 在当前线程直接交给 handleJobSyncMessage。取消只置标志，已发出的消息照常送达。
 */
public abstract class Job implements Runnable {
    protected Context mContext;
    protected String mPackageName;
    protected AppUpgradeImpl mAppUpgrade;
    private volatile boolean isCanceled;
    private volatile boolean isRunning;
    private final Handler mHandler;

    public Job(Context context, String packageName) {
        mContext = context;
        mPackageName = packageName;
        // If this is the first getInstance call, it runs on whatever thread builds the job.
        mAppUpgrade = AppUpgrade.getInstance(context, packageName);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleJobMessage(msg);
            }
        };
    }

    /**
     * Receives on the main thread every message posted through sendMessage or obtainMessage.
     */
    abstract void handleJobMessage(Message msg);

    void handleJobSyncMessage(Message msg) {
    }

    void sendMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    Message obtainMessage(int what) {
        return mHandler.obtainMessage(what);
    }

    /**
     * Sync messages have no target Handler and are only passed directly to handleJobSyncMessage.
     */
    Message obtainSyncMessage(int what) {
        return Message.obtain(null, what);
    }

    void sendSyncMessage(Message msg) {
        handleJobSyncMessage(msg);
    }

    /** 释放实体的流，出错只记日志 */
    static void consume(HttpEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            if (entity.isStreaming() && entity.getContent() != null) {
                entity.getContent().close();
            }
        } catch (IOException e) {
            com.obtatec.appupgrade.jar.utils.Log.e("Job", "consume: " + e.getMessage());
        }
    }

    /** @return 本次调用是否取消了任务 */
    public boolean cancel() {
        // Returns true only on the first call, so calling cancel() twice gives true and then
        // false.
        boolean wasCanceled = isCanceled;
        isCanceled = true;
        return !wasCanceled;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public boolean isRunning() {
        return isRunning;
    }

    void setRunning(boolean running) {
        isRunning = running;
    }
}
