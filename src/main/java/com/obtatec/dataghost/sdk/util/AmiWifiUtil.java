/*
 * Wi-Fi station helpers: this phone's address on the current network, removal of saved Ami hotspot
 * networks, and switching mobile data. They use AmiApUtil's WifiManager, and its intToIp for the
 * address.
 */
package com.obtatec.dataghost.sdk.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.util.LogUtil;

import java.util.List;

/**
 * Wi-Fi 相关工具
 */
public class AmiWifiUtil {

    /** 本机在当前Wi-Fi网络中的地址 */
    public static String getLocalIpAddress() {
        WifiInfo wifiInfo = AmiApUtil.getWifiManager().getConnectionInfo();
        // An address of 0 means none is assigned yet, which is reported as null.
        if (wifiInfo == null || wifiInfo.getIpAddress() == 0) {
            return null;
        }
        return AmiApUtil.intToIp(wifiInfo.getIpAddress());
    }

    /** 删除保存过的Ami热点网络 */
    public static void removeAmiApRecords() {
        WifiManager wifiManager = AmiApUtil.getWifiManager();
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        if (list == null) {
            return;
        }
        for (WifiConfiguration config : list) {
            // Saved SSIDs are stored in quotes, so every quote is removed before the prefix check.
            if (config.SSID != null && AmiApUtil.isAmiAP(config.SSID.replace("\"", ""))) {
                LogUtil.i("删除热点记录：" + config.SSID);
                // The result of removeNetwork is ignored, and the loop goes on with the next
                // entry.
                wifiManager.removeNetwork(config.networkId);
            }
        }
    }

    /** 打开或关闭移动数据（需要系统权限，没有权限时只记日志） */
    public static void setMobileDataStatus(boolean enabled) {
        try {
            TelephonyManager tm = (TelephonyManager) AmiEnv.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            tm.setDataEnabled(enabled);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }
}
