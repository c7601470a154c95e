/*
 * Holds one global exchange status and maps it to the activity class that should be reopened.
 * Managers write the status as an exchange moves on, and any thread may read it. The enum helpers
 * group statuses by sending side and by connection. getClassByStatus combines the status with the
 * private-mode and iOS flags to build a class name under the package prefix, then loads it by
 * reflection.
 */
package com.obtatec.dataghost.exchange.mgr;

import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.sdk.env.AmiEnv;

/**
 * 换机全局状态：managers set it as an exchange moves on, the launcher reopens the screen of the
 * current status (getClassByStatus).
 */
public class DataGhostStatusManager {

    public enum DataGhostStatus {
        /** 空闲 */
        Nil,
        /** 旧手机：热点已开，等待新手机连接 */
        HostWaiting,
        /** 旧手机：已连接 */
        HostConnected,
        /** 旧手机：选择数据 */
        DataSelecte,
        /** 旧手机：发送数据 */
        DataSending,
        /** 新手机：查找旧手机 */
        ClientFinding,
        /** 新手机：已连接，等待数据 */
        ClientConnected,
        /** 新手机：接收、恢复数据 */
        DataReceiving;

        /** 旧手机（发送端）的状态 */
        public static boolean isSendData(DataGhostStatus status) {
            // Example: DataSelecte is true here and in isConnected. HostWaiting is true only here,
            // and ClientFinding is true in neither.
            return status == HostWaiting || status == HostConnected || status == DataSelecte
                    || status == DataSending;
        }

        /** 两部手机已建立连接 */
        public static boolean isConnected(DataGhostStatus status) {
            return status == HostConnected || status == DataSelecte || status == DataSending
                    || status == ClientConnected || status == DataReceiving;
        }
    }

    private static final String PKG = "com.obtatec.dataghost.";
    private static DataGhostStatusManager instance = new DataGhostStatusManager();
    /**
     * volatile, so a status written on an SDK callback thread is seen by the UI thread. Each
     * update is a single write, with no read-modify-write.
     */
    private volatile DataGhostStatus dataGhostStatus = DataGhostStatus.Nil;

    public static DataGhostStatusManager getInstance() {
        return instance;
    }

    public DataGhostStatus getDataGhostStatus() {
        return dataGhostStatus;
    }

    public void setDataGhostStatus(DataGhostStatus dataGhostStatus) {
        this.dataGhostStatus = dataGhostStatus;
    }

    /** 当前状态对应的页面（普通模式 / 私密模式 / iOS） */
    public Class<?> getClassByStatus() {
        // Both flags are read on every call, so the result follows the current mode rather than
        // the mode when the status was set.
        boolean pri = DataGhostEnv.isFromPrivate();
        boolean ios = AmiEnv.isIosDataGhostRole();
        String name;
        switch (dataGhostStatus) {
        case HostWaiting:
        case HostConnected:
            // The iOS check comes before the private check. Example: HostWaiting with ios and pri
            // both true gives ios.ui.NatIosWaitPhonesActivity.
            name = ios ? "ios.ui.NatIosWaitPhonesActivity"
                    : pri ? "exchange.ui.nat.NatPriWaitPhonesActivity" : "exchange.ui.nat.NatWaitPhonesActivity";
            break;
        case DataSelecte:
            name = pri ? "data.ui.nat.NatPrivateDataActivity" : "data.ui.nat.NatDataPickerActivity";
            break;
        case DataSending:
            name = pri ? "exchange.ui.nat.NatPriSendDataActivity" : "exchange.ui.nat.NatSendDataActivity";
            break;
        case ClientFinding:
        case ClientConnected:
            name = pri ? "exchange.ui.nat.NatPriFindPhonesActivity" : "exchange.ui.nat.NatFindPhonesActivity";
            break;
        case DataReceiving:
            name = ios ? "ios.ui.NatIosReceiveDataActivity"
                    : pri ? "exchange.ui.nat.NatPriReceiveDataActivity" : "exchange.ui.nat.NatReceiveDataActivity";
            break;
        // Nil lands here and opens the entrance screen for the current mode.
        default:
            name = pri ? "ui.nat.NatEntrancePrivateActivity" : "ui.nat.NatEntranceActivity";
            break;
        }
        try {
            // by name: the screens are built on this class, not the other way round
            return Class.forName(PKG + name);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked IllegalStateException, so callers do not
            // declare or catch ClassNotFoundException.
            throw new IllegalStateException(e);
        }
    }
}
