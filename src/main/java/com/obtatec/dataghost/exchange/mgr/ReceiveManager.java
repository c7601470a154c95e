/*
 * Receives transferred data for either role. onReceiveInfo stores the announced package list,
 * resets ReceiveModel and steps it through the prepare states to RECEIVING_DATA, dispatching a
 * message after each step. Progress callbacks add bytes and dispatch only when the whole percent
 * changes. On success, per-type counts are saved through DataPersistenceManager, and the packages
 * are handed to RecoverManager. No callback arrives until register has been called, which both
 * connect managers do at start.
 */
package com.obtatec.dataghost.exchange.mgr;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.app.AppRecoverManager;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.ReceiveModel;
import com.obtatec.dataghost.exchange.model.ReceiveStatus;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.upgrade.UpgradeManager;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.callback.INotifyListener;
import com.obtatec.dataghost.sdk.callback.IReceiveListener;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.protocol.notify.NotifyType;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 接收管理（新手机；接收苹果数据时为主机）：先更新 ReceiveModel，再派发 RECEIVE_* 消息，收完交给恢复
 */
public class ReceiveManager implements IReceiveListener, INotifyListener {
    private static final String TAG = "ReceiveManager";
    private static ReceiveManager instance = new ReceiveManager();
    /**
     * volatile, so getPackages on another thread sees the list set by the latest onReceiveInfo.
     */
    private volatile List<TransportPackage> packages = new ArrayList<TransportPackage>();
    /**
     * -1 matches no real percent, so the first progress callback of a transfer always dispatches.
     */
    private int lastPercent = -1;

    public static ReceiveManager getInstance() {
        return instance;
    }

    /** 注册为 SDK 的接收和通知回调 */
    void register() {
        AmiListenerRegister.getInstance().setReceiveListener(this);
        AmiListenerRegister.getInstance().setNotifyListener(this);
    }

    /** 对方（发送端）：苹果数据时是连上本机的客户端 */
    static AmiUserInfo getRemoteUserInfo() {
        // A Host role here means this phone is receiving from a client, as with iPhone data, so
        // the sender is the host model's remote.
        return AmiEnv.getAmiRole() == AmiEnv.AmiRole.Host ? ModelManager.getHostConnectModel().getRemoteUserInfo()
                : ModelManager.getClientConnectModel().getRemoteUserInfo();
    }

    public List<TransportPackage> getPackages() {
        return packages;
    }

