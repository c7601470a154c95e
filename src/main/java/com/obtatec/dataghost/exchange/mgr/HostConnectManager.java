/*
 * Drives the host side of a connection: it opens a hotspot, waits for client phones, accepts or
 * refuses them, and closes. Each SDK callback updates HostConnectModel before dispatching an
 * ExMessage. A main-looper Handler posts the wait timeout once the hotspot is ready. The timeout
 * is removed on a connect request, an accept, a stop or a hotspot close. Protocol sends run on
 * SessionThread, while status changes and messages happen on the calling thread. The status runs
 * AP_CREATING, AP_CREATE_SUCCESS, CONNECT_WAITING, CONNECT_ASSURING and then CONNECTED, with
 * AP_CREATE_FAILED, CONNECT_FAILED and AP_CLOSED as the other outcomes.
 */
package com.obtatec.dataghost.exchange.mgr;

import android.os.Handler;
import android.os.Looper;

import com.obtatec.dataghost.exchange.model.ApCloseStatus;
import com.obtatec.dataghost.exchange.model.HostConnectModel;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.sdk.AmiHostConnection;
import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.callback.IDataInfoListener;
import com.obtatec.dataghost.sdk.callback.IHostConnectListener;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.connect.PrivateDataInfo;
import com.obtatec.dataghost.util.LogUtil;

/**
 * 主机（旧手机，或接收苹果数据的手机）连接管理：先更新 HostConnectModel，再派发页面等待的消息
 */
public class HostConnectManager implements IHostConnectListener, IDataInfoListener {
    private static final String TAG = "HostConnectManager";
    /** 无人连接时提示的等待时长，可由系统属性 ami.waitTimeout 改 */
    private static final long WAIT_TIMEOUT = Long.getLong("ami.waitTimeout", 120000L);
    private static HostConnectManager instance = new HostConnectManager();
    /**
     * Bound to the main looper, so the timeout always runs on the UI thread whatever thread posted
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mWaitTimeout = new Runnable() {
        @Override
        public void run() {
            // The status is checked again when the timeout fires, so it does nothing once a client
            // has asked to connect or the host has left the waiting state.
            if (ModelManager.getHostConnectModel().getConnectStatus() == HostConnectStatus.CONNECT_WAITING) {
                ExDispatcher.dispatchMessage(ExMessage.S_CONNCECT_WAIT_TIMEOUT);
            }
        }
    };

    public static HostConnectManager getInstance() {
        return instance;
    }

    /** 选择 SDK 类型（安卓或苹果对端），客户端启动前也会调用 */
    public void init(SDKConfig.SdkType sdkType) {
        // Any value other than IOS, including null, selects Ami.
        AmiEnv.setDataGhostRole(sdkType == SDKConfig.SdkType.IOS ? AmiEnv.DataGhostRole.Ios : AmiEnv.DataGhostRole.Ami);
    }

