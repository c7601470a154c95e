package com.obtatec.dataghost.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.mgr.AmiModelManager;
import com.obtatec.dataghost.sdk.protocol.AmiProtocolServer;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.util.AmiApUtil;
import com.obtatec.dataghost.sdk.util.AmiWifiUtil;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.util.LogUtil;

public class ClientWifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        LogUtil.d("ClientWifiReceiver 收到广播:"+intent.getAction());

        // Only network-state broadcasts pass this test.
        if (!intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
                && intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                // 获取联网状态的NetWorkInfo对象
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                State state = networkInfo.getState();

                if ((state == State.CONNECTED)) {
                    // 如果当前的网络连接成功
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // Broadcasts while no connection attempt is pending are ignored, and
                    // getHostInfo must be set whenever isConnecting is true, since it is
                    // dereferenced next.
                    if (wifiInfo != null && AmiModelManager.getAmiClientConnectModel().isConnecting()) {
                        // WifiInfo.getSSID returns a UTF-8 name wrapped in double quotes; it is
                        // passed to isSameSid as is.
                        if (AmiApUtil.isSameSid(wifiInfo.getSSID(), AmiModelManager.getAmiClientConnectModel().getHostInfo().getSsid())) {
                            //连接成功 启动ClientServer
                            AmiModelManager.getAmiClientConnectModel().setConnecting(false);
                            LogUtil.i("已成功手动连接热点：" + wifiInfo.getSSID());
                            AmiProtocolServer.launchServer(AmiEnv.AmiRole.Client);
                            //不是线程
                            try {
                                // Blocks the broadcast thread for 500 ms between launching the
                                // server and starting the info swap.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                LogUtil.e(e);
                            }
                            new SessionThread() {
                                public void run() {
                                    AmiUserInfo userInfo = AmiApUtil.getAPUserInfo();
                                    LogUtil.i("获得的初始远程地址信息:" + userInfo);
                                    String ip = AmiWifiUtil.getLocalIpAddress();
                                    LogUtil.i("获得的本地IP地址信息:" + ip);
                                    AmiListenerRegister.getInstance().getClientConnectListener().onNetWorkConnectSuccess(userInfo);
                                    ProtocolExecutor.swapInfo(userInfo);
                                }
                            }.start();
                            // Unregisters through the stored context, so the receiver must have
                            // been registered on that same context, or Android throws
                            // IllegalArgumentException.
                            AmiEnv.getContext().unregisterReceiver(this);
                        } else {
                            // A mismatched SSID leaves connecting set, so a later CONNECTED
                            // broadcast for the right network can still succeed.
                            new SessionThread() {
                                @Override
                                public void run() {
                                }
                            }.start();

                        }
                    }
                }
            }
        }
    }
}
