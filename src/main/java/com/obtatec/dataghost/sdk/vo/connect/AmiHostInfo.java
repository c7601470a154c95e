/*
 * Holds one hotspot found in a scan. convertToHostInfo builds it, keeping only the strongest
 * reading for each SSID.
 */
package com.obtatec.dataghost.sdk.vo.connect;

/**
 * 扫描到的主机（热点）信息
 */
public class AmiHostInfo {
    /**
     * The full SSID, prefix included.
     */
    private String ssid = null;
    private String name = null; // 热点名前缀之后的部分
    private String bssid = null;
    /**
     * ScanResult.level in dBm; values nearer zero are stronger, so -50 beats -70.
     */
    private int level = 0;

    public AmiHostInfo() {
    }

    public AmiHostInfo(String ssid, String name, String bssid, int level) {
        this.ssid = ssid;
        this.name = name;
        this.bssid = bssid;
        this.level = level;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "AmiHostInfo [ssid=" + ssid + ", name=" + name + ", bssid=" + bssid + ", level=" + level + "]";
    }
}
