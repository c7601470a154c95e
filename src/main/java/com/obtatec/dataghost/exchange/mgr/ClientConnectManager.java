/*
 * Drives the receiving (client) side of a phone-to-phone connection. startClient resets the client
 * and receive models, registers this object and ReceiveManager as SDK listeners, and then starts a
 * scan. Each SDK callback updates ClientConnectModel first and dispatches an ExMessage afterwards,
 * so a page reacting to a message already finds the model in its new state. The connection status
 * moves from SCANNING to CONNECT_REQUESTING and then to CONNECTED or CONNECT_FAILED.
 * DataGhostStatusManager is set to ClientFinding, ClientConnected or Nil along the way.
 */
package com.obtatec.dataghost.exchange.mgr;

import com.obtatec.dataghost.exchange.model.ClientConnectModel;
import com.obtatec.dataghost.exchange.model.ClientConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.sdk.AmiClientConnection;
import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.callback.IClientConnectListener;
import com.obtatec.dataghost.sdk.callback.IDataInfoListener;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.vo.connect.AmiHostInfo;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.connect.PrivateDataInfo;
import com.obtatec.dataghost.data.utils.PrivateSpaceUtil;
import com.obtatec.dataghost.util.LogUtil;

import java.util.List;

/**
 * 客户端（新手机）连接管理：先更新 ClientConnectModel，再派发页面等待的消息
 */
public class ClientConnectManager implements IClientConnectListener, IDataInfoListener {
    private static final String TAG = "ClientConnectManager";
    private static ClientConnectManager instance = new ClientConnectManager();

    public static ClientConnectManager getInstance() {
        return instance;
    }

