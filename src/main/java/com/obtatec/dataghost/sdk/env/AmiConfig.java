/*
 * Each getter reads its system property on every call, so a property set later takes effect at the
 * next call; the timeouts are fixed constants.
 */
package com.obtatec.dataghost.sdk.env;

/**
 * 网络设置：端口、主机服务绑定的地址和心跳间隔，可由系统属性覆盖（ami.port、ami.hostIp、ami.heartbeat）
 */
public class AmiConfig {
    public static final int DEFAULT_PORT = 52017;
    public static final int CONNECT_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 20000;

    public static int getPort() {
        return Integer.getInteger("ami.port", DEFAULT_PORT);
    }

    /** 心跳间隔（毫秒） */
    public static long getHeartbeatInterval() {
        // 3000 ms when ami.heartbeat is unset or not a number.
        return Long.getLong("ami.heartbeat", 3000L);
    }

    /**
     * 主机服务绑定的地址；null 表示所有地址
     */
    public static String getHostIp() {
        return System.getProperty("ami.hostIp");
    }
}
