/*
 * Writes the data received on the new phone back into the system. prepareRecover stores the
 * packages. If any SMS package is non-empty, it stops at a prompt state and someone must call
 * startRecover later; otherwise it runs startRecover on a SessionThread. startRecover walks the
 * packages, setting RecoverModel before each dispatched message. recover routes each type to
 * private-space import, a system-data DAO, app installation, or a media scan. A type that throws
 * is logged, the remaining types still run, and the overall result becomes failed.
 */
package com.obtatec.dataghost.exchange.mgr;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.app.AppRecoverManager;
import com.obtatec.dataghost.data.privatedata.model.PrivateSpaceTransfer;
import com.obtatec.dataghost.data.systemdata.SystemDataDao;
import com.obtatec.dataghost.data.utils.PrivateSpaceUtil;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.RecoverModel;
import com.obtatec.dataghost.exchange.model.RecoverStatus;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.protocol.notify.NotifyType;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import com.obtatec.dataghost.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 恢复管理（新手机）：把收到的数据写回系统；先更新 RecoverModel，再派发 RECOVER_* 消息
 */
public class RecoverManager {
    private static final String TAG = "RecoverManager";
    private static RecoverManager instance = new RecoverManager();
    /**
     * Volatile because prepareRecover sets it on one thread and startRecover reads it on another.
     */
    private volatile List<TransportPackage> packages = new ArrayList<TransportPackage>();

    public static RecoverManager getInstance() {
        return instance;
    }

    /** 接收完成后调用：有短信（含私密短信）时先请用户把本应用设为默认短信应用，否则直接开始恢复 */
    void prepareRecover(List<TransportPackage> packages) {
        // Must be set before startRecover runs, since startRecover only iterates this field.
        this.packages = packages;
        RecoverModel model = ModelManager.getRecoverModel();
        boolean hasSms = false;
        for (TransportPackage transportPackage : packages) {
            DataType type = transportPackage.getDataType();
            // An SMS package with no items does not trigger the default-SMS-app prompt.
            if ((type == DataType.SMS || type == DataType.PRIVATE_SMS) && !transportPackage.isEmpty()) {
                hasSms = true;
            }
        }
        if (hasSms) {
            // Both branches send RECOVER_PREPARE; pages tell them apart by the status set just
            // before it.
            model.setRecoverStatus(RecoverStatus.RECOVER_PROMPT);
            ExDispatcher.dispatchMessage(ExMessage.RECOVER_PREPARE);
        } else {
            model.setRecoverStatus(RecoverStatus.RECOVER_PREPARE);
            ExDispatcher.dispatchMessage(ExMessage.RECOVER_PREPARE);
            new SessionThread() {
                @Override
                public void run() {
                    startRecover();
                }
            }.start();
        }
    }

    /** 按类型逐个恢复，在非界面线程调用 */
    public void startRecover() {
        RecoverModel model = ModelManager.getRecoverModel();
        model.setRecoverStatus(RecoverStatus.RECOVERING_DATA);
        ExDispatcher.dispatchMessage(ExMessage.RECOVER_DATA_BEGIN);
        Context context = AmiEnv.getContext();
        // Becomes false as soon as any type throws, but later types are still attempted.
        boolean success = true;
        for (TransportPackage transportPackage : packages) {
            DataType type = transportPackage.getDataType();
            // Type and reminder text are set before the progress message, so the page reads the
            // new type when it refreshes.
            model.setCurrentDataType(type, context.getString(getReminderId(type)));
            ExDispatcher.dispatchMessage(ExMessage.RECOVER_DATA_PROCESS_UPDATE);
            try {
                recover(context, type, transportPackage.getTransportItemList());
            } catch (Exception e) {
                LogUtil.e(e);
                success = false;
            }
        }
        // Cleared after the loop so no type shows as current once recovery ends.
        model.setCurrentDataType(null, null);
        if (success) {
            model.setRecoverStatus(RecoverStatus.RECOVER_SUCCESS);
            ExDispatcher.dispatchMessage(ExMessage.RECOVER_DATA_SUCCESS);
            try {
                // The remote side is told of success only; a failed notify is logged and the local
                // status stays RECOVER_SUCCESS.
                ProtocolExecutor.notify(ReceiveManager.getRemoteUserInfo(), NotifyType.Receive_Success);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        } else {
            model.setRecoverStatus(RecoverStatus.RECOVER_FAILED);
            ExDispatcher.dispatchMessage(ExMessage.RECOVER_DATA_FAILED);
        }
    }

    private void recover(Context context, DataType type, List<ITransportItem> items) throws Exception {
        // For example, PRIVATE_SMS becomes SMS when no encryption space is enabled. A private name
        // with no plain counterpart makes valueOf throw, which fails that type.
        if (type.toString().startsWith("PRIVATE_") && !PrivateSpaceUtil.isEncryptionspaceEnabled()) {
            // 本机没有私密空间（旧手机已解密发来）：私密种类按其普通种类恢复
            type = DataType.valueOf(type.toString().substring("PRIVATE_".length()));
        }
        List<String> paths = new ArrayList<String>();
        for (ITransportItem item : items) {
            // Only file items with a receive path contribute paths; the app branch gets the full
            // item list instead.
            if (item instanceof FileTransportItem && ((FileTransportItem) item).getReceivePath() != null) {
                paths.add(((FileTransportItem) item).getReceivePath());
            }
        }
        LogUtil.i(TAG, "恢复 " + type + "：" + paths.size() + " 个文件");
        // Branches are checked in order: private files, system data, apps, then a media scan. The
        // scan passes null MIME types and a null callback and does not wait for the scan.
        if (PrivateSpaceTransfer.isPrivateFileType(type)) {
            // 私密文件：加密后交私密空间应用导入
            PrivateSpaceTransfer.restore(context, type, paths);
        } else if (type.isSystemData()) {
            // 系统数据：由该类型的 DAO 写回系统
            SystemDataDao dao = DaoFactory.getSystemDataDao(type);
            if (dao == null) {
                // A system type with no DAO counts as a failed recovery for that type.
                throw new IllegalStateException("no dao for " + type);
            }
            for (String path : paths) {
                // An exception from one file stops the remaining files of this type.
                dao.restore(path);
            }
        } else if (type == DataType.APP || type == DataType.OWNAPP || PrivateSpaceTransfer.isPrivateAppType(type)) {
            // 应用：安装 apk，有 root 时还原数据；私密应用装好后记入私密空间
            List<String> restored = AppRecoverManager.getInstance().recover(items);
            // Only apps that AppRecoverManager reports as restored are registered in the private
            // space.
            if (PrivateSpaceTransfer.isPrivateAppType(type) && !restored.isEmpty()) {
                PrivateSpaceTransfer.restoreApps(context, restored);
            }
        } else if (!paths.isEmpty()) {
            // 文件已在目标位置，让媒体库收录
            MediaScannerConnection.scanFile(context, paths.toArray(new String[paths.size()]), null, null);
        }
    }

    /**
     * Private contacts and calls share the plain toasts; every other type falls back to the
     * generic recovering prompt.
     */
    private int getReminderId(DataType type) {
        switch (type) {
        case CONTACT:
        case PRIVATE_CONTACT:
            return R.string.contact_import_toast;
        case CALL:
        case PRIVATE_CALL:
            return R.string.calllog_import_toast;
        case CALENDAR:
            return R.string.calendar_import_toast;
        default:
            return R.string.recovering_prompt;
        }
    }
}
