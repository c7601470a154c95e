/*
 * Holds one slot per callback type for the whole process; each setter replaces the previous
 * listener and each getter returns null until one is set. HeartbeatTask checks for null, while
 * AmiClientConnection and AmiHostConnection call their listener directly, so those must be set
 * before scanning or hosting starts.
 */
package com.obtatec.dataghost.sdk.callback;

/**
 * SDK 回调的注册处：管理层在启动主机/客户端前注册自己的实现
 */
public class AmiListenerRegister {
    private static AmiListenerRegister instance = new AmiListenerRegister();

    /**
     * volatile so a listener set on one thread is seen by the other threads that call back, such
     * as timer threads.
     */
    private volatile IClientConnectListener clientConnectListener = null;
    private volatile IHostConnectListener hostConnectListener = null;
    private volatile IReceiveListener receiveListener = null;
    private volatile INotifyListener notifyListener = null;
    private volatile IDataInfoListener dataInfoListener = null;
    private volatile IHeartbeatListener heartbeatListener = null;

    private AmiListenerRegister() {
    }

    public static AmiListenerRegister getInstance() {
        return instance;
    }

    public IClientConnectListener getClientConnectListener() {
        return clientConnectListener;
    }

    public void setClientConnectListener(IClientConnectListener clientConnectListener) {
        this.clientConnectListener = clientConnectListener;
    }

    public IHostConnectListener getHostConnectListener() {
        return hostConnectListener;
    }

    public void setHostConnectListener(IHostConnectListener hostConnectListener) {
        this.hostConnectListener = hostConnectListener;
    }

    public IReceiveListener getReceiveListener() {
        return receiveListener;
    }

    public void setReceiveListener(IReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    public INotifyListener getNotifyListener() {
        return notifyListener;
    }

    public void setNotifyListener(INotifyListener notifyListener) {
        this.notifyListener = notifyListener;
    }

    public IDataInfoListener getDataInfoListener() {
        return dataInfoListener;
    }

    public void setDataInfoListener(IDataInfoListener dataInfoListener) {
        this.dataInfoListener = dataInfoListener;
    }

    public IHeartbeatListener getHeartbeatListener() {
        return heartbeatListener;
    }

    public void setHeartbeatListener(IHeartbeatListener heartbeatListener) {
        this.heartbeatListener = heartbeatListener;
    }
}