    public void startHost() {
        LogUtil.i(TAG, "startHost");
        // Set first so ReceiveManager.getRemoteUserInfo reads the host model for this session.
        AmiEnv.setAmiRole(AmiEnv.AmiRole.Host);
        // The receive model is cleared too, because the host also receives when the peer is an
        // iPhone.
        ModelManager.clearHostConnectModel();
        ModelManager.clearSendModel();
        ModelManager.clearReceiveModel();
        AmiListenerRegister.getInstance().setHostConnectListener(this);
        AmiListenerRegister.getInstance().setDataInfoListener(this);
        ReceiveManager.getInstance().register();
        // The status is set before hotspot creation begins, so a relaunch during creation opens
        // the waiting screen.
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.HostWaiting);
        ExDispatcher.dispatchMessage(ExMessage.S_START_HOST);
        ModelManager.getHostConnectModel().setConnectStatus(HostConnectStatus.AP_CREATING);
        ExDispatcher.dispatchMessage(ExMessage.S_AP_CREATE_BEGIN);
        AmiHostConnection.getInstance().startHost();
    }

    /** 热点丢失后重试 */
    public void recreateAP() {
        LogUtil.i(TAG, "recreateAP");
        ModelManager.getHostConnectModel().setConnectStatus(HostConnectStatus.AP_CREATING);
        ExDispatcher.dispatchMessage(ExMessage.S_AP_CREATE_BEGIN);
        AmiHostConnection.getInstance().recreateAP();
    }

    /** 关闭主机：通知已连接的新手机，关热点和服务，状态回到空闲 */
    public void stopHost() {
        LogUtil.i(TAG, "stopHost");
        mHandler.removeCallbacks(mWaitTimeout);
        final HostConnectModel model = ModelManager.getHostConnectModel();
        // Marked as a normal close before the SDK closes the hotspot; onApClosed only overwrites
        // it when the close is abnormal.
        model.setApStatus(ApCloseStatus.NORMAL_CLOSED);
        // Captured now because the thread runs later, when onApClosed or clearHostInfo may already
        // have changed the model.
        final AmiUserInfo remote = model.getRemoteUserInfo();
        final boolean connected = model.getConnectStatus() == HostConnectStatus.CONNECTED;
        new SessionThread() {
            @Override
            public void run() {
                // Only an accepted client is told of the cancel. The SDK stop runs after the send
                // on the same thread, so the message goes out before the hotspot closes.
                if (connected && remote != null) {
                    ProtocolExecutor.sendConnectResult(remote, AmiError.ConnectError.Either_User_Cancel);
                }
                AmiHostConnection.getInstance().stopHost();
            }
        }.start();
        // The status and message change right away, without waiting for the thread above.
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.Nil);
        ExDispatcher.dispatchMessage(ExMessage.S_STOP_HOST);
    }

    /** 页面处理完热点关闭后清除对方信息，状态保持 AP_CLEARED */
    public void clearHostInfo() {
        HostConnectModel model = ModelManager.getHostConnectModel();
        model.setRemoteUserInfo(null);
        // The connect status is left as it is; only the peer data and errors are reset.
        model.getPendingRemoteUserInfoList().clear();
        model.setConnectError(null);
        model.setApError(null);
        model.setRemotePrivateDataInfo(null);
        ExDispatcher.dispatchMessage(ExMessage.S_AP_CLEARED);
    }

    /** 用户同意这部新手机连接 */
    public void acceptClient(final AmiUserInfo userInfo) {
        LogUtil.i(TAG, "acceptClient " + userInfo);
        mHandler.removeCallbacks(mWaitTimeout);
        HostConnectModel model = ModelManager.getHostConnectModel();
        model.setRemoteUserInfo(userInfo);
        model.setConnectError(null);
        model.setConnectStatus(HostConnectStatus.CONNECTED);
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.HostConnected);
        ProtocolType.setRemoteUserInfo(userInfo); // the screens' version check reads it on CS_CONNECT_SUCCESS
        new SessionThread() {
            @Override
            public void run() {
                ProtocolExecutor.sendConnectResult(userInfo, null);
            }
        }.start();
        // Dispatched on the caller's thread, so pages may react before the result has reached the
        // client.
        ExDispatcher.dispatchMessage(ExMessage.CS_CONNECT_SUCCESS);
    }

    /** 拒绝一部新手机（用户拒绝或已被占用）；等待列表由页面自己整理 */
    public void refuseClient(final AmiUserInfo userInfo, final AmiError.ConnectError error) {
        LogUtil.i(TAG, "refuseClient " + userInfo + " " + error);
        new SessionThread() {
            @Override
            public void run() {
                ProtocolExecutor.sendConnectResult(userInfo, error);
            }
        }.start();
    }

    @Override
    public void onApCreateSuccess(String apName) {
        HostConnectModel model = ModelManager.getHostConnectModel();
        model.setApName(apName);
        model.setApError(null);
        model.setConnectStatus(HostConnectStatus.AP_CREATE_SUCCESS);
        ExDispatcher.dispatchMessage(ExMessage.S_AP_CREATE_SUCCESS);
        // Passes through AP_CREATE_SUCCESS so listeners for both messages run, and ends in
        // CONNECT_WAITING. Removing before posting keeps at most one timeout pending.
        model.setConnectStatus(HostConnectStatus.CONNECT_WAITING);
        ExDispatcher.dispatchMessage(ExMessage.S_CONNCECT_WAIT);
        mHandler.removeCallbacks(mWaitTimeout);
        mHandler.postDelayed(mWaitTimeout, WAIT_TIMEOUT);
    }

    @Override
    public void onApCreateFailed(AmiError.APError error) {
        HostConnectModel model = ModelManager.getHostConnectModel();
        model.setApError(error);
        model.setConnectStatus(HostConnectStatus.AP_CREATE_FAILED);
        ExDispatcher.dispatchMessage(ExMessage.S_AP_CREATE_FAILED);
    }

    @Override
    public void onApClosed(boolean isNormalClosed) {
        mHandler.removeCallbacks(mWaitTimeout);
        HostConnectModel model = ModelManager.getHostConnectModel();
        HostConnectStatus status = model.getConnectStatus();
        // Example: an unexpected close while CONNECT_ASSURING clears the pending phones and
        // reports Ap_Losted. The status becomes AP_CREATE_FAILED and the global status is left
        // unchanged.
        if (!isNormalClosed && (status == HostConnectStatus.CONNECT_WAITING || status == HostConnectStatus.CONNECT_ASSURING)) {
            // 等待连接时热点丢失：提示重试（recreateAP）
            model.getPendingRemoteUserInfoList().clear();
            onApCreateFailed(AmiError.APError.Ap_Losted);
            return;
        }
        // A normal close keeps the NORMAL_CLOSED mark set by stopHost.
        if (!isNormalClosed) {
            model.setApStatus(ApCloseStatus.ABNORMAL_CLOSED);
        }
        model.setConnectStatus(HostConnectStatus.AP_CLOSED);
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.Nil);
        ExDispatcher.dispatchMessage(ExMessage.S_AP_CLOSED);
    }

    @Override
    public void onConnectRequest(final AmiUserInfo remote, AmiError.ConnectError error) {
        HostConnectModel model = ModelManager.getHostConnectModel();
        if (error != null) {
            // 版本冲突
            model.setRemoteUserInfo(remote);
            model.setConnectError(error);
            model.setConnectStatus(HostConnectStatus.CONNECT_FAILED);
            ExDispatcher.dispatchMessage(ExMessage.CS_CONNECT_FAILED);
            return;
        }
        // A second phone while one is connected is refused with Host_AP_Ocuppied, and the model is
        // left unchanged.
        if (model.getConnectStatus() == HostConnectStatus.CONNECTED) {
            refuseClient(remote, AmiError.ConnectError.Host_AP_Ocuppied);
            return;
        }
        mHandler.removeCallbacks(mWaitTimeout);
        // The same phone asking twice is added twice; sorting out the list is left to the page.
        model.getPendingRemoteUserInfoList().add(remote);
        model.setConnectStatus(HostConnectStatus.CONNECT_ASSURING);
        ExDispatcher.dispatchMessage(ExMessage.S_CONNCECT_ASSURE);
    }

    @Override
    public void onRemoteConnectResult(AmiUserInfo remote, AmiError.ConnectError error) {
        HostConnectModel model = ModelManager.getHostConnectModel();
        // Success reports are ignored here; the host sets its own success in acceptClient.
        if (error == null) {
            return;
        }
        // A failure is ignored when no phone is known, neither accepted nor pending.
        if (model.getRemoteUserInfo() == null && model.getPendingRemoteUserInfoList().isEmpty()) {
            return;
        }
        model.setConnectError(error);
        model.setConnectStatus(HostConnectStatus.CONNECT_FAILED);
        // Keeps Nil if the host was already stopped. Otherwise it returns to HostWaiting, so a
        // relaunch opens the waiting screen.
        if (DataGhostStatusManager.getInstance().getDataGhostStatus() != DataGhostStatusManager.DataGhostStatus.Nil) {
            DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.HostWaiting);
        }
        ExDispatcher.dispatchMessage(ExMessage.CS_CONNECT_FAILED);
    }

    @Override
    public PrivateDataInfo getLocalPrivateDataInfo() {
        return null;
    }

    /** 新手机的私密空间信息，选数据时用 */
    @Override
    public void onRemoteDataInfo(PrivateDataInfo remote) {
        ModelManager.getHostConnectModel().setRemotePrivateDataInfo(remote);
    }
}
