/*
 * Hotspot helpers: matching SSIDs against the Ami prefix, comparing them with the quotes stripped,
 * deriving the gateway's address from DHCP, and reading or stopping this phone's hotspot.
 * getWifiManager is package-private so that AmiWifiUtil uses the same lookup through the
 * application context.
 */
package com.obtatec.dataghost.sdk.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.obtatec.dataghost.sdk.env.AmiConfig;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.util.LogUtil;

/**
 * 热点相关工具
 */
public class AmiApUtil {

    static WifiManager getWifiManager() {
        return (WifiManager) AmiEnv.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** 是否为Ami热点（以热点前缀开头） */
    public static boolean isAmiAP(String ssid) {
        return ssid != null && ssid.startsWith(AmiEnv.getWifiApPrefix());
    }

    /** 比较两个SSID，WifiInfo.getSSID() 带的引号不计 */
    public static boolean isSameSid(String ssid1, String ssid2) {
        return ssid1 != null && ssid2 != null && unquote(ssid1).equals(unquote(ssid2));
    }

    private static String unquote(String ssid) {
        // "\"AmiX\"" becomes "AmiX"; a lone quote character has length 1 and is returned
        // unchanged.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 连上热点后，主机（热点网关）的地址和端口
     */
    public static AmiUserInfo getAPUserInfo() {
        DhcpInfo dhcpInfo = getWifiManager().getDhcpInfo();
        AmiUserInfo userInfo = new AmiUserInfo();
        // Without DHCP info the ip stays null, but the port is still set.
        if (dhcpInfo != null) {
            // A gateway of 0 means none was reported, so the DHCP server's address is used
            // instead.
            int address = dhcpInfo.gateway != 0 ? dhcpInfo.gateway : dhcpInfo.serverAddress;
            userInfo.setIp(intToIp(address));
        }
        userInfo.setPort(AmiConfig.getPort());
        return userInfo;
    }

    /** 本机热点是否已开启 */
    public static boolean isAPCreated() {
        try {
            // Throwable rather than Exception is caught, so errors thrown by this call are also
            // reported as false.
            return getWifiManager().isWifiApEnabled();
        } catch (Throwable e) {
            LogUtil.e(e);
            return false;
        }
    }

    /** 关闭本机热点 */
    public static void closeAP() {
        try {
            if (isAPCreated()) {
                getWifiManager().stopSoftAp();
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /** 小端序的 int 地址转为点分字符串 */
    public static String intToIp(int address) {
        // Each byte is masked after the shift, so negative ints work; 0x0100A8C0 gives
        // 192.168.0.1.
        return (address & 0xFF) + "." + ((address >> 8) & 0xFF) + "." + ((address >> 16) & 0xFF) + "."
                + ((address >> 24) & 0xFF);
    }
}
