/*
 * Mutable bean for the handshake. getLocalUserInfo fills a V2 subclass with this phone's data, and
 * ProtocolType stores the peer's copy and reads its protocols and version fields. No field is
 * validated, so every one may still hold its default.
 */
package com.obtatec.dataghost.sdk.vo.connect;

import com.obtatec.dataghost.ios.sdk.protocol.vo.SwapProtocolEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一台手机的用户信息：名称、设备、地址、版本和支持的协议，握手时交换
 */
public class AmiUserInfo {
    private String name = null;
    private String deviceName = null;
    private String deviceManufacturer = null;
    /**
     * A dotted IPv4 string, as produced by intToIp.
     */
    private String ip = null;
    private int port = 0;
    private long versionCode = 0; // 应用版本号
    private String versionName = null;
    private int protocolVersion = 0; // 协议版本
    /**
     * checkVersion accepts a peer only when the peer's protocolVersion is at least our compatible
     * version and our protocol version is at least the peer's compatibleVersion.
     */
    private int compatibleVersion = 0; // 能兼容的最低协议版本
    /**
     * The AmiEnv session counter at the time the info was built.
     */
    private int session = 0;
    /**
     * Starts as an empty list, but setProtocols can store null, which isProtocolSupported handles.
     */
    private List<SwapProtocolEntity> protocols = new ArrayList<SwapProtocolEntity>();

    public AmiUserInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getCompatibleVersion() {
        return compatibleVersion;
    }

    public void setCompatibleVersion(int compatibleVersion) {
        this.compatibleVersion = compatibleVersion;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public List<SwapProtocolEntity> getProtocols() {
        // The stored list itself is returned, so a caller's changes affect this object.
        return protocols;
    }

    public void setProtocols(List<SwapProtocolEntity> protocols) {
        this.protocols = protocols;
    }

    @Override
    public String toString() {
        // versionName, compatibleVersion, session and protocols are left out of the text.
        return "AmiUserInfo [name=" + name + ", deviceName=" + deviceName + ", deviceManufacturer="
                + deviceManufacturer + ", ip=" + ip + ", port=" + port + ", versionCode=" + versionCode
                + ", protocolVersion=" + protocolVersion + "]";
    }
}
