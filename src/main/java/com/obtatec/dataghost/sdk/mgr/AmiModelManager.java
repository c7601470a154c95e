/*
 * Holds two static, process-wide models shared by SDK classes: the host the client is joining, set
 * by AmiClientConnection, and the packages of the current receive.
 */
package com.obtatec.dataghost.sdk.mgr;

import com.obtatec.dataghost.sdk.vo.connect.AmiHostInfo;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK 内部的模型：客户端连接状态和已接收的传输包
 */
public class AmiModelManager {
    private static final AmiClientConnectModel clientConnectModel = new AmiClientConnectModel();
    private static final AmiReceiveModel receiveModel = new AmiReceiveModel();

    public static AmiClientConnectModel getAmiClientConnectModel() {
        return clientConnectModel;
    }

    public static AmiReceiveModel getAmiReceiveModel() {
        return receiveModel;
    }

    /** 客户端正在连接的主机 */
    public static class AmiClientConnectModel {
        /**
         * volatile so values written on one thread are seen on others without locking.
         */
        private volatile boolean connecting = false;
        private volatile AmiHostInfo hostInfo = null;

        public boolean isConnecting() {
            return connecting;
        }

        public void setConnecting(boolean connecting) {
            this.connecting = connecting;
        }

        public AmiHostInfo getHostInfo() {
            return hostInfo;
        }

        public void setHostInfo(AmiHostInfo hostInfo) {
            this.hostInfo = hostInfo;
        }
    }

    /** 本次接收的传输包（接收信息时填入，接收端的文件路径已填好） */
    public static class AmiReceiveModel {
        /**
         * Copy-on-write, so iterating while another thread replaces the contents never throws
         * ConcurrentModificationException; the getter hands out this live list.
         */
        private final List<TransportPackage> receivedtransportPackages = new CopyOnWriteArrayList<TransportPackage>();

        public List<TransportPackage> getReceivedtransportPackages() {
            return receivedtransportPackages;
        }

        public void setReceivedtransportPackages(List<TransportPackage> packages) {
            // Replacing is clear then addAll, two steps, so a reader in between sees an empty
            // list.
            receivedtransportPackages.clear();
            receivedtransportPackages.addAll(packages);
        }
    }
}
