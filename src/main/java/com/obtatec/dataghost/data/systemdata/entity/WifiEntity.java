/*
 * Holds one saved Wi-Fi network as its SSID, key, hidden flag and whether it uses WPA-PSK. It
 * converts to and from WifiConfiguration, which WifiDao uses to read and restore networks.
 */
package com.obtatec.dataghost.data.systemdata.entity;

import android.content.ContentValues;
import android.net.wifi.WifiConfiguration;

import com.obtatec.dataghost.data.systemdata.DatabaseEntity;

/**
 * 一个已保存的 Wi-Fi 网络：SSID、密钥、是否隐藏、加密方式（WPA_PSK / NONE）。
 */
public class WifiEntity extends DatabaseEntity {
    private String ssid;
    private String preSharedKey;
    private boolean hidden;
    private boolean wpa;

    public WifiEntity() {
        super();
    }

    /**
     * wpa is true only when the WPA_PSK key management bit is set, and any other scheme counts as
     * not WPA.
     */
    public static WifiEntity fromConfiguration(WifiConfiguration config) {
        WifiEntity e = new WifiEntity();
        e.ssid = config.SSID;
        e.preSharedKey = config.preSharedKey;
        e.hidden = config.hiddenSSID;
        e.wpa = config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK);
        return e;
    }

    /**
     * The key is set only for WPA. Otherwise NONE key management is set and the key is not copied,
     * so the network is added as open.
     */
    public WifiConfiguration toConfiguration() {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        config.hiddenSSID = hidden;
        if (wpa) {
            config.preSharedKey = preSharedKey;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /**
     * There is no provider table behind Wi-Fi, so the keys are the plain field names.
     */
    @Override
    public ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        values.put("ssid", ssid);
        values.put("preSharedKey", preSharedKey);
        values.put("hidden", hidden);
        values.put("wpa", wpa);
        return values;
    }

    /**
     * Only the SSID and the WPA flag are hashed. Two entries with the same SSID and security
     * therefore match even if their keys or hidden flags differ.
     */
    @Override
    public String computeFullMD5Value() {
        return md5(ssid + "|" + wpa);
    }

    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public String getPreSharedKey() { return preSharedKey; }
    public void setPreSharedKey(String preSharedKey) { this.preSharedKey = preSharedKey; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public boolean isWpa() { return wpa; }
    public void setWpa(boolean wpa) { this.wpa = wpa; }
}
