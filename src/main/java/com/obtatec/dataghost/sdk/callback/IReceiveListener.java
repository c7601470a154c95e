/*
 * Implemented by receive management to follow an incoming transfer; onReceiveFailed carries one of
 * the three TransportError values, Send_Cancel, Receive_Cancel or NetWork_Lost.
 */
package com.obtatec.dataghost.sdk.callback;

import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;

import java.util.List;

/**
 * 接收端的回调，由接收管理实现；都在服务线程上调用
 */
public interface IReceiveListener {

    /**
     * 收到传输信息；文件项的 receivePath、existed、realTransportSize 已按默认目录填好，可在此修改 receivePath
     */
    void onReceiveInfo(List<TransportPackage> packages);

    /** 收到 bytes 个字节 */
    void onReceiveProgress(ITransportItem item, long bytes);

    void onReceiveItemCompleted(ITransportItem item);

    void onReceiveSuccess();

    void onReceiveFailed(AmiError.TransportError error);
}
