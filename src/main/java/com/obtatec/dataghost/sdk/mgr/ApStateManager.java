/*
 * Keeps one shared hotspot state and two flags, and reports the state to the host connection after
 * a delay on the main looper. Each update call removes any pending report and posts a new one, so
 * a burst of broadcasts yields a single report once the state has held for the last delay. The
 * reported value is whatever apState holds when the task runs, not when update was called.
 */
package com.obtatec.dataghost.sdk.mgr;

import android.os.Handler;
import android.os.Looper;

import com.obtatec.dataghost.sdk.AmiHostConnection;
import com.obtatec.dataghost.util.LogUtil;

/**
 * 热点状态：由 HostApReceiver 按广播更新，稳定一段时间后报告给主机连接
 */
public class ApStateManager {
    private static ApStateManager instance = new ApStateManager();

    public enum ApState {
        NULL, INIT, ENABLED, DISABLED
    }

    private volatile ApState apState = ApState.NULL;
    private volatile boolean apQuited = false; // 用户已离开，热点再起来时要关掉
    private volatile boolean waiting = false; // 正在等待热点开启
    private Handler handler = null;
    /**
     * Reads apState at run time, so a setApState after update but before the delay ends is the
     * value that gets reported.
     */
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("报告热点状态：" + apState);
            AmiHostConnection.getInstance().onApStateUpdate(apState);
        }
    };

    private ApStateManager() {
    }

    public static ApStateManager getInstance() {
        return instance;
    }

    public ApState getApState() {
        return apState;
    }

    public void setApState(ApState apState) {
        this.apState = apState;
    }

    /** delayMillis 后报告当时的状态；之前未报告的一次被取代 */
    public synchronized void update(long delayMillis) {
        // The handler is created lazily on the first update, so cancelUpdate before any update has
        // nothing to cancel.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(reportTask);
        handler.postDelayed(reportTask, delayMillis);
    }

    /** 取消未报告的状态 */
    public synchronized void cancelUpdate() {
        if (handler != null) {
            handler.removeCallbacks(reportTask);
        }
    }

    public boolean isApQuited() {
        return apQuited;
    }

    public void setApQuited(boolean apQuited) {
        this.apQuited = apQuited;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }
}
