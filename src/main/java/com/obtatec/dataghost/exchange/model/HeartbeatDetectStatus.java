/*
 * Heartbeat state: not checking, checking, or a detected connection break.
 */
package com.obtatec.dataghost.exchange.model;

public enum HeartbeatDetectStatus {
    /** 未检测 */
    NIL,
    /** 心跳检测中 */
    DETECTING,
    /** 检测到连接中断 */
    HEARTBEAT_CONNECT_BREAK
}
