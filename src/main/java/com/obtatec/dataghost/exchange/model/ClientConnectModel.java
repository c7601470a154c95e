/*
 * Holds the new phone's connection state: status, scan and connect errors, the chosen host, the
 * remote user and the last scan results. Each field is volatile on its own, so a reader sees each
 * field's latest value, but fields set together are not read as one unit.
 */
package com.obtatec.dataghost.exchange.model;

import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.vo.connect.AmiHostInfo;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户端（新手机）连接模型：ClientConnectManager 更新，页面在 reFresh 中读取
 */
public class ClientConnectModel {
    /**
     * Starts at NIL for every new model that ModelManager creates.
     */
    private volatile ClientConnectStatus connectStatus = ClientConnectStatus.NIL;
    private volatile AmiError.ScanError scanError;
    private volatile AmiError.ConnectError connectError;
    /** 选中连接的主机 */
    private volatile AmiHostInfo hostInfo;
    private volatile AmiUserInfo remoteUserInfo;
    /** 最近一次扫描到的主机 */
    private volatile List<AmiHostInfo> scanHostInfoList = new ArrayList<AmiHostInfo>();

    public ClientConnectStatus getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(ClientConnectStatus connectStatus) {
        this.connectStatus = connectStatus;
    }

    public AmiError.ScanError getScanError() {
        return scanError;
    }

    public void setScanError(AmiError.ScanError scanError) {
        this.scanError = scanError;
    }

    public AmiError.ConnectError getConnectError() {
        return connectError;
    }

    public void setConnectError(AmiError.ConnectError connectError) {
        this.connectError = connectError;
    }

    public AmiHostInfo getHostInfo() {
        return hostInfo;
    }

    public void setHostInfo(AmiHostInfo hostInfo) {
        this.hostInfo = hostInfo;
    }

    public AmiUserInfo getRemoteUserInfo() {
        return remoteUserInfo;
    }

    public void setRemoteUserInfo(AmiUserInfo remoteUserInfo) {
        this.remoteUserInfo = remoteUserInfo;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<AmiHostInfo> getScanHostInfoList() {
        return scanHostInfoList;
    }

    public void setScanHostInfoList(List<AmiHostInfo> list) {
        // Copies the given list and turns null into an empty one, so the getter never returns null
        // and later changes to the caller's list do not show here.
        this.scanHostInfoList = list == null ? new ArrayList<AmiHostInfo>() : new ArrayList<AmiHostInfo>(list);
    }
}
