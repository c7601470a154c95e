/*
 * Drives the host and client connect managers straight through their SDK callback methods and
 * checks the status, error fields and exchange messages each call leaves behind, with no sockets
 * or screens involved. Every test starts from cleared host and client models and a listener
 * registered for every ExMessage value, which appends each dispatched message to one list so a
 * test can compare the exact sequence. The managers and the global status are singletons, so
 * teardown removes the listener and puts the status back to Nil before the next test.
 */
package com.obtatec.dataghost.exchange;

import static org.junit.Assert.assertEquals;


import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager.DataGhostStatus;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.model.ClientConnectModel;
import com.obtatec.dataghost.exchange.model.ClientConnectStatus;
import com.obtatec.dataghost.exchange.model.HostConnectModel;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Error paths of the connect status machines of both sides, driven through the SDK's callbacks as the SDK calls
 * them: model first, then the message each screen waits for.
 */
@RunWith(RobolectricTestRunner.class)
public class HostClientStatusTest {
    /**
     * Synchronized so that appends made on whichever thread dispatches a message and the test's
     * final comparison see one consistent list.
     */
    private final List<IMessage> messages = Collections.synchronizedList(new ArrayList<IMessage>());
    /**
     * Only the message itself is recorded and its data is dropped, so the assertions compare which
     * messages came and in what order, never their payloads.
     */
    private final MessageListener listener = new MessageListener() {
        @Override
        public void onMessage(IMessage message, Object data) {
            messages.add(message);
        }
    };

    @Before
    public void setUp() {
        // Gives the SDK environment Robolectric's application as its context before any manager is
        // called.
        AmiEnv.setContext(RuntimeEnvironment.getApplication());
        // The models are shared through ModelManager, so clearing both keeps one test's status and
        // error fields out of the next test's assertions.
        ModelManager.clearHostConnectModel();
        ModelManager.clearClientConnectModel();
        // Registering for every ExMessage value means the list holds every exchange message sent,
        // so the equality checks also prove that nothing extra was dispatched.
        RegisterManager.getInstance().registerListeners(Arrays.asList(ExMessage.values()), listener);
    }

    @After
    public void tearDown() {
        RegisterManager.getInstance().removeListeners(Arrays.asList(ExMessage.values()), listener);
        // stopClientOfAnOldSessionIsIgnored sets the global status, so it is reset here for
        // whichever test runs next.
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatus.Nil);
    }

    /**
     * Sets only name, IP and port; every other field keeps AmiUserInfo's defaults.
     */
    private static AmiUserInfo phone(String name, int port) {
        AmiUserInfo info = new AmiUserInfo();
        info.setName(name);
        info.setIp("127.0.0.1");
        info.setPort(port);
        return info;
    }

    @Test
    public void hostVersionConflictAndApFailureCarryTheirErrors() {
        HostConnectManager host = HostConnectManager.getInstance();
        // A connect request that already carries an error is expected to fail the connection at
        // once and keep that error in the model.
        host.onConnectRequest(phone("new", 1), AmiError.ConnectError.Version_Conflict_High);
        HostConnectModel model = ModelManager.getHostConnectModel();
        assertEquals(HostConnectStatus.CONNECT_FAILED, model.getConnectStatus());
        assertEquals(AmiError.ConnectError.Version_Conflict_High, model.getConnectError());
        // The AP failure that follows replaces the status with AP_CREATE_FAILED, while the lost-AP
        // error goes into the model's separate AP error field.
        host.onApCreateFailed(AmiError.APError.Ap_Losted);
        assertEquals(HostConnectStatus.AP_CREATE_FAILED, model.getConnectStatus());
        assertEquals(AmiError.APError.Ap_Losted, model.getApError());
        // Exactly two messages, the connect failure first and then the AP failure, matching the
        // order of the two callbacks.
        assertEquals(Arrays.asList(ExMessage.CS_CONNECT_FAILED, ExMessage.S_AP_CREATE_FAILED), messages);
    }

    @Test
    public void hostSeesTheClientAbandon() {
        HostConnectManager host = HostConnectManager.getInstance();
        host.onApCreateSuccess("Ami换机_old");
        AmiUserInfo remote = phone("new", 1);
        // A null error means the request itself is fine, so the failure checked below can only
        // come from the remote's own result.
        host.onConnectRequest(remote, null);
        // The remote reports that its user abandoned, which is expected to end the host in
        // CONNECT_FAILED with that error.
        host.onRemoteConnectResult(remote, AmiError.ConnectError.Client_User_Abandoned);
        HostConnectModel model = ModelManager.getHostConnectModel();
        assertEquals(HostConnectStatus.CONNECT_FAILED, model.getConnectStatus());
        assertEquals(AmiError.ConnectError.Client_User_Abandoned, model.getConnectError());
    }

    @Test
    public void clientScanErrorsAndVersionConflict() {
        ClientConnectManager client = ClientConnectManager.getInstance();
        ClientConnectModel model = ModelManager.getClientConnectModel();
        // Forced to SCANNING so the timeout has a running scan to end; the expected messages show
        // it dispatching C_SCAN_SETTING, and the scan failure after it is what sets SCAN_FAILED.
        model.setConnectStatus(ClientConnectStatus.SCANNING);
        client.onScanTimeout();
        client.onScanFailed(AmiError.ScanError.Wifi_Closed);
        assertEquals(ClientConnectStatus.SCAN_FAILED, model.getConnectStatus());
        assertEquals(AmiError.ScanError.Wifi_Closed, model.getScanError());
        // The swap reply carries a low-version conflict, which the client is expected to record as
        // a connect failure.
        client.onSwapInfoResult(phone("old", 1), AmiError.ConnectError.Version_Conflict_Low);
        assertEquals(ClientConnectStatus.CONNECT_FAILED, model.getConnectStatus());
        assertEquals(AmiError.ConnectError.Version_Conflict_Low, model.getConnectError());
        assertEquals(Arrays.asList(ExMessage.C_SCAN_SETTING, ExMessage.C_SCAN_FAILED, ExMessage.CS_CONNECT_FAILED),
                messages);
    }

    /** Work of an old exchange's thread does not stop the current one. */
    @Test
    public void stopClientOfAnOldSessionIsIgnored() {
        // With session 5 current, stopClient(4) comes from an older session and must leave
        // ClientConnected alone and send nothing; stopClient(5) matches, so the status drops to
        // Nil and exactly one C_STOP_CLIENT is sent.
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatus.ClientConnected);
        AmiEnv.setSession(5);
        ClientConnectManager.getInstance().stopClient(4);
        assertEquals(DataGhostStatus.ClientConnected, DataGhostStatusManager.getInstance().getDataGhostStatus());
        ClientConnectManager.getInstance().stopClient(5);
        assertEquals(DataGhostStatus.Nil, DataGhostStatusManager.getInstance().getDataGhostStatus());
        assertEquals(Collections.singletonList(ExMessage.C_STOP_CLIENT), messages);
    }
}
