/*
 * Runs the send side from start to finish. The app hosts on a free loopback port, and a
 * ScriptedPeer joins and is accepted. A document package is sent through SendManager while
 * SendDataActivity shows the result. Closing the peer must then raise the heartbeat break dialog,
 * and the continue button must start DataPickerActivity. The port and host address go in through
 * system properties, which are set before Phone, the peer and the host are created. tearDown stops
 * the host, drops its hotspot receiver and closes both ends.
 */
package com.obtatec.dataghost.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.ui.DataPickerActivity;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.exchange.mgr.SendManager;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.SendDataActivity;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.sdk.AmiHostConnection;
import com.obtatec.dataghost.sdk.host.ScriptedPeer;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The old phone's send screen with a scripted new phone: the data crosses, the heartbeat then watches the link,
 * a break shows its dialog, and "continue" goes back to the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SendScreenTest {
    private static final String HOST_IP = "127.0.0.2";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Phone phone;
    private ScriptedPeer newPhone;

    @After
    public void tearDown() throws Exception {
        // The host is stopped and its receiver unregistered before either end is closed, so the
        // next test starts with no host running.
        AmiHostConnection.getInstance().stopHost();
        AmiHostConnection.getInstance().unRegistHostApReceiver();
        phone.close();
        newPhone.close();
        System.clearProperty("ami.port");
    }

    @Test
    public void sentThenHeartbeatBreakShowsItsDialogAndContinueOpensThePicker() throws Exception {
        // Binding port 0 lets the system choose a free port; the socket is closed again at once so
        // the host can bind that port itself.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        System.setProperty("ami.port", String.valueOf(port));
        System.setProperty("ami.hostIp", HOST_IP); // as the build sets it
        phone = new Phone();
        newPhone = new ScriptedPeer("127.0.0.1", port, tmp.newFolder());
        HostConnectManager.getInstance().init(SDKConfig.SdkType.AMI);
        HostConnectManager.getInstance().startHost();
        // The peer's swap request goes out only after the host reports that it waits for a
        // connection.
        phone.await(ExMessage.S_CONNCECT_WAIT, 30);
        newPhone.request(HOST_IP, "REQUEST_SWAP_INFO", newPhone.userInfo("NewPhone", 1, 1), null);
        phone.await(ExMessage.S_CONNCECT_ASSURE, 10);
        // Accepts the first pending remote user, which is the single one announced by the swap
        // request just above.
        HostConnectManager.getInstance().acceptClient(ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().get(0));
        // After acceptance, the first request the peer receives from the host must be the connect
        // result.
        assertEquals("REQUEST_CONNECT_RESULT", phone.poll(newPhone.requests, 10).path("protocol").asText());

        // what the picker's send does: a package for the sender, then the send screen
        byte[] bytes = new byte[250000];
        // A fixed seed makes the 250000 bytes the same on every run.
        new java.util.Random(5).nextBytes(bytes);
        File doc = tmp.newFile("plan.txt");
        Files.write(doc.toPath(), bytes);
        final TransportPackage pkg = new TransportPackage(DataType.DOC);
        pkg.addTransportItem(new FileTransportItem(doc.getPath(), DataType.DOC));
        // The send model is cleared so that the screen and the send start from no earlier state.
        ModelManager.clearSendModel();
        // The send runs on its own SessionThread, so the test thread can build the send screen and
        // wait for messages meanwhile.
        new SessionThread() {
            @Override
            public void run() {
                SendManager.getInstance().startSend(Collections.singletonList(pkg));
            }
        }.start();
        SendDataActivity send = Robolectric.buildActivity(SendDataActivity.class).setup().get();
        // The status text is only checked once the phone has seen SEND_DATA_SUCCESS.
        phone.await(ExMessage.SEND_DATA_SUCCESS, 30);
        assertEquals(send.getString(R.string.data_send_success), ExchangeLoopbackTest.text(send, R.id.phone_status_tv));
        JsonNode data;
        // Other requests may come before the data transfer, so requests are polled until one with
        // the REQUEST_TRANSPORT_DATA protocol is found.
        do {
            data = phone.poll(newPhone.requests, 10);
        } while (!"REQUEST_TRANSPORT_DATA".equals(data.path("protocol").asText()));
        // The peer stores the received document under the name 0_0 in its folder; its length must
        // match all 250000 bytes written.
        assertEquals(bytes.length, new File(newPhone.folder, "0_0").length());

        // the new phone goes away: the heartbeat notices
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        newPhone.close();
        // This wait is longer than the others, since the break is only found by the heartbeat
        // after the peer has gone.
        phone.await(ExMessage.HEARTBEAT_CONNECT_BREAK, 60);
        AlertDialog broken = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, broken);
        assertEquals(send.getString(R.string.connect_break), shadowOf(broken).getMessage().toString());

        // The continue button must be visible after the break; clicking it must start
        // DataPickerActivity.
        View continueBt = send.findViewById(R.id.continue_bt);
        assertEquals(View.VISIBLE, continueBt.getVisibility());
        continueBt.performClick();
        assertEquals(DataPickerActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
    }
}
