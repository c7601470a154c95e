package com.obtatec.dataghost.exchange.model;

/**
 * Client-side states, from scanning for hosts to an established connection.
 */
public enum ClientConnectStatus {
    /** 初始状态 */
    NIL,
    /** 扫描热点中 */
    SCANNING,
    /** 扫描失败 */
    SCAN_FAILED,
    /** 请求连接主机中 */
    CONNECT_REQUESTING,
    /** 已连接建立 */
    CONNECTED,
    /** 连接失败 */
    CONNECT_FAILED
}
