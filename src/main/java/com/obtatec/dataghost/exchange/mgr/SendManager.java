/*
 * Runs one send on the old phone. It stops the heartbeat, records the packages for resume, sends
 * the package info, and then sends the data with itself as listener. On success it restarts the
 * heartbeat if the peer supports it. Each step sets the SendModel status before dispatching its
 * SEND_* message. Every failure goes through fail, which reports only the first one. stopSend can
 * call fail from another thread while startSend is blocked in a protocol call. Item-completed
 * callbacks mark RecordManager entries as sent.
 */
package com.obtatec.dataghost.exchange.mgr;

import com.obtatec.dataghost.exchange.model.HeartbeatDetectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.SendModel;
import com.obtatec.dataghost.exchange.model.SendStatus;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.callback.IHeartbeatListener;
import com.obtatec.dataghost.sdk.callback.ISendListener;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.exception.AmiTransportException;
import com.obtatec.dataghost.sdk.heartbeat.HeartbeatTask;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import com.obtatec.dataghost.util.LogUtil;

import java.util.List;

/**
 * 发送管理（旧手机）：先发基本信息，再发数据；先更新 SendModel，再派发 SEND_* 消息，并写续传记录
 */
public class SendManager implements ISendListener, IHeartbeatListener {
    private static final String TAG = "SendManager";
    private static SendManager instance = new SendManager();
    /**
     * -1 matches no real percent, so the first progress callback of a send always dispatches.
     */
    private int lastPercent = -1;

    public static SendManager getInstance() {
        return instance;
    }

    /** 发送挑好的数据，在 SessionThread 上调用，发送结束才返回 */
    public void startSend(List<TransportPackage> packages) {
        lastPercent = -1;
        SendModel model = ModelManager.getSendModel();
        AmiUserInfo remote = ModelManager.getHostConnectModel().getRemoteUserInfo();
        // The heartbeat is stopped for the whole send, and this object takes heartbeat-break
        // callbacks meanwhile.
        HeartbeatTask.getInstance().stopHearbeatTask();
        AmiListenerRegister.getInstance().setHeartbeatListener(this);
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.DataSending);
        model.setSendStatus(SendStatus.SEND_PREPARE);
        ExDispatcher.dispatchMessage(ExMessage.SEND_PREPARE);
        // Saved before anything is sent, so an interruption even during the info step leaves every
        // entry unsent.
        RecordManager.getInstance().saveRecord(packages);

        model.setSendStatus(SendStatus.SENDING_INFO);
        ExDispatcher.dispatchMessage(ExMessage.SEND_INFO_BEGIN);
        try {
            ProtocolExecutor.sendTransportInfo(remote, packages);
        } catch (AmiTransportException e) {
            LogUtil.e(e);
            fail(ExMessage.SEND_INFO_FAILED, e.getError());
            return;
        }
        // stopSend may have failed the send while sendTransportInfo ran; if so, no further
        // messages are sent.
        if (model.getSendStatus() == SendStatus.SEND_FAILED) {
            return; // 发送信息期间已被停止
        }
        ExDispatcher.dispatchMessage(ExMessage.SEND_INFO_SUCCESS);

        // Only file items add bytes. For example, files of 100 and 300 bytes plus one non-file
        // item give a total of 400.
        long total = 0;
        for (TransportPackage transportPackage : packages) {
            for (ITransportItem item : transportPackage.getTransportItemList()) {
                total += getSize(item);
            }
        }
        model.startProgress(total);
        model.setSendStatus(SendStatus.SENDING_DATA);
        ExDispatcher.dispatchMessage(ExMessage.SEND_DATA_BEGIN);
        try {
            // Blocks until the data is sent, calling onSendProgress and onSendItemCompleted along
            // the way.
            ProtocolExecutor.sendTransportData(remote, packages, this);
        } catch (AmiTransportException e) {
            LogUtil.e(e);
            fail(ExMessage.SEND_DATA_FAILED, e.getError());
            return;
        }
        // Flags every entry, including any whose item callback never arrived.
        RecordManager.getInstance().completeRecord();
        // Forces progress to the total so the page ends at the full size even if the reported
        // bytes summed to less.
        model.setCompletedSize(model.getTotalSize());
        model.setSendStatus(SendStatus.SEND_SUCCESS);
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.HostConnected);
        ExDispatcher.dispatchMessage(ExMessage.SEND_DATA_SUCCESS);
        // 发送完成后由心跳看护连接（Nat 页面自己不启动心跳）
        if (ProtocolType.isProtocolSupported("REQUEST_HEARTBEAT")) {
            HeartbeatTask.getInstance().startHearbeatTask();
        }
    }

    private long getSize(ITransportItem item) {
        return item instanceof FileTransportItem ? ((FileTransportItem) item).getSize() : 0;
    }

    /**
     * Synchronized with a status check, so the first failure wins. For example, after stopSend
     * fails with Send_Cancel, a later exception from sendTransportData returns here without
     * changing the error or dispatching.
     */
    private synchronized void fail(ExMessage message, AmiError.TransportError error) {
        SendModel model = ModelManager.getSendModel();
        if (model.getSendStatus() == SendStatus.SEND_FAILED) {
            return;
        }
        model.setTransportError(error);
        model.setSendStatus(SendStatus.SEND_FAILED);
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.HostConnected);
        ExDispatcher.dispatchMessage(message);
    }

    /** 停止发送：本机用户取消（Send_Cancel），或对方停止接收（Receive_Cancel） */
    public void stopSend(final AmiError.TransportError error) {
        LogUtil.i(TAG, "stopSend " + error);
        // Does nothing unless the current status counts as sending.
        if (!SendStatus.isSending(ModelManager.getSendModel().getSendStatus())) {
            return;
        }
        final AmiUserInfo remote = ModelManager.getHostConnectModel().getRemoteUserInfo();
        // stopTransport runs on its own thread, so the caller does not wait on the network.
        new SessionThread() {
            @Override
            public void run() {
                ProtocolExecutor.stopTransport(remote, error);
            }
        }.start();
        // Fails locally at once, without waiting for stopTransport to finish.
        fail(ExMessage.SEND_DATA_FAILED, error);
    }

    @Override
    public void onSendProgress(ITransportItem item, long bytes) {
        SendModel model = ModelManager.getSendModel();
        model.setCompletedSize(model.getCompletedSize() + bytes);
        // A message goes out only when the integer percent changes, so many small chunks within
        // one percent produce no extra updates.
        int percent = model.getTotalCompletedPercent();
        if (percent != lastPercent) {
            lastPercent = percent;
            ExDispatcher.dispatchMessage(ExMessage.SEND_DATA_PROCESS_UPDATE);
        }
    }

    @Override
    public void onSendItemCompleted(ITransportItem item) {
        ModelManager.getSendModel().addCompleted(item.getDataType());
        // Marks the entry right away, so a send cut off later resumes without this item.
        RecordManager.getInstance().markItemSent(item);
    }

    @Override
    public void onHeartbeatBreak() {
        // The model is updated before the message, so pages reading it see the break.
        ModelManager.getSendModel().setHeartbeatDetectStatus(HeartbeatDetectStatus.HEARTBEAT_CONNECT_BREAK);
        ExDispatcher.dispatchMessage(ExMessage.HEARTBEAT_CONNECT_BREAK);
    }
}
