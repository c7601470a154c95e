/*
 * Runs the host side: startHost clears leftovers of an earlier session and calls createAP, which
 * registers HostApReceiver and starts an open hotspot. ApStateManager then reports settled states
 * to onApStateUpdate, which starts the protocol server once the hotspot is up and turns hotspot
 * shutdown into onApClosed or onApCreateFailed. The flags apEnabled and closing, changed under the
 * instance lock, decide which callback a state change produces, and callbacks run outside the
 * lock.
 */
package com.obtatec.dataghost.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.callback.IHostConnectListener;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.heartbeat.HeartbeatTask;
import com.obtatec.dataghost.sdk.mgr.ApStateManager;
import com.obtatec.dataghost.sdk.protocol.AmiProtocolServer;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.sdk.receiver.HostApReceiver;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.util.LogUtil;

/**
 * 主机端：开关热点，热点开启后启动主机服务
 */
public class AmiHostConnection {
    private static AmiHostConnection instance = new AmiHostConnection();

    private HostApReceiver hostApReceiver = null;
    private volatile String apName = null;
    private volatile boolean apEnabled = false; // 已报告过热点开启
    private volatile boolean closing = false; // 由本机关闭热点

    private AmiHostConnection() {
    }

    public static AmiHostConnection getInstance() {
        return instance;
    }

    private WifiManager getWifiManager() {
        return (WifiManager) AmiEnv.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private IHostConnectListener getListener() {
        return AmiListenerRegister.getInstance().getHostConnectListener();
    }

    public String getApName() {
        return apName;
    }

    /** 开始做主机：开启热点 */
    public void startHost() {
        AmiEnv.setAmiRole(AmiEnv.AmiRole.Host);
        ApStateManager.getInstance().setApQuited(false);
        // 上一次换机留下的监听和服务不再使用
        unRegistHostApReceiver();
        AmiProtocolServer.stopServer();
        createAP();
    }

    /** 开启热点，热点名为前缀加本机名称 */
    public synchronized void createAP() {
        apName = AmiEnv.getWifiApPrefix() + AmiCommonUtil.getLocalName();
        // Reset for the new hotspot so its first ENABLED is reported and a later DISABLED is not
        // taken as a deliberate close.
        apEnabled = false;
        closing = false;
        registHostApReceiver();
        ApStateManager.getInstance().setWaiting(true);
        boolean success;
        try {
            WifiManager wifiManager = getWifiManager();
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
            }
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = apName;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiManager.setWifiApConfiguration(config);
            success = wifiManager.startSoftAp(config);
        } catch (Throwable e) {
            LogUtil.e(e);
            success = false;
        }
        LogUtil.i("开启热点 " + apName + "：" + success);
        // No state broadcast will be handled after a failed start: waiting is cleared, the
        // receiver removed and the failure reported at once.
        if (!success) {
            ApStateManager.getInstance().setWaiting(false);
            unRegistHostApReceiver();
            getListener().onApCreateFailed(AmiError.APError.UnKnown);
        }
    }

    /** 关掉热点后重新开启 */
    public synchronized void recreateAP() {
        // Unregistering first means the DISABLED caused by destoryAP is not reported; createAP
        // then registers a fresh receiver.
        unRegistHostApReceiver();
        destoryAP();
        createAP();
    }

    /** 关闭热点和主机服务 */
    public synchronized void destoryAP() {
        // Marks the coming DISABLED as a close made here, so onApStateUpdate reports it as normal
        // or stays silent.
        closing = true;
        HeartbeatTask.getInstance().stopHearbeatTask();
        AmiProtocolServer.stopServer();
        ProtocolType.setRemoteUserInfo(null);
        try {
            getWifiManager().stopSoftAp();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * 停止做主机。热点已开启时保留广播监听，热点关闭后报告 onApClosed(true)
     */
    public synchronized void stopHost() {
        ApStateManager.getInstance().setWaiting(false);
        // Before the hotspot is up the receiver is dropped, so stopping produces no
        // onApCreateFailed.
        if (!apEnabled) {
            unRegistHostApReceiver();
        }
        destoryAP();
    }

    private void registHostApReceiver() {
        if (hostApReceiver == null) {
            hostApReceiver = new HostApReceiver();
            hostApReceiver.initState();
            AmiEnv.getContext().registerReceiver(hostApReceiver, new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));
        } else {
            hostApReceiver.initState();
        }
    }

    public synchronized void unRegistHostApReceiver() {
        if (hostApReceiver != null) {
            // The pending update in ApStateManager is cancelled and the receiver's state cleared
            // before it is unregistered.
            ApStateManager.getInstance().cancelUpdate();
            hostApReceiver.clearState();
            try {
                AmiEnv.getContext().unregisterReceiver(hostApReceiver);
            } catch (IllegalArgumentException e) {
                LogUtil.e(e);
            }
            hostApReceiver = null;
        }
    }

    /**
     * ApStateManager 报告的稳定状态：开启后启动服务；开启前失败为创建失败，开启后关闭为热点关闭
     */
    public void onApStateUpdate(ApStateManager.ApState state) {
        if (state == ApStateManager.ApState.ENABLED) {
            synchronized (this) {
                // Ignores ENABLED during a close and repeated ENABLED reports, so the server
                // starts at most once per hotspot.
                if (closing || apEnabled) {
                    return;
                }
                apEnabled = true;
                ApStateManager.getInstance().setWaiting(false);
            }
            // Server start runs outside the lock; if it fails, stopHost tears the hotspot down,
            // keeping the receiver since apEnabled is already true, and the failure is reported.
            if (AmiProtocolServer.launchServer(AmiEnv.AmiRole.Host)) {
                getListener().onApCreateSuccess(apName);
            } else {
                stopHost();
                getListener().onApCreateFailed(AmiError.APError.UnKnown);
            }
        } else if (state == ApStateManager.ApState.DISABLED) {
            boolean wasEnabled;
            boolean normal;
            synchronized (this) {
                wasEnabled = apEnabled;
                normal = closing;
                apEnabled = false;
                ApStateManager.getInstance().setWaiting(false);
                unRegistHostApReceiver();
                AmiProtocolServer.stopServer();
            }
            // Trace: stopHost after ENABLED gives onApClosed(true); the hotspot dropping by itself
            // gives onApClosed(false); a drop before ENABLED without a close gives
            // onApCreateFailed; a close before ENABLED reports nothing.
            if (wasEnabled) {
                getListener().onApClosed(normal);
            } else if (!normal) {
                getListener().onApCreateFailed(AmiError.APError.UnKnown);
            }
        }
    }
}
