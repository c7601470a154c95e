/*
 * Lists the notification kinds and maps their exact names back to constants.
 */
package com.obtatec.dataghost.sdk.protocol.notify;

public enum NotifyType {

    Upgrade, //有升级通知
    Receive_Data,   //接受更新通知
    Receive_Verification,   //接受比对通知
    Send_Verification_Result,   //发送比对结果通知
    Receive_Prepare,    //通知准备结束
    Receive_Success;    //通知恢复成功

    /**
     * Delegates to valueOf, so an unknown name or null throws instead of returning a default.
     */
    public static NotifyType swapNotifyType(String notifyType) {

        return NotifyType.valueOf(notifyType);
    }
}
