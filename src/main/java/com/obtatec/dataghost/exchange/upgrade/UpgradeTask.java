/*
 * Runs the local side of an upgrade. It sets UPGRADE_PREPARE and notifies the peer with
 * NotifyType.Upgrade and the isTransSelf flag. It then either waits for the peer's package or
 * sends this app's own installed APK. Progress and status are kept in UpgradeManager, whose
 * UPGRADING messages update the screen.
 */
package com.obtatec.dataghost.exchange.upgrade;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.sdk.callback.ISendListener;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.protocol.notify.NotifyType;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import com.obtatec.dataghost.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 换机时升级：通知对方（NotifyType.Upgrade，附带是否由本机发出自己的安装包），
 * 需要时把本机的安装包发给对方；状态记在 UpgradeManager。在后台线程调用。
 */
public class UpgradeTask {

    public void startUpgrade(boolean isTransSelf, AmiUserInfo remote) {
        final UpgradeManager manager = UpgradeManager.getInstance();
        manager.setUpgradeStatus(UpgradeStatus.UPGRADE_PREPARE);
        // A null peer or a failed notify stops here, before any bytes are sent.
        if (remote == null || !ProtocolExecutor.notify(remote, NotifyType.Upgrade, isTransSelf)) {
            LogUtil.e("升级通知失败");
            manager.setUpgradeStatus(UpgradeStatus.UPGRADE_FAILED);
            return;
        }
        if (!isTransSelf) {
            // 对方发它自己的安装包，本机只等对方
            manager.setUpgradeStatus(UpgradeStatus.UPGRADING);
            return;
        }
        // sourceDir is the path of this app's installed APK, so the peer receives the build that
        // is running.
        String apkPath = DataGhostApp.getConext().getApplicationInfo().sourceDir;
        FileTransportItem apk = new FileTransportItem(apkPath, DataType.OWNAPP);
        apk.setID(DataGhostApp.getConext().getPackageName());
        TransportPackage transportPackage = new TransportPackage(DataType.OWNAPP);
        transportPackage.addTransportItem(apk);
        List<TransportPackage> packages = new ArrayList<TransportPackage>();
        packages.add(transportPackage);
        try {
            // The total is set before UPGRADING is announced, so the first screen update shows 0
            // percent of a known size.
            manager.startProgress(apk.getSize(), 0);
            manager.setUpgradeStatus(UpgradeStatus.UPGRADING);
            ProtocolExecutor.sendTransportInfo(remote, packages);
            ProtocolExecutor.sendTransportData(remote, packages, new ISendListener() {
                @Override
                public void onSendProgress(ITransportItem item, long bytes) {
                    manager.addProgress(bytes);
                }

                @Override
                public void onSendItemCompleted(ITransportItem item) {
                    LogUtil.i("安装包已发送：" + item);
                }
            });
            // Reached only after sendTransportData returns; an exception from either send call
            // ends in UPGRADE_FAILED instead.
            manager.setUpgradeStatus(UpgradeStatus.UPGRADE_SUCCESS);
        } catch (Exception e) {
            LogUtil.e(e);
            manager.setUpgradeStatus(UpgradeStatus.UPGRADE_FAILED);
        }
    }
}
