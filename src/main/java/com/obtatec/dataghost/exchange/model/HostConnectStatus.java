package com.obtatec.dataghost.exchange.model;

/**
 * Host-side states, from hotspot creation to an established connection or a timeout.
 */
public enum HostConnectStatus {
    /** 初始状态 */
    NIL,
    /** 热点创建中 */
    AP_CREATING,
    /** 热点创建完成 */
    AP_CREATE_SUCCESS,
    /** 热点创建失败 */
    AP_CREATE_FAILED,
    /** 热点关闭 */
    AP_CLOSED,
    /** 热点和网络信息已清除 */
    AP_CLEARED,
    /** 等待连接确认 */
    CONNECT_WAITING,
    /** 已有设备确认连接，等待连接确定 */
    CONNECT_ASSURING,
    /** 已连接建立 */
    CONNECTED,
    /** 已连接超时清除 */
    CONNECT_FAILED
}
