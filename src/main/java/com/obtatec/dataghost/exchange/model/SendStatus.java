/*
 * Lists the sender's phases; isSending is true only for the three middle phases and false for NIL,
 * both end phases and null.
 */
package com.obtatec.dataghost.exchange.model;

public enum SendStatus {
    /** 初始状态 */
    NIL,
    /** 发送准备 */
    SEND_PREPARE,
    /** 发送基本信息 */
    SENDING_INFO,
    /** 发送数据 */
    SENDING_DATA,
    /** 发送完成 */
    SEND_SUCCESS,
    /** 发送失败，同步结束，清除临时文件 */
    SEND_FAILED;
    /** 判断是否处于正在发送数据状态 */
    public static boolean isSending(SendStatus status) {
        return status == SendStatus.SEND_PREPARE
                || status == SendStatus.SENDING_INFO
                || status == SendStatus.SENDING_DATA;
    }
}