    @Override
    public void onReceiveInfo(List<TransportPackage> packages) {
        this.packages = packages;
        // Reset for each transfer, so an equal percent from the previous transfer does not hold
        // back the first update.
        lastPercent = -1;
        ModelManager.clearReceiveModel();
        ReceiveModel model = ModelManager.getReceiveModel();
        model.setReceiveStatus(ReceiveStatus.RECEIVE_PREPARE);
        ExDispatcher.dispatchMessage(ExMessage.RECEIVE_PREPARE);
        model.setReceiveStatus(ReceiveStatus.RECEIVING_INFO);
        ExDispatcher.dispatchMessage(ExMessage.RECEIVE_INFO_BEGIN);
        long total = 0;
        long existed = 0;
        for (TransportPackage transportPackage : packages) {
            for (ITransportItem item : transportPackage.getTransportItemList()) {
                // Only file items count. Example: files of 100 and 50 bytes, with 40 bytes already
                // present, give total 150 and completed 40, so progress starts at the bytes
                // already on disk.
                if (item instanceof FileTransportItem) {
                    FileTransportItem fileItem = (FileTransportItem) item;
                    total += fileItem.getSize();
                    existed += fileItem.getRealTransportSize();
                }
            }
        }
        model.startProgress(total);
        model.setCompletedSize(existed);
        model.setReceiveStatus(ReceiveStatus.PREPARE_RECEIVE_DATA);
        ExDispatcher.dispatchMessage(ExMessage.RECEIVE_INFO_SUCCESS);
        // 打开接收页面
        model.setNeedStartReceive(true);
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.DataReceiving);
        ExDispatcher.dispatchMessage(ExMessage.RECEIVE_DATA_ACTIVITY_START);
        model.setReceiveStatus(ReceiveStatus.RECEIVING_DATA);
        ExDispatcher.dispatchMessage(ExMessage.RECEIVE_DATA_BEGIN);
    }

    @Override
    public void onReceiveProgress(ITransportItem item, long bytes) {
        ReceiveModel model = ModelManager.getReceiveModel();
        // Example: with 60 of 150 bytes done, adding 15 gives 75. A message goes out only if the
        // model's percent differs from the last one sent.
        model.setCompletedSize(model.getCompletedSize() + bytes);
        int percent = model.getTotalCompletedPercent();
        if (percent != lastPercent) {
            lastPercent = percent;
            ExDispatcher.dispatchMessage(ExMessage.RECEIVE_DATA_PROCESS_UPDATE);
        }
    }

    @Override
    public void onReceiveItemCompleted(ITransportItem item) {
        ModelManager.getReceiveModel().addCompleted(item.getDataType());
    }

    @Override
    public void onReceiveSuccess() {
        ReceiveModel model = ModelManager.getReceiveModel();
        // Forced to the total, so the progress shows complete even if byte callbacks fell short.
        model.setCompletedSize(model.getTotalSize());
        model.setReceiveStatus(ReceiveStatus.RECEIVE_SUCCESS);
        // Saved before the success message, so a details page opened on RECEIVE_DATA_SUCCESS finds
        // the new counts.
        DataPersistenceManager.getInstance().saveReceiveResult(countReceived());
        ExDispatcher.dispatchMessage(ExMessage.RECEIVE_DATA_SUCCESS);
        RecoverManager.getInstance().prepareRecover(packages);
    }

    /** 收到的条数，如旧手机选择时所数：系统数据数文件里的记录，应用按包名（头文件不算），其余每个文件一条 */
    private Map<DataType, Long> countReceived() {
        Map<DataType, Long> counts = new HashMap<DataType, Long>();
        for (TransportPackage transportPackage : packages) {
            DataType type = transportPackage.getDataType();
            // The set is seeded with the header ID, so the header never counts. add returns false
            // for an ID already seen. Example: IDs header, a, a, b give a count of 2.
            Set<Object> apps = new HashSet<Object>(Collections.singleton(AppRecoverManager.HEADER_ID));
            long count = 0;
            for (ITransportItem item : transportPackage.getTransportItemList()) {
                // Each system-data item is read as a JSON file, and readTree(...).size() counts
                // its top-level elements. A file that fails to read is logged and adds 0.
                if (type.isSystemData()) {
                    try {
                        count += new ObjectMapper().readTree(new File(((FileTransportItem) item).getReceivePath())).size();
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                } else if (!type.isNeedPackaged() || apps.add(item.getID())) {
                    count++;
                }
            }
            counts.put(type, count);
        }
        return counts;
    }

    @Override
    public synchronized void onReceiveFailed(AmiError.TransportError error) {
        ReceiveModel model = ModelManager.getReceiveModel();
        if (ReceiveStatus.isReceiveFinished(model.getReceiveStatus())) {
            return;
        }
        model.setTransportError(error);
        model.setReceiveStatus(ReceiveStatus.RECEIVE_FAILED);
        ExDispatcher.dispatchMessage(ExMessage.RECEIVE_DATA_FAILED);
    }

    /** 本机用户停止接收：告诉发送端，本机接收失败（Receive_Cancel） */
    public void stopReceive(AmiError.TransportError error) {
        LogUtil.i(TAG, "stopReceive " + error);
        // Does nothing unless a receive is in progress, so no stop is sent for a finished or
        // unstarted transfer.
        if (!ReceiveStatus.isReceiving(ModelManager.getReceiveModel().getReceiveStatus())) {
            return;
        }
        // Captured before the thread starts, because the model may change while it runs.
        final AmiUserInfo remote = getRemoteUserInfo();
        final AmiError.TransportError stopError = error;
        new SessionThread() {
            @Override
            public void run() {
                ProtocolExecutor.stopTransport(remote, stopError);
            }
        }.start();
        // The failure is recorded locally right away, without waiting for the stop message to be
        // sent.
        onReceiveFailed(error);
    }

    @Override
    public void onNotify(NotifyType type, boolean arg) {
        LogUtil.i(TAG, "onNotify " + type + " " + arg);
        // Any other notify type is only logged.
        if (type == NotifyType.Receive_Verification) {
            ExDispatcher.dispatchMessage(ExMessage.PRIVATE_VERIFICAT_BEGIN);
        } else if (type == NotifyType.Send_Verification_Result) {
            ExDispatcher.dispatchMessage(ExMessage.PRIVATE_VERIFICAT_END, Boolean.valueOf(arg));
        } else if (type == NotifyType.Upgrade) {
            UpgradeManager.getInstance().onUpgradeNotify(arg);
        }
    }
}