    public void startClient() {
        LogUtil.i(TAG, "startClient");
        // destorySDK uses this role to decide that stopClient is the teardown to run.
        AmiEnv.setAmiRole(AmiEnv.AmiRole.Client);
        // Defaults the role only when nothing chose it yet, so an Ios role set earlier by
        // HostConnectManager.init is kept.
        if (AmiEnv.getDataGhostRole() == null) {
            AmiEnv.setDataGhostRole(AmiEnv.DataGhostRole.Ami);
        }
        ModelManager.clearClientConnectModel();
        ModelManager.clearReceiveModel();
        // Registration comes before startScan, so scan results and connection callbacks for this
        // session reach this object.
        AmiListenerRegister.getInstance().setClientConnectListener(this);
        AmiListenerRegister.getInstance().setDataInfoListener(this);
        ReceiveManager.getInstance().register();
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.ClientFinding);
        ExDispatcher.dispatchMessage(ExMessage.C_START_CLIENT);
        startScan();
    }

    public void startScan() {
        ClientConnectModel model = ModelManager.getClientConnectModel();
        // The old error and chosen host are cleared before the status becomes SCANNING, so pages
        // reacting to C_SCAN_BEGIN see no leftover result.
        model.setScanError(null);
        model.setHostInfo(null);
        model.setConnectStatus(ClientConnectStatus.SCANNING);
        ExDispatcher.dispatchMessage(ExMessage.C_SCAN_BEGIN);
        AmiClientConnection.getInstance().startScan();
    }

    public void stopScan() {
        AmiClientConnection.getInstance().stopScan();
    }

    /** 用户选中一部旧手机 */
    public void connectToHost(AmiHostInfo hostInfo) {
        // A null host changes no state and sends no message.
        if (hostInfo == null) {
            return;
        }
        LogUtil.i(TAG, "connectToHost " + hostInfo);
        ClientConnectModel model = ModelManager.getClientConnectModel();
        model.setHostInfo(hostInfo);
        model.setConnectError(null);
        // The model and message are updated before the SDK call, so the requesting state is
        // visible even if the SDK answers at once.
        model.setConnectStatus(ClientConnectStatus.CONNECT_REQUESTING);
        ExDispatcher.dispatchMessage(ExMessage.C_CONNCECT_REQUEST);
        AmiClientConnection.getInstance().connectToHost(hostInfo);
    }

    /** 本机一方结束连接（如用户断开） */
    public void changeLocalConnectResult(AmiError.ConnectError error) {
        ClientConnectModel model = ModelManager.getClientConnectModel();
        model.setConnectError(error);
        model.setConnectStatus(ClientConnectStatus.CONNECT_FAILED);
        ExDispatcher.dispatchMessage(ExMessage.CS_CONNECT_FAILED);
    }

    /** 把连接结果告诉旧手机，在非界面线程调用 */
    public void notifyRemoteConnectResult(AmiUserInfo remote, AmiError.ConnectError error) {
        if (remote != null) {
            ProtocolExecutor.sendConnectResult(remote, error);
        }
    }

    public void stopClient() {
        LogUtil.i(TAG, "stopClient");
        AmiClientConnection.getInstance().stopClient();
        // The role is left set here; destorySDK is what clears it.
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.Nil);
        ExDispatcher.dispatchMessage(ExMessage.C_STOP_CLIENT);
    }

    /** 只结束 session 这次换机；已开始新的换机时不做任何事 */
    public void stopClient(int session) {
        // Example: a stop tagged with session 3 that arrives after session 4 began is only logged,
        // so it cannot end the newer exchange.
        if (session == AmiEnv.getSession()) {
            stopClient();
        } else {
            LogUtil.i(TAG, "stopClient ignored, old session " + session);
        }
    }

    @Override
    public void onScanResult(List<AmiHostInfo> hostInfoList) {
        ClientConnectModel model = ModelManager.getClientConnectModel();
        // Results that arrive after a host was chosen (status CONNECT_REQUESTING or later) are
        // dropped, so the list the user picked from is not replaced.
        if (model.getConnectStatus() != ClientConnectStatus.SCANNING) {
            return;
        }
        model.setScanHostInfoList(hostInfoList);
        ExDispatcher.dispatchMessage(ExMessage.C_SCAN_SUCCESS);
    }

    @Override
    public void onScanFailed(AmiError.ScanError error) {
        ClientConnectModel model = ModelManager.getClientConnectModel();
        model.setScanError(error);
        model.setConnectStatus(ClientConnectStatus.SCAN_FAILED);
        ExDispatcher.dispatchMessage(ExMessage.C_SCAN_FAILED);
    }

    @Override
    public void onScanTimeout() {
        // 一直扫描不到：提示打开位置信息（扫描结果需要它）
        ClientConnectModel model = ModelManager.getClientConnectModel();
        // C_SCAN_SETTING is sent only while still scanning with no host listed. A timeout after a
        // connect request, or with hosts on screen, does nothing.
        if (model.getConnectStatus() == ClientConnectStatus.SCANNING && model.getScanHostInfoList().isEmpty()) {
            ExDispatcher.dispatchMessage(ExMessage.C_SCAN_SETTING);
        }
    }

    @Override
    public void onNetWorkConnectSuccess(AmiUserInfo hostInfo) {
        LogUtil.i(TAG, "已连上旧手机热点 " + hostInfo);
    }

    @Override
    public void onSwapInfoResult(AmiUserInfo remote, AmiError.ConnectError error) {
        ClientConnectModel model = ModelManager.getClientConnectModel();
        // The remote info is stored even when there is no error. Only a failure changes the status
        // here; success waits for onRemoteConnectResult.
        model.setRemoteUserInfo(remote);
        if (error != null) {
            model.setConnectError(error);
            model.setConnectStatus(ClientConnectStatus.CONNECT_FAILED);
            ExDispatcher.dispatchMessage(ExMessage.CS_CONNECT_FAILED);
        }
    }

    @Override
    public void onRemoteConnectResult(AmiUserInfo remote, AmiError.ConnectError error) {
        ClientConnectModel model = ModelManager.getClientConnectModel();
        // A null remote keeps the info stored earlier, for example by onSwapInfoResult.
        if (remote != null) {
            model.setRemoteUserInfo(remote);
        }
        if (error == null) {
            model.setConnectError(null);
            model.setConnectStatus(ClientConnectStatus.CONNECTED);
            DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.ClientConnected);
            ExDispatcher.dispatchMessage(ExMessage.CS_CONNECT_SUCCESS);
        } else {
            model.setConnectError(error);
            model.setConnectStatus(ClientConnectStatus.CONNECT_FAILED);
            ExDispatcher.dispatchMessage(ExMessage.CS_CONNECT_FAILED);
        }
    }

    /** 本机私密空间信息，旧手机据此决定能否发私密数据 */
    @Override
    public PrivateDataInfo getLocalPrivateDataInfo() {
        // Built fresh on each call from the device's current private-space state.
        PrivateDataInfo info = new PrivateDataInfo();
        info.setEncryptionspaceEnabled(PrivateSpaceUtil.isEncryptionspaceEnabled());
        info.setHwEncSupport(PrivateSpaceUtil.isHwEncSupport());
        return info;
    }

    @Override
    public void onRemoteDataInfo(PrivateDataInfo remote) {
    }
}
