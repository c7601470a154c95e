/*
 * Gets each notification as its NotifyType plus one boolean argument.
 */
package com.obtatec.dataghost.sdk.callback;

import com.obtatec.dataghost.sdk.protocol.notify.NotifyType;

/**
 * 收到对方通知的回调
 */
public interface INotifyListener {
    void onNotify(NotifyType type, boolean arg);
}
