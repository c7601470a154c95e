/*
 * Singleton that holds the upgrade state for both ends of a transfer. Every status change
 * dispatches ExMessage.UPGRADING so screens can redraw. On the sending side, UpgradeTask feeds it
 * through startProgress and addProgress. On the receiving side, onUpgradeNotify with isTransSelf
 * makes this object the receive listener and saves the previous one. The receive callbacks then
 * track the bytes of the first file item. On success or failure, endReceive restores the saved
 * listener; after that the package is checked and installed, or the status is set to failed.
 */
package com.obtatec.dataghost.exchange.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obtatec.appupgrade.jar.net.SessionInstaller;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.callback.IReceiveListener;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;
import java.util.List;

/**
 * 换机时的升级状态；每次变化发 ExMessage.UPGRADING，升级界面据此刷新。
 * 接收端：收到对方的升级通知后由本类接收对方的安装包（代替接收管理），收完校验并安装。
 */
public class UpgradeManager implements IReceiveListener {
    private static final String TAG = "UpgradeManager";
    private static final UpgradeManager instance = new UpgradeManager();

    private volatile UpgradeStatus upgradeStatus = UpgradeStatus.NIL;
    private volatile boolean needStartReceive = false; // 等待界面据此打开升级接收页面
    private volatile int progress = 0; // 安装包已发送/接收的百分比
    /**
     * totalSize and completedSize change only inside the synchronized progress methods.
     */
    private long totalSize = 0;
    private long completedSize = 0;
    private IReceiveListener dataReceiveListener = null; // 升级期间让出的接收回调
    /**
     * The first file item of the latest transport info; install reads it when the receive
     * succeeds.
     */
    private FileTransportItem apkItem = null;

    public static UpgradeManager getInstance() {
        return instance;
    }

    public UpgradeStatus getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(UpgradeStatus upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
        ExDispatcher.dispatchMessage(ExMessage.UPGRADING);
    }

    public boolean isNeedStartReceive() {
        return needStartReceive;
    }

    public void setNeedStartReceive(boolean needStartReceive) {
        this.needStartReceive = needStartReceive;
    }

    public int getProgress() {
        return progress;
    }

    synchronized void startProgress(long total, long completed) {
        totalSize = total;
        completedSize = completed;
        // Sets a starting point without sending a message; for example, 40 of 200 bytes already
        // done gives 20.
        progress = total <= 0 ? 0 : (int) (completed * 100 / total);
    }

    /** 又发出或收到 bytes 字节；百分比变了才刷新界面 */
    synchronized void addProgress(long bytes) {
        completedSize += bytes;
        // Adds to the starting value, and with no known total it reports 100 at once. With a total
        // of 1000 and 395 done, adding 10 gives 40 instead of 39, so one message is sent.
        int percent = totalSize <= 0 ? 100 : (int) (completedSize * 100 / totalSize);
        if (percent != progress) {
            progress = percent;
            ExDispatcher.dispatchMessage(ExMessage.UPGRADING);
        }
    }

    /**
     * 对方通知升级（NotifyType.Upgrade）：isTransSelf 为 true 时对方随后发来它的安装包，由本类接收
     */
    public void onUpgradeNotify(boolean isTransSelf) {
        LogUtil.i(TAG, "onUpgradeNotify " + isTransSelf);
        if (!isTransSelf) {
            return;
        }
        AmiListenerRegister register = AmiListenerRegister.getInstance();
        // Saves the listener only when it is not already this object, so a repeated notify cannot
        // store this object as the listener to put back.
        if (register.getReceiveListener() != this) {
            dataReceiveListener = register.getReceiveListener();
            register.setReceiveListener(this);
        }
        // Kept at zero until onReceiveInfo reports the package size.
        startProgress(0, 0);
        needStartReceive = true;
        setUpgradeStatus(UpgradeStatus.UPGRADE_PREPARE);
    }

    @Override
    public void onReceiveInfo(List<TransportPackage> packages) {
        apkItem = null;
        for (TransportPackage transportPackage : packages) {
            for (ITransportItem item : transportPackage.getTransportItemList()) {
                // Only the first file item is kept; later items play no part in the progress or
                // the install.
                if (apkItem == null && item instanceof FileTransportItem) {
                    apkItem = (FileTransportItem) item;
                }
            }
        }
        if (apkItem != null) {
            // Starts from the size already transferred, so a resumed receive shows the correct
            // percent.
            startProgress(apkItem.getSize(), apkItem.getRealTransportSize());
        }
        // Set even when no file item arrived; install then fails because the item is null.
        setUpgradeStatus(UpgradeStatus.UPGRADING);
    }

    @Override
    public void onReceiveProgress(ITransportItem item, long bytes) {
        addProgress(bytes);
    }

    @Override
    public void onReceiveItemCompleted(ITransportItem item) {
    }

    @Override
    public void onReceiveSuccess() {
        // The listener is handed back before install runs, so it is restored whatever install
        // does.
        endReceive();
        setUpgradeStatus(UpgradeStatus.UPGRADE_RESTORING);
        install(apkItem);
    }

    @Override
    public void onReceiveFailed(AmiError.TransportError error) {
        LogUtil.e("安装包接收失败：" + error);
        endReceive();
        setUpgradeStatus(UpgradeStatus.UPGRADE_FAILED);
    }

    /** 接收回调还给接收管理 */
    private void endReceive() {
        AmiListenerRegister register = AmiListenerRegister.getInstance();
        if (register.getReceiveListener() == this) {
            register.setReceiveListener(dataReceiveListener);
        }
    }

    /** 校验收到的安装包（本应用、版本比本机高、大小完整），再用系统安装器安装 */
    private void install(FileTransportItem item) {
        Context context = DataGhostApp.getConext();
        File apk = item == null ? null : new File(item.getReceivePath());
        // A missing item, a file of the wrong length, a different package or a version no higher
        // than this one all end in UPGRADE_FAILED.
        if (apk == null || !isNewVersion(context, apk, item.getSize())) {
            LogUtil.e("安装包校验失败：" + apk);
            setUpgradeStatus(UpgradeStatus.UPGRADE_FAILED);
            return;
        }
        // The result arrives in the observer: INSTALL_SUCCEEDED becomes UPGRADE_SUCCESS, and any
        // other code becomes UPGRADE_FAILED.
        SessionInstaller.install(context, apk, context.getPackageName(), new SessionInstaller.Observer() {
            @Override
            public void packageInstalled(String packageName, int returnCode) {
                LogUtil.i(TAG, "安装结果：" + returnCode);
                setUpgradeStatus(returnCode == PackageManager.INSTALL_SUCCEEDED
                        ? UpgradeStatus.UPGRADE_SUCCESS : UpgradeStatus.UPGRADE_FAILED);
            }
        });
    }

    private static boolean isNewVersion(Context context, File apk, long size) {
        // The length must equal the announced size, so a partial file is rejected before it is
        // parsed.
        if (!apk.isFile() || apk.length() != size) {
            return false;
        }
        // getPackageArchiveInfo returns null for a file it cannot read as a package.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        return info != null && context.getPackageName().equals(info.packageName)
                && info.getLongVersionCode() > AmiCommonUtil.getVersionCode();
    }
}
