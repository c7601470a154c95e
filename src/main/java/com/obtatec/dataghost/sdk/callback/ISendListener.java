/*
 * Sending counterpart of IReceiveListener's progress and item-completion calls, reported per
 * transfer item.
 */
package com.obtatec.dataghost.sdk.callback;

import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;

/**
 * 发送进度回调，传给 ProtocolExecutor.sendTransportData
 */
public interface ISendListener {

    /** 发出 bytes 个字节（断点续传时跳过的部分也以此报告） */
    void onSendProgress(ITransportItem item, long bytes);

    void onSendItemCompleted(ITransportItem item);
}
