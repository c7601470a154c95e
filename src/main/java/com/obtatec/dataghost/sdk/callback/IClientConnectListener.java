/*
 * Implemented by the client's connection management; AmiClientConnection calls onScanTimeout on
 * its timeout timer's thread, 15 seconds after startScan unless scanning stops earlier.
 */
package com.obtatec.dataghost.sdk.callback;

import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.vo.connect.AmiHostInfo;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;

import java.util.List;

/**
 * 客户端（新手机）连接过程的回调，由客户端连接管理实现
 */
public interface IClientConnectListener {

    /** 扫描到的Ami热点（可能为空表） */
    void onScanResult(List<AmiHostInfo> hostInfoList);

    /**
     * Reported with Wifi_Closed, the only ScanError value.
     */
    void onScanFailed(AmiError.ScanError error);

    /** 扫描超时：一段时间内没有任何扫描结果 */
    void onScanTimeout();

    /** 已连上主机热点，hostInfo 只含主机地址和端口 */
    void onNetWorkConnectSuccess(AmiUserInfo hostInfo);

    /** 交换信息的结果：error 为 null 时等待主机确认，否则连接失败（版本冲突、网络错误） */
    void onSwapInfoResult(AmiUserInfo remote, AmiError.ConnectError error);

    /** 主机发来的连接结果：error 为 null 表示主机已接受，否则为拒绝、占用或对方放弃 */
    void onRemoteConnectResult(AmiUserInfo remote, AmiError.ConnectError error);
}
