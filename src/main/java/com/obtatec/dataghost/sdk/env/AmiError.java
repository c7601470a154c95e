/*
 * Groups the SDK's error values into four enums by stage, scan, connection, hotspot and transfer,
 * which reach callers through the listener callbacks.
 */
package com.obtatec.dataghost.sdk.env;

/**
 * SDK 错误类型
 */
public class AmiError {

    /** 扫描错误 */
    public enum ScanError {
        Wifi_Closed
    }

    /** 连接错误 */
    public enum ConnectError {
        Host_AP_Ocuppied, Host_User_Refuse, Either_User_Cancel, NetWork_Lost, Version_Conflict_High,
        Version_Conflict_Low, Client_User_Abandoned
    }

    /** 热点错误 */
    public enum APError {
        UnKnown, Ap_Losted
    }

    /** 传输错误 */
    public enum TransportError {
        Send_Cancel, Receive_Cancel, NetWork_Lost
    }
}
