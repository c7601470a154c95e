/*
 * Defines the receiver's phases, from NIL through preparing, info and data to success or failure,
 * with static checks that group them.
 */
package com.obtatec.dataghost.exchange.model;

public enum ReceiveStatus {
    /** 初始状态 */
    NIL,
    /** 接收准备 */
    RECEIVE_PREPARE,
    /** 接收基本信息 */
    RECEIVING_INFO,
    /** 接收完基本信息，处理基本信息相关内容并初始化数据 */
    PREPARE_RECEIVE_DATA,
    /** 接收数据 */
    RECEIVING_DATA,
    /** 接收数据完成 */
    RECEIVE_SUCCESS,
    /** 接收数据失败，同步结束，清除临时文件 */
    RECEIVE_FAILED;

    /** 判断是否处于正在接收数据状态 */
    public static boolean isReceiving(ReceiveStatus status) {
        // PREPARE_RECEIVE_DATA does not count as receiving here, and a null status gives false.
        return status == ReceiveStatus.RECEIVE_PREPARE
                || status == ReceiveStatus.RECEIVING_INFO
                || status == ReceiveStatus.RECEIVING_DATA;
    }

    /** 判断是否接收完成 */
    public static boolean isReceiveFinished(ReceiveStatus status) {
        // Either end phase counts as finished.
        return status == RECEIVE_SUCCESS || status == RECEIVE_FAILED;
    }

    /** 判断是否接收数据失败 */
    public static boolean isReceiveFailed(ReceiveStatus status) {
        return status == RECEIVE_FAILED;
    }
}
