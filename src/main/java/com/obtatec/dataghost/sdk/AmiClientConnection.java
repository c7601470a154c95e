/*
 * Drives the client side of Wi-Fi pairing: startScan sets the client role, turns Wi-Fi on,
 * registers ClientScanReceiver and starts two timers, one repeating scans and one reporting a
 * timeout; connectToHost ends scanning, joins the chosen open hotspot and keeps its network id;
 * disconnect undoes the join. Methods touching shared state lock the single instance, and stopScan
 * runs first wherever a fresh start is needed.
 */
package com.obtatec.dataghost.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.mgr.AmiModelManager;
import com.obtatec.dataghost.sdk.protocol.AmiProtocolServer;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.sdk.receiver.ClientScanReceiver;
import com.obtatec.dataghost.sdk.receiver.ClientWifiReceiver;
import com.obtatec.dataghost.sdk.vo.connect.AmiHostInfo;
import com.obtatec.dataghost.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 客户端：扫描Ami热点，连接选中的热点（连上后由 ClientWifiReceiver 启动客户端服务并交换信息）
 */
public class AmiClientConnection {
    private static AmiClientConnection instance = new AmiClientConnection();

    public static final long SCAN_TIMEOUT = 15000L;
    public static final long SCAN_INTERVAL = 5000L;

    /** 扫描超时计时器，收到扫描结果时由 ClientScanReceiver 取消 */
    public Timer scanTimer = null;
    private Timer rescanTimer = null;
    private ClientScanReceiver scanReceiver = null;
    private ClientWifiReceiver wifiReceiver = null;
    /**
     * Id returned by addNetwork for the hotspot, kept so disconnect can disable and remove it; -1
     * means none is held.
     */
    private int networkId = -1;

    private AmiClientConnection() {
    }

    public static AmiClientConnection getInstance() {
        return instance;
    }

    private WifiManager getWifiManager() {
        return (WifiManager) AmiEnv.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** 开始扫描：打开Wi-Fi，注册扫描广播，定时重扫，超时未有结果时回调 onScanTimeout */
    public synchronized void startScan() {
        AmiEnv.setAmiRole(AmiEnv.AmiRole.Client);
        WifiManager wifiManager = getWifiManager();
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        // Clears the receiver and timers of an earlier scan so a second call does not register
        // twice or leave old timers running.
        stopScan();
        scanReceiver = new ClientScanReceiver();
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        AmiEnv.getContext().registerReceiver(scanReceiver, filter);
        // Fires once after 15 seconds on the timer's own thread unless cancelled first.
        scanTimer = new Timer();
        scanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.w("扫描超时");
                AmiListenerRegister.getInstance().getClientConnectListener().onScanTimeout();
            }
        }, SCAN_TIMEOUT);
        rescanTimer = new Timer();
        // Delay 0 starts a scan at once, then every 5 seconds until the timer is cancelled.
        rescanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getWifiManager().startScan();
            }
        }, 0, SCAN_INTERVAL);
    }

    /** 停止扫描 */
    public synchronized void stopScan() {
        cancelTimers();
        if (scanReceiver != null) {
            try {
                AmiEnv.getContext().unregisterReceiver(scanReceiver);
            } catch (IllegalArgumentException e) {
                LogUtil.e(e);
            }
            scanReceiver = null;
        }
    }

    private void cancelTimers() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        if (rescanTimer != null) {
            rescanTimer.cancel();
            rescanTimer = null;
        }
    }

    /**
     * 连接选中的热点（开放网络）；连上后 ClientWifiReceiver 启动客户端服务并交换信息
     */
    public synchronized void connectToHost(AmiHostInfo hostInfo) {
        // Scanning and the protocol server stop before joining, so only the new connection is
        // served.
        stopScan();
        AmiProtocolServer.stopServer();
        AmiModelManager.getAmiClientConnectModel().setHostInfo(hostInfo);
        AmiModelManager.getAmiClientConnectModel().setConnecting(true);
        wifiReceiver = new ClientWifiReceiver();
        AmiEnv.getContext().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        WifiManager wifiManager = getWifiManager();
        WifiConfiguration config = new WifiConfiguration();
        // Android expects a text SSID inside double quotes, so a name such as AmiX is passed as
        // "AmiX".
        config.SSID = "\"" + hostInfo.getSsid() + "\"";
        // No key management: only open hotspots can be joined this way.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        networkId = wifiManager.addNetwork(config);
        LogUtil.i("连接热点 " + hostInfo.getSsid() + "，networkId=" + networkId);
        // true selects this network for connection rather than only enabling it.
        wifiManager.enableNetwork(networkId, true);
    }

    /** 断开：停止服务，离开热点网络并删除它 */
    public synchronized void disconnect() {
        AmiModelManager.getAmiClientConnectModel().setConnecting(false);
        if (wifiReceiver != null) {
            try {
                AmiEnv.getContext().unregisterReceiver(wifiReceiver);
            } catch (IllegalArgumentException e) {
                // 连上时已自行注销
            }
            wifiReceiver = null;
        }
        AmiProtocolServer.stopServer();
        ProtocolType.setRemoteUserInfo(null);
        // Skipped when nothing was added, so a second call does no Wi-Fi work.
        if (networkId != -1) {
            WifiManager wifiManager = getWifiManager();
            wifiManager.disableNetwork(networkId);
            wifiManager.removeNetwork(networkId);
            networkId = -1;
        }
    }

    /** 停止客户端：停止扫描并断开 */
    public void stopClient() {
        stopScan();
        disconnect();
    }
}
