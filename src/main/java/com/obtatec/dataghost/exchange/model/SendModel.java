/*
 * Sender-side state on top of the shared transport progress: a send status and a heartbeat
 * detection status, both starting at NIL and both volatile, so a write on one thread is seen by
 * readers on others.
 */
package com.obtatec.dataghost.exchange.model;

/**
 * 发送端模型：SendManager 更新
 */
public class SendModel extends TransportModel {
    private volatile SendStatus sendStatus = SendStatus.NIL;
    private volatile HeartbeatDetectStatus heartbeatDetectStatus = HeartbeatDetectStatus.NIL;

    public SendStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(SendStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public HeartbeatDetectStatus getHeartbeatDetectStatus() {
        return heartbeatDetectStatus;
    }

    public void setHeartbeatDetectStatus(HeartbeatDetectStatus heartbeatDetectStatus) {
        this.heartbeatDetectStatus = heartbeatDetectStatus;
    }
}
