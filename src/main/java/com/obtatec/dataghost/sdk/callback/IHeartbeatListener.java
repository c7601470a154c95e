/*
 * Called once by HeartbeatTask after three failed beats in a row.
 */
package com.obtatec.dataghost.sdk.callback;

/**
 * 心跳检测到连接断开
 */
public interface IHeartbeatListener {
    void onHeartbeatBreak();
}
