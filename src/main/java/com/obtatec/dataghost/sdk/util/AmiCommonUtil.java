/*
 * Builds the local AmiUserInfoV2 for the handshake from the device settings, the PackageManager,
 * AmiConfig, the session counter in AmiEnv and ProtocolType's protocol list. It also reduces Wi-Fi
 * scan results to one AmiHostInfo per matching SSID. Every lookup that can fail is logged and
 * leaves null, 0 or the model name in its place, so building the info does not throw for those
 * failures.
 */
package com.obtatec.dataghost.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;

import com.obtatec.dataghost.sdk.AmiDataStorage;
import com.obtatec.dataghost.sdk.env.AmiConfig;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.sdk.vo.connect.AmiHostInfo;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfoV2;
import com.obtatec.dataghost.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 通用工具：会话号、扫描结果转换、本机用户信息
 */
public class AmiCommonUtil {

    /** 每次新的换机开始时会话号加一 */
    public static void increaseSession() {
        // getLocalUserInfo sends the current counter, so increase it before building the info for
        // a new swap.
        AmiEnv.setSession(AmiEnv.getSession() + 1);
    }

    /**
     * 扫描结果转为主机信息：同名热点只留信号最强的一个，名称为前缀之后的部分
     */
    public static List<AmiHostInfo> convertToHostInfo(List<ScanResult> scanResultList, String prefix) {
        // A LinkedHashMap keeps each SSID at the position where it was first seen, even after its
        // value is replaced by a stronger reading.
        Map<String, AmiHostInfo> map = new LinkedHashMap<String, AmiHostInfo>();
        if (scanResultList != null) {
            for (ScanResult result : scanResultList) {
                String ssid = result.SSID;
                // prefix must not be null. The raw SSID is matched, so a quoted SSID would not
                // pass.
                if (ssid == null || !ssid.startsWith(prefix)) {
                    continue;
                }
                AmiHostInfo old = map.get(ssid);
                // Example: "AmiA" at -70 and then again at -50 leaves one entry at -50; an equal
                // level keeps the first one.
                if (old == null || old.getLevel() < result.level) {
                    // With prefix "Ami", the SSID "AmiPhone" gets the name "Phone".
                    map.put(ssid, new AmiHostInfo(ssid, ssid.substring(prefix.length()), result.BSSID, result.level));
                }
            }
        }
        return new ArrayList<AmiHostInfo>(map.values());
    }

    /** 本机名称：系统设置里的设备名，没有时用型号 */
    public static String getLocalName() {
        String name = null;
        try {
            name = Settings.Global.getString(AmiEnv.getContext().getContentResolver(), Settings.Global.DEVICE_NAME);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        // Null or empty names, including one left null by a failed read, fall back to Build.MODEL.
        return (name == null || name.isEmpty()) ? Build.MODEL : name;
    }

    /** 本应用的版本号 */
    public static long getVersionCode() {
        try {
            Context context = AmiEnv.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode is an API 28 method; any failure here gives 0.
            return info.getLongVersionCode();
        } catch (Exception e) {
            LogUtil.e(e);
            return 0;
        }
    }

    private static String getVersionName() {
        try {
            Context context = AmiEnv.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    /**
     * 本机的用户信息：名称、设备、地址、版本、协议列表和可用空间
     */
    public static AmiUserInfo getLocalUserInfo() {
        AmiUserInfoV2 info = new AmiUserInfoV2();
        info.setName(getLocalName());
        info.setDeviceName(Build.MODEL);
        info.setDeviceManufacturer(Build.MANUFACTURER);
        // A client reports its own Wi-Fi address, which is null when not connected; every other
        // role reports AmiConfig's host IP.
        if (AmiEnv.getAmiRole() == AmiEnv.AmiRole.Client) {
            info.setIp(AmiWifiUtil.getLocalIpAddress());
        } else {
            info.setIp(AmiConfig.getHostIp());
        }
        info.setPort(AmiConfig.getPort());
        info.setVersionCode(getVersionCode());
        info.setVersionName(getVersionName());
        info.setProtocolVersion(ProtocolType.PROTOCOL_VERSION);
        info.setCompatibleVersion(ProtocolType.COMPATIBLE_VERSION);
        info.setProtocols(ProtocolType.getLocalProtocols());
        info.setSession(AmiEnv.getSession());
        try {
            // Free bytes on the root storage; if StatFs fails, capacity keeps whatever default
            // AmiUserInfoV2 has.
            info.setCapacity(new StatFs(AmiDataStorage.getRootStorage()).getAvailableBytes());
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return info;
    }
}
