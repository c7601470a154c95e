package com.obtatec.dataghost.sdk;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.callback.IDataInfoListener;
import com.obtatec.dataghost.sdk.callback.IHeartbeatListener;
import com.obtatec.dataghost.sdk.callback.INotifyListener;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.exception.AmiTransportException;
import com.obtatec.dataghost.sdk.heartbeat.HeartbeatTask;
import com.obtatec.dataghost.sdk.host.ScriptedPeer;
import com.obtatec.dataghost.sdk.mgr.AmiModelManager;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.sdk.protocol.notify.NotifyType;
import com.obtatec.dataghost.sdk.vo.connect.PrivateDataInfo;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app as host (old phone, or the Android phone receiving from an iPhone) against a scripted peer on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostSideTest {
    private static final String HOST_IP = "127.0.0.2";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final SdkRecorder rec = new SdkRecorder();
    private ScriptedPeer peer;

    @Before
    public void setUp() throws Exception {
        int port = SdkRecorder.freePort();
        System.setProperty("ami.port", String.valueOf(port));
        System.setProperty("ami.hostIp", HOST_IP); // as the build sets it
        AmiEnv.setContext(RuntimeEnvironment.getApplication());
        rec.register();
        peer = new ScriptedPeer("127.0.0.1", port, tmp.newFolder("peer"));
    }

    @After
    public void tearDown() throws Exception {
        AmiHostConnection.getInstance().stopHost();
        // Runs main-looper tasks due within the next 1.1 s after stopHost and before the peer is
        // closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        peer.close();
        System.clearProperty("ami.port");
    }

    /** Hotspot up and server listening, then the peer swaps info. */
    private AmiUserInfo hostUpAndPeerRequests(int protocolVersion, int compatibleVersion) throws Exception {
        // The apUp event carries the hotspot SSID, which must start with the Ami prefix. The swap
        // reply must advertise PROTOCOL_VERSION, pinned at 1. The peer's user info is then taken
        // from the request event.
        AmiHostConnection.getInstance().startHost();
        assertTrue(((String) rec.await("apUp")).startsWith("Ami换机_"));
        JsonNode reply = peer.request(HOST_IP, "REQUEST_SWAP_INFO", peer.userInfo("iPhone", protocolVersion, compatibleVersion), null);
        assertEquals(1, ProtocolType.PROTOCOL_VERSION);
        assertEquals(ProtocolType.PROTOCOL_VERSION, reply.path("body").path("userInfo").path("protocolVersion").asInt());
        return (AmiUserInfo) rec.await("request");
    }

    @Test
    public void hostAcceptsPeerAndReceivesItsFiles() throws Exception {
        AmiUserInfo remote = hostUpAndPeerRequests(1, 1);
        assertEquals("iPhone", remote.getName());
        assertEquals("127.0.0.1", remote.getIp());
        assertNull(rec.await("requestError"));

        // Accepting with a null error must reach the peer as REQUEST_CONNECT_RESULT with a null
        // error field. After that, REQUEST_HEARTBEAT counts as supported.
        assertTrue(ProtocolExecutor.sendConnectResult(remote, null));
        JsonNode result = last("REQUEST_CONNECT_RESULT");
        assertTrue(result.path("body").path("error").isNull());
        assertTrue(ProtocolType.isProtocolSupported("REQUEST_HEARTBEAT"));

        // the iPhone's peer app sends two photos as flat items
        byte[] a = bytes(300000), b = bytes(10);
        ObjectNode body = ScriptedPeer.MAPPER.createObjectNode();
        ObjectNode pkg = body.putArray("packages").addObject();
        pkg.putObject("pkg").put("dataType", "IMAGE");
        pkg.putArray("items").addObject().put("id", "1").put("dataType", "IMAGE").put("sendPath", "/DCIM/a.jpg").put("size", a.length);
        pkg.withArray("items").addObject().put("id", "2").put("dataType", "IMAGE").put("sendPath", "/DCIM/b.jpg").put("size", b.length);
        // Holds one state per item of package 0. Each state's receivePath is where the matching
        // file must land.
        JsonNode states = peer.request(HOST_IP, "REQUEST_TRANSPORT_INFO", null, body).path("body").path("packages").path(0);
        // sendFile takes the package index and item index, so (0, 0) is a.jpg and (0, 1) is b.jpg.
        // A code of 0 means the host accepted the data.
        assertEquals(0, peer.sendFile(HOST_IP, 0, 0, write("a.jpg", a)).path("code").asInt());
        assertEquals(0, peer.sendFile(HOST_IP, 0, 1, write("b.jpg", b)).path("code").asInt());
        peer.request(HOST_IP, "REQUEST_TRANSPORT_END", null, null);

        rec.await("received");
        assertArrayEquals(a, Files.readAllBytes(new File(states.path(0).path("receivePath").asText()).toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(states.path(1).path("receivePath").asText()).toPath()));
        // 300000 + 10 = 300010 bytes reported in all.
        assertEquals(a.length + b.length, rec.bytes.get());
        // The received model keeps the IMAGE type and the id "1" given in the flat JSON.
        FileTransportItem item = (FileTransportItem) AmiModelManager.getAmiReceiveModel().getReceivedtransportPackages()
                .get(0).getTransportItemList().get(0);
        assertEquals(DataType.IMAGE, item.getDataType());
        assertEquals("1", item.getID());
    }

    @Test
    public void versionConflictIsSeenFromTheHostsSide() throws Exception {
        // Versions 0/0 are older than the host, giving Version_Conflict_High. Events are then
        // cleared so the next awaits cannot return the first round's events. A peer at 3 whose
        // compatible version is 2 gives Version_Conflict_Low.
        hostUpAndPeerRequests(0, 0);
        assertEquals(AmiError.ConnectError.Version_Conflict_High, rec.await("requestError"));
        rec.events.clear();
        peer.request(HOST_IP, "REQUEST_SWAP_INFO", peer.userInfo("Newer", 3, 2), null);
        rec.await("request");
        assertEquals(AmiError.ConnectError.Version_Conflict_Low, rec.await("requestError"));
    }

    @Test
    public void hostSendsSkippingWhatTheReceiverHasAndResuming() throws Exception {
        AmiUserInfo remote = hostUpAndPeerRequests(1, 1);
        // Sizes are 200000, 5000 and 100000 bytes. The preset reply marks b as existing and
        // reports 40000 bytes of c. The peer stores files as package_item, so 0_2 is given c's
        // first 40000 bytes.
        byte[] a = bytes(200000), b = bytes(5000), c = bytes(100000);
        List<TransportPackage> packages = packages(write("a", a), write("b", b), write("c", c));
        // the receiver already has b, and the first 40000 bytes of c
        ObjectNode states = ScriptedPeer.MAPPER.createObjectNode();
        states.putArray("packages").addArray().addObject().put("receivePath", "/r/a");
        ((com.fasterxml.jackson.databind.node.ArrayNode) states.path("packages").path(0)).addObject().put("existed", true).put("realTransportSize", b.length);
        ((com.fasterxml.jackson.databind.node.ArrayNode) states.path("packages").path(0)).addObject().put("realTransportSize", 40000);
        peer.replies.put("REQUEST_TRANSPORT_INFO", states);
        Files.write(new File(peer.folder, "0_2").toPath(), Arrays.copyOf(c, 40000));

        ProtocolExecutor.sendTransportInfo(remote, packages);
        FileTransportItem first = (FileTransportItem) packages.get(0).getTransportItemList().get(0);
        // sendTransportInfo copies the receivePath from the reply onto the item.
        assertEquals("/r/a", first.getReceivePath());
        ProtocolExecutor.sendTransportData(remote, packages, rec);

        assertArrayEquals(a, Files.readAllBytes(new File(peer.folder, "0_0").toPath()));
        // b is never sent, so 0_1 does not exist. c is finished from offset 40000 and must equal
        // the full array.
        assertFalse(new File(peer.folder, "0_1").exists());
        assertArrayEquals(c, Files.readAllBytes(new File(peer.folder, "0_2").toPath()));
        // Progress counts all 305000 bytes, including the skipped file and the resumed part. The
        // last request must be REQUEST_TRANSPORT_END.
        assertEquals(a.length + b.length + c.length, rec.bytes.get());
        assertEquals("REQUEST_TRANSPORT_END", last(null).path("protocol").asText());
    }

    @Test
    public void sendStopsWithTheReasonTheReceiverGives() throws Exception {
        AmiUserInfo remote = hostUpAndPeerRequests(1, 1);
        List<TransportPackage> packages = packages(write("a", bytes(1000)));
        ProtocolExecutor.sendTransportInfo(remote, packages);
        // The peer cancels before any data is sent. sendTransportData must then throw with the
        // Receive_Cancel reason and write nothing to 0_0.
        peer.request(HOST_IP, "REQUEST_TRANSPORT_CANCEL", null,
                ScriptedPeer.MAPPER.createObjectNode().put("error", "Receive_Cancel"));
        try {
            ProtocolExecutor.sendTransportData(remote, packages, rec);
            fail();
        } catch (AmiTransportException e) {
            assertEquals(AmiError.TransportError.Receive_Cancel, e.getError());
        }
        assertFalse(new File(peer.folder, "0_0").exists());
    }

    @Test
    public void notifyAndPrivateDataInfoCrossBothWays() throws Exception {
        AmiUserInfo remote = hostUpAndPeerRequests(1, 1);
        // The local info sets only hwEncSupport, and the swap must carry that flag to the peer.
        // The peer's reply with encryptionspaceEnabled reaches the listener as got[0].
        final PrivateDataInfo local = new PrivateDataInfo();
        local.setHwEncSupport(true);
        final List<Object> got = new CopyOnWriteArrayList<Object>();
        AmiListenerRegister.getInstance().setDataInfoListener(new IDataInfoListener() {
            public PrivateDataInfo getLocalPrivateDataInfo() { return local; }
            public void onRemoteDataInfo(PrivateDataInfo remoteInfo) { got.add(remoteInfo); }
        });
        AmiListenerRegister.getInstance().setNotifyListener(new INotifyListener() {
            public void onNotify(NotifyType type, boolean arg) { got.add(type + "=" + arg); }
        });
        ObjectNode peerInfo = ScriptedPeer.MAPPER.createObjectNode();
        peerInfo.putObject("privateDataInfo").put("encryptionspaceEnabled", true);
        peer.replies.put("REQUEST_SWAP_DATA_INFO", peerInfo);

        ProtocolExecutor.swapDataInfo(remote, null);
        assertTrue(last("REQUEST_SWAP_DATA_INFO").path("body").path("privateDataInfo").path("hwEncSupport").asBoolean());
        assertTrue(((PrivateDataInfo) got.get(0)).isEncryptionspaceEnabled());

        // An outgoing notify carries its type name. An incoming one arrives as got[1], formatted
        // type=arg. An unknown notifyType is answered with code 1.
        assertTrue(ProtocolExecutor.notify(remote, NotifyType.Receive_Verification));
        assertEquals("Receive_Verification", last("REQUEST_NOTIFY").path("body").path("notifyType").asText());
        peer.request(HOST_IP, "REQUEST_NOTIFY", null,
                ScriptedPeer.MAPPER.createObjectNode().put("notifyType", "Send_Verification_Result").put("arg", true));
        assertEquals("Send_Verification_Result=true", got.get(1));
        // a name the app does not know is refused
        assertEquals(1, peer.request(HOST_IP, "REQUEST_NOTIFY", null,
                ScriptedPeer.MAPPER.createObjectNode().put("notifyType", "upgrade")).path("code").asInt());
    }

    @Test
    public void heartbeatReportsTheBreakOnceThePeerIsGone() throws Exception {
        AmiUserInfo remote = hostUpAndPeerRequests(1, 1);
        ProtocolExecutor.sendConnectResult(remote, null);
        // Heartbeat property set to 100, then the task is started twice in a row. No break may be
        // reported within 600 ms while the peer answers, and the latest request must be a
        // heartbeat.
        System.setProperty("ami.heartbeat", "100");
        final CountDownLatch broken = new CountDownLatch(1);
        AmiListenerRegister.getInstance().setHeartbeatListener(new IHeartbeatListener() {
            public void onHeartbeatBreak() { broken.countDown(); }
        });
        try {
            HeartbeatTask.getInstance().startHearbeatTask();
            HeartbeatTask.getInstance().startHearbeatTask();
            assertFalse(broken.await(600, TimeUnit.MILLISECONDS));
            assertEquals("REQUEST_HEARTBEAT", last(null).path("protocol").asText());
            // Closing the peer must report the break within 5 s and leave the task stopped. The
            // finally block stops the task and clears the property even if an assertion fails.
            peer.close();
            assertTrue(broken.await(5, TimeUnit.SECONDS));
            assertFalse(HeartbeatTask.getInstance().isRunning());
        } finally {
            HeartbeatTask.getInstance().stopHearbeatTask();
            System.clearProperty("ami.heartbeat");
        }
    }

    @Test
    public void hotspotClosedByStopOrLost() throws Exception {
        // apClosed carries true after stopHost. After the events are cleared and the host is
        // restarted, it carries false when the soft AP is stopped from outside.
        AmiHostConnection.getInstance().startHost();
        rec.await("apUp");
        AmiHostConnection.getInstance().stopHost();
        assertEquals(true, rec.await("apClosed"));

        rec.events.clear();
        AmiHostConnection.getInstance().startHost();
        rec.await("apUp");
        // the hotspot drops without the app asking
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).stopSoftAp();
        assertEquals(false, rec.await("apClosed"));
    }

    /**
     * Walks every request the peer logged and keeps the last one whose protocol matches, or the
     * last of any kind when protocol is null. Returns null if nothing matches.
     */
    private JsonNode last(String protocol) throws InterruptedException {
        JsonNode found = null;
        for (JsonNode request : peer.requests) {
            if (protocol == null || protocol.equals(request.path("protocol").asText())) {
                found = request;
            }
        }
        return found;
    }

    /**
     * Builds a single DOC package with one item per file, in argument order, so item i lands in
     * the peer's file 0_i.
     */
    private List<TransportPackage> packages(File... files) {
        TransportPackage pkg = new TransportPackage(DataType.DOC);
        for (File file : files) {
            pkg.getTransportItemList().add(new FileTransportItem(file.getPath(), DataType.DOC));
        }
        return Collections.singletonList(pkg);
    }

    /**
     * Writes the data into the temporary folder's root under the given name and returns that file.
     */
    private File write(String name, byte[] data) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    private static byte[] bytes(int n) {
        byte[] data = new byte[n];
        new Random(n).nextBytes(data);
        return data;
    }
}
