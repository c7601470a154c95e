/*
 * Looks up a copy of the message's listeners in RegisterManager and calls each in registration
 * order before returning; listeners added during dispatch wait for the next message.
 */
package com.obtatec.dataghost.msg;

import com.obtatec.dataghost.util.LogUtil;

/**
 * 消息派发：在调用者的线程上通知所有注册的监听者
 */
public class ExDispatcher {
    private static final String TAG = "ExDispatcher";

    public static void dispatchMessage(IMessage message) {
        dispatchMessage(message, null);
    }

    public static void dispatchMessage(IMessage message, Object data) {
        LogUtil.d(TAG, "dispatch " + message);
        for (MessageListener listener : RegisterManager.getInstance().getListeners(message)) {
            listener.onMessage(message, data);
        }
    }
}
