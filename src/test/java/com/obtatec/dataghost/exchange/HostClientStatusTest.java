package com.obtatec.dataghost.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import com.obtatec.dataghost.sdk.vo.connect.AmiHostInfo;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The connect status machines of both sides, driven through the SDK's callbacks as the SDK calls them:
 * model first, then the message each screen waits for.
 */
@RunWith(RobolectricTestRunner.class)
public class HostClientStatusTest {
    private final List<IMessage> messages = Collections.synchronizedList(new ArrayList<IMessage>());
    private final MessageListener listener = new MessageListener() {
        @Override
        public void onMessage(IMessage message, Object data) {
            messages.add(message);
        }
    };

    @Before
    public void setUp() {
        AmiEnv.setContext(RuntimeEnvironment.getApplication());
        ModelManager.clearHostConnectModel();
        ModelManager.clearClientConnectModel();
        RegisterManager.getInstance().registerListeners(Arrays.asList(ExMessage.values()), listener);
    }

    @After
    public void tearDown() {
        RegisterManager.getInstance().removeListeners(Arrays.asList(ExMessage.values()), listener);
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatus.Nil);
    }

    private static AmiUserInfo phone(String name, int port) {
        AmiUserInfo info = new AmiUserInfo();
        info.setName(name);
        info.setIp("127.0.0.1");
        info.setPort(port);
        return info;
    }

    @Test
    public void hostWaitsAndPromptsWhenNobodyComes() {
        HostConnectManager host = HostConnectManager.getInstance();
        host.onApCreateSuccess("Ami换机_old");
        HostConnectModel model = ModelManager.getHostConnectModel();
        assertEquals(HostConnectStatus.CONNECT_WAITING, model.getConnectStatus());
        assertEquals("Ami换机_old", model.getApName());
        assertEquals(Arrays.asList(ExMessage.S_AP_CREATE_SUCCESS, ExMessage.S_CONNCECT_WAIT), messages);
        shadowOf(Looper.getMainLooper()).idleFor(121, TimeUnit.SECONDS);
        assertEquals(ExMessage.S_CONNCECT_WAIT_TIMEOUT, messages.get(messages.size() - 1));
    }

    @Test
    public void hostVersionConflictAndApFailureCarryTheirErrors() {
        HostConnectManager host = HostConnectManager.getInstance();
        host.onConnectRequest(phone("new", 1), AmiError.ConnectError.Version_Conflict_High);
        HostConnectModel model = ModelManager.getHostConnectModel();
        assertEquals(HostConnectStatus.CONNECT_FAILED, model.getConnectStatus());
        assertEquals(AmiError.ConnectError.Version_Conflict_High, model.getConnectError());
        host.onApCreateFailed(AmiError.APError.Ap_Losted);
        assertEquals(HostConnectStatus.AP_CREATE_FAILED, model.getConnectStatus());
        assertEquals(AmiError.APError.Ap_Losted, model.getApError());
        assertEquals(Arrays.asList(ExMessage.CS_CONNECT_FAILED, ExMessage.S_AP_CREATE_FAILED), messages);
    }

    /** A request after one phone was accepted is refused as occupied, and the refusal reaches that phone. */
    @Test
    public void hostAcceptsOneAndRefusesLaterPhonesAsOccupied() throws Exception {
        HostConnectManager host = HostConnectManager.getInstance();
        host.onApCreateSuccess("Ami换机_old");
        ServerSocket peer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        peer.setSoTimeout(10000);
        AmiUserInfo first = phone("first", peer.getLocalPort());
        host.onConnectRequest(first, null);
        HostConnectModel model = ModelManager.getHostConnectModel();
        assertEquals(HostConnectStatus.CONNECT_ASSURING, model.getConnectStatus());
        assertEquals(Collections.singletonList(first), model.getPendingRemoteUserInfoList());

        host.acceptClient(first);
        assertTrue(readRequest(peer).contains("REQUEST_CONNECT_RESULT"));
        assertEquals(HostConnectStatus.CONNECTED, model.getConnectStatus());
        assertEquals(DataGhostStatus.HostConnected, DataGhostStatusManager.getInstance().getDataGhostStatus());

        host.onConnectRequest(phone("second", peer.getLocalPort()), null);
        assertTrue(readRequest(peer).contains("Host_AP_Ocuppied"));
        assertEquals(HostConnectStatus.CONNECTED, model.getConnectStatus());
        assertEquals(first, model.getRemoteUserInfo());
        peer.close();
    }

    /** Reads one length-prefixed request as a peer's server would and answers it with code 0. */
    private static String readRequest(ServerSocket server) throws Exception {
        Socket socket = server.accept();
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            byte[] reply = "{\"code\":0,\"body\":{}}".getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(reply.length);
            out.write(reply);
            out.flush();
            return new String(bytes, StandardCharsets.UTF_8);
        } finally {
            socket.close();
        }
    }

    @Test
    public void hostSeesTheClientAbandon() {
        HostConnectManager host = HostConnectManager.getInstance();
        host.onApCreateSuccess("Ami换机_old");
        AmiUserInfo remote = phone("new", 1);
        host.onConnectRequest(remote, null);
        host.onRemoteConnectResult(remote, AmiError.ConnectError.Client_User_Abandoned);
        HostConnectModel model = ModelManager.getHostConnectModel();
        assertEquals(HostConnectStatus.CONNECT_FAILED, model.getConnectStatus());
        assertEquals(AmiError.ConnectError.Client_User_Abandoned, model.getConnectError());
    }

    @Test
    public void clientScanThenRefusalOrAcceptance() {
        ClientConnectManager client = ClientConnectManager.getInstance();
        ClientConnectModel model = ModelManager.getClientConnectModel();
        model.setConnectStatus(ClientConnectStatus.SCANNING);
        AmiHostInfo found = new AmiHostInfo("Ami换机_old", "old", "00:11", -40);
        client.onScanResult(Collections.singletonList(found));
        assertEquals(Collections.singletonList(found), model.getScanHostInfoList());

        model.setHostInfo(found);
        model.setConnectStatus(ClientConnectStatus.CONNECT_REQUESTING);
        AmiUserInfo host = phone("old", 1);
        client.onSwapInfoResult(host, null);
        assertEquals(ClientConnectStatus.CONNECT_REQUESTING, model.getConnectStatus());
        client.onRemoteConnectResult(host, AmiError.ConnectError.Host_User_Refuse);
        assertEquals(ClientConnectStatus.CONNECT_FAILED, model.getConnectStatus());
        assertEquals(AmiError.ConnectError.Host_User_Refuse, model.getConnectError());

        client.onRemoteConnectResult(host, null);
        assertEquals(ClientConnectStatus.CONNECTED, model.getConnectStatus());
        assertNull(model.getConnectError());
        assertEquals(DataGhostStatus.ClientConnected, DataGhostStatusManager.getInstance().getDataGhostStatus());
        assertEquals(Arrays.asList(ExMessage.C_SCAN_SUCCESS, ExMessage.CS_CONNECT_FAILED, ExMessage.CS_CONNECT_SUCCESS),
                messages);
    }

    @Test
    public void clientScanErrorsAndVersionConflict() {
        ClientConnectManager client = ClientConnectManager.getInstance();
        ClientConnectModel model = ModelManager.getClientConnectModel();
        model.setConnectStatus(ClientConnectStatus.SCANNING);
        client.onScanTimeout();
        client.onScanFailed(AmiError.ScanError.Wifi_Closed);
        assertEquals(ClientConnectStatus.SCAN_FAILED, model.getConnectStatus());
        assertEquals(AmiError.ScanError.Wifi_Closed, model.getScanError());
        client.onSwapInfoResult(phone("old", 1), AmiError.ConnectError.Version_Conflict_Low);
        assertEquals(ClientConnectStatus.CONNECT_FAILED, model.getConnectStatus());
        assertEquals(AmiError.ConnectError.Version_Conflict_Low, model.getConnectError());
        assertEquals(Arrays.asList(ExMessage.C_SCAN_SETTING, ExMessage.C_SCAN_FAILED, ExMessage.CS_CONNECT_FAILED),
                messages);
    }

    /** Work of an old exchange's thread does not stop the current one. */
    @Test
    public void stopClientOfAnOldSessionIsIgnored() {
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatus.ClientConnected);
        AmiEnv.setSession(5);
        ClientConnectManager.getInstance().stopClient(4);
        assertEquals(DataGhostStatus.ClientConnected, DataGhostStatusManager.getInstance().getDataGhostStatus());
        ClientConnectManager.getInstance().stopClient(5);
        assertEquals(DataGhostStatus.Nil, DataGhostStatusManager.getInstance().getDataGhostStatus());
        assertEquals(Collections.singletonList(ExMessage.C_STOP_CLIENT), messages);
    }
}
