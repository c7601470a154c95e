/*
 * Probes the remote peer from ProtocolType on a daemon timer thread every heartbeat interval,
 * counting consecutive failures; the third failure in a row cancels the timer and calls the
 * heartbeat listener once. Start and stop lock the single instance, and a tick from a cancelled
 * timer is ignored.
 */
package com.obtatec.dataghost.sdk.heartbeat;

import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.callback.IHeartbeatListener;
import com.obtatec.dataghost.sdk.env.AmiConfig;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳：定时探测已连接的对方，连续失败几次后认为连接断开，回调心跳监听并停止
 */
public class HeartbeatTask {
    private static HeartbeatTask instance = new HeartbeatTask();

    public static final int MAX_FAILED_TIMES = 3;

    private Timer timer = null;
    private int failedTimes = 0;

    private HeartbeatTask() {
    }

    public static HeartbeatTask getInstance() {
        return instance;
    }

    /** 开始心跳；已在进行时不重复开始 */
    public synchronized void startHearbeatTask() {
        if (timer != null) {
            return;
        }
        LogUtil.i("开始心跳");
        failedTimes = 0;
        // Daemon, so the timer thread does not keep the process alive; the first beat comes one
        // interval after start.
        final Timer current = new Timer("HeartbeatTask", true);
        timer = current;
        current.schedule(new TimerTask() {
            @Override
            public void run() {
                beat(current);
            }
        }, AmiConfig.getHeartbeatInterval(), AmiConfig.getHeartbeatInterval());
    }

    public synchronized void stopHearbeatTask() {
        if (timer != null) {
            LogUtil.i("停止心跳");
            timer.cancel();
            timer = null;
        }
    }

    public synchronized boolean isRunning() {
        return timer != null;
    }

    private void beat(Timer current) {
        AmiUserInfo remote = ProtocolType.getRemoteUserInfo();
        // A missing remote counts as a failure; the probe runs outside the lock so stopping never
        // waits on the network.
        boolean alive = remote != null && ProtocolExecutor.heartbeat(remote);
        synchronized (this) {
            // Keeps a late tick of a cancelled or replaced timer from counting or reporting.
            if (timer != current) {
                return;
            }
            // E.g. with the 3000 ms default, three failures after the last success break the
            // connection about 9 seconds later.
            failedTimes = alive ? 0 : failedTimes + 1;
            if (failedTimes < MAX_FAILED_TIMES) {
                return;
            }
            timer.cancel();
            timer = null;
        }
        LogUtil.e("心跳失败，连接已断开");
        IHeartbeatListener listener = AmiListenerRegister.getInstance().getHeartbeatListener();
        if (listener != null) {
            listener.onHeartbeatBreak();
        }
    }
}
