/*
 * Holds the old phone's connection state: status, connect and hotspot errors, the remote user, new
 * phones awaiting confirmation, how the hotspot closed, its name and the remote private-data info.
 * Single fields are volatile, so each one can be read from any thread. The pending list is a
 * copy-on-write list that callers change directly.
 */
package com.obtatec.dataghost.exchange.model;

import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.connect.PrivateDataInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主机（旧手机）连接模型：HostConnectManager 更新，页面在 reFresh 中读取
 */
public class HostConnectModel {
    private volatile HostConnectStatus connectStatus = HostConnectStatus.NIL;
    private volatile AmiError.ConnectError connectError;
    private volatile AmiError.APError apError;
    private volatile AmiUserInfo remoteUserInfo;
    /** 请求连接、等待用户确认的新手机；服务线程写入，界面线程读取 */
    private final List<AmiUserInfo> pendingRemoteUserInfoList = new CopyOnWriteArrayList<AmiUserInfo>();
    /**
     * Defaults to a user close until code reports otherwise.
     */
    private volatile ApCloseStatus apStatus = ApCloseStatus.NORMAL_CLOSED;
    private volatile String apName;
    private volatile PrivateDataInfo remotePrivateDataInfo;

    public HostConnectStatus getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(HostConnectStatus connectStatus) {
        this.connectStatus = connectStatus;
    }

    public AmiError.ConnectError getConnectError() {
        return connectError;
    }

    public void setConnectError(AmiError.ConnectError connectError) {
        this.connectError = connectError;
    }

    public AmiError.APError getApError() {
        return apError;
    }

    public void setApError(AmiError.APError apError) {
        this.apError = apError;
    }

    public AmiUserInfo getRemoteUserInfo() {
        return remoteUserInfo;
    }

    public void setRemoteUserInfo(AmiUserInfo remoteUserInfo) {
        this.remoteUserInfo = remoteUserInfo;
    }

    /**
     * Returns the live list, with no setter; callers add and remove entries on it directly.
     */
    public List<AmiUserInfo> getPendingRemoteUserInfoList() {
        return pendingRemoteUserInfoList;
    }

    public ApCloseStatus getApStatus() {
        return apStatus;
    }

    public void setApStatus(ApCloseStatus apStatus) {
        this.apStatus = apStatus;
    }

    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public PrivateDataInfo getRemotePrivateDataInfo() {
        return remotePrivateDataInfo;
    }

    public void setRemotePrivateDataInfo(PrivateDataInfo remotePrivateDataInfo) {
        this.remotePrivateDataInfo = remotePrivateDataInfo;
    }
}
