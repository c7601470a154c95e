package com.obtatec.dataghost.exchange.msg;

import com.obtatec.dataghost.msg.IMessage;

/**
 * C_ marks client events, S_ host events, and CS_ the connection outcome. The later groups follow
 * the send, receive and recover flows. The constant name is the message's identity, so renaming
 * one changes every place that posts or handles it.
 */
public enum ExMessage implements IMessage {
    /** 开启客户端，准备接收数据 */
    C_START_CLIENT,
    /** 主动关闭客户端 */
    C_STOP_CLIENT,
    /** 客户端AP扫描开始 */
    C_SCAN_BEGIN,
    /** 客户端AP扫描完成 */
    C_SCAN_SUCCESS,
    /** 客户端AP扫描失败 */
    C_SCAN_FAILED,
    /** 扫描后wifi智能配置结束 */
    C_SCAN_SETTING,
    /** 连接主机开始 */
    C_CONNCECT_REQUEST,
    /** 与主机连接成功 */
    CS_CONNECT_SUCCESS,
    /** 与主机连接失败 */
    CS_CONNECT_FAILED,

    /** 开启主机，准备发送数据 */
    S_START_HOST,
    /** 主机关闭 */
    S_STOP_HOST,
    /** 主机创建热点开始 */
    S_AP_CREATE_BEGIN,
    /** 主机热点创建完毕 */
    S_AP_CREATE_SUCCESS,
    /** 主机创建热点失败 */
    S_AP_CREATE_FAILED,
    /** 主机热点关闭 */
    S_AP_CLOSED,
    /** 主机已清除热点与网络信息 */
    S_AP_CLEARED,
    /** 主机开始等待连接 */
    S_CONNCECT_WAIT,
    /** 主机开始连接确认 */
    S_CONNCECT_ASSURE,
    /** 主机连接等待超时 */
    S_CONNCECT_WAIT_TIMEOUT,

    /** 发送端准备完成，准备发送基本信息 */
    SEND_PREPARE,
    /** 发送端准备发送基本信息时失败 */
    SEND_PREPARE_FAILED,
    /** 发送端发送基本信息开始 */
    SEND_INFO_BEGIN,
    /** 发送端基本信息发送完毕 */
    SEND_INFO_SUCCESS,
    /** 发送端基本信息发送失败 */
    SEND_INFO_FAILED,
    /** 发送端开始发送数据 */
    SEND_DATA_BEGIN,
    /** 发送端发送进度更新 */
    SEND_DATA_PROCESS_UPDATE,
    /** 发送端数据发送结束 */
    SEND_DATA_SUCCESS,
    /** 发送端数据发送失败 */
    SEND_DATA_FAILED,

    /** 接收端数据预处理完成，准备接收基本信息 */
    RECEIVE_PREPARE,
    /** 接收端接收基本信息开始 */
    RECEIVE_INFO_BEGIN,
    /** 接收端基本信息接收完成 */
    RECEIVE_INFO_SUCCESS,
    /** 接收端基本信息接收失败 */
    RECEIVE_INFO_FAILED,
    /** 接收端开始接收数据 */
    RECEIVE_DATA_BEGIN,
    /** 接收端接收数据进度更新 */
    RECEIVE_DATA_PROCESS_UPDATE,
    /** 接收端接收数据完成 */
    RECEIVE_DATA_SUCCESS,
    /** 接收端接收数据失败 */
    RECEIVE_DATA_FAILED,
    /** 接收端数据接收Activity启动 */
    RECEIVE_DATA_ACTIVITY_START,

    /** 准备恢复数据 */
    RECOVER_PREPARE,
    /** 数据恢复开始 */
    RECOVER_DATA_BEGIN,
    /** 数据恢复过程中 */
    RECOVER_DATA_PROCESS_UPDATE,
    /** 数据恢复完成 */
    RECOVER_DATA_SUCCESS,
    /** 数据恢复失败 */
    RECOVER_DATA_FAILED,

    /** 正在升级 */
    UPGRADING,
    /** 心跳线程检测到连接中断 */
    HEARTBEAT_CONNECT_BREAK,
    /** 开始传输完成校验 */
    PRIVATE_VERIFICAT_BEGIN,
    /** 结束传输完成校验 */
    PRIVATE_VERIFICAT_END;
}
