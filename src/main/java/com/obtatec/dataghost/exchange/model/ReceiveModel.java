/*
 * Adds the receive status and a flag for whether the receive page still has to be opened to the
 * state kept in TransportModel.
 */
package com.obtatec.dataghost.exchange.model;

/**
 * 接收端模型：ReceiveManager 更新
 */
public class ReceiveModel extends TransportModel {
    /**
     * Starts at NIL and is replaced by a fresh model on each clearReceiveModel.
     */
    private volatile ReceiveStatus receiveStatus = ReceiveStatus.NIL;
    /** 接收页面尚未打开，需要打开 */
    private volatile boolean needStartReceive;

    public ReceiveStatus getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(ReceiveStatus receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public boolean isNeedStartReceive() {
        return needStartReceive;
    }

    public void setNeedStartReceive(boolean needStartReceive) {
        this.needStartReceive = needStartReceive;
    }
}
