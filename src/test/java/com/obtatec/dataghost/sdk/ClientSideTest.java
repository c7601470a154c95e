package com.obtatec.dataghost.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.host.ScriptedPeer;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.sdk.util.AmiWifiUtil;
import com.obtatec.dataghost.sdk.vo.connect.AmiHostInfo;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;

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
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as client (new phone) against a scripted old phone hosting on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientSideTest {
    private static final String CLIENT_IP = "127.0.0.3";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final SdkRecorder rec = new SdkRecorder();
    private ScriptedPeer peer;

    @Before
    public void setUp() throws Exception {
        int port = SdkRecorder.freePort();
        System.setProperty("ami.port", String.valueOf(port));
        System.setProperty("ami.localIp", CLIENT_IP);
        // Two ssid@ip entries separated by ';'. The scan below must report only the first, named
        // OldPhone, and not OtherNet.
        System.setProperty("ami.aps", "Ami换机_OldPhone@127.0.0.1;OtherNet@127.0.0.9");
        // Grants fine location before any test starts a scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        AmiEnv.setContext(RuntimeEnvironment.getApplication());
        rec.register();
        peer = new ScriptedPeer("127.0.0.1", port, tmp.newFolder("peer"));
    }

    @After
    public void tearDown() throws Exception {
        // Stops the client before closing the peer, then clears the three properties set in setUp.
        AmiClientConnection.getInstance().stopClient();
        peer.close();
        System.clearProperty("ami.port");
        System.clearProperty("ami.localIp");
        System.clearProperty("ami.aps");
    }

    @SuppressWarnings("unchecked")
    private AmiUserInfo scanJoinAndSwap(int protocolVersion) {
        ObjectNode swapReply = ScriptedPeer.MAPPER.createObjectNode();
        swapReply.set("userInfo", peer.userInfo("OldPhone", protocolVersion, protocolVersion));
        peer.replies.put("REQUEST_SWAP_INFO", swapReply);
        AmiClientConnection.getInstance().startScan();
        List<AmiHostInfo> hosts = (List<AmiHostInfo>) rec.await("scan");
        assertEquals(1, hosts.size());
        assertEquals("OldPhone", hosts.get(0).getName());

        AmiClientConnection.getInstance().connectToHost(hosts.get(0));
        assertEquals("127.0.0.1", ((AmiUserInfo) rec.await("network")).getIp());
        return (AmiUserInfo) rec.await("swap");
    }

    @Test
    public void clientFindsJoinsSwapsIsAcceptedAndReceives() throws Exception {
        AmiUserInfo host = scanJoinAndSwap(1);
        assertEquals("OldPhone", host.getName());
        assertNull(rec.await("swapError"));
        // The first request the peer received is the swap. Its from block must carry the client's
        // local name and CLIENT_IP.
        JsonNode from = peer.requests.peek().path("from");
        assertEquals(AmiCommonUtil.getLocalName(), from.path("name").asText());
        assertEquals(CLIENT_IP, from.path("ip").asText());

        // the old phone's user accepts: the result reaches the client's own server
        peer.request(CLIENT_IP, "REQUEST_CONNECT_RESULT", peer.userInfo("OldPhone", 1, 1),
                ScriptedPeer.MAPPER.createObjectNode().putNull("error"));
        assertNull(rec.await("resultError"));
        assertEquals("OldPhone", ProtocolType.getRemoteUserInfo().getName());

        // it sends a document; half of it is already here from a broken earlier transfer
        byte[] doc = new byte[150000];
        new Random(7).nextBytes(doc);
        File part = new File(AmiDataStorage.getReceivePath() + "/DOC/report.pdf.part");
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), Arrays.copyOf(doc, 70000));
        ObjectNode body = ScriptedPeer.MAPPER.createObjectNode();
        ObjectNode pkg = body.putArray("packages").addObject();
        // Each package and item entry pairs a class name under cls with its fields under pkg or
        // item.
        pkg.put("cls", "com.obtatec.dataghost.sdk.vo.transport.TransportPackage").putObject("pkg").put("dataType", "DOC");
        pkg.putArray("items").addObject().put("cls", "com.obtatec.dataghost.sdk.vo.transport.FileTransportItem")
                .putObject("item").put("id", "d1").put("dataType", "DOC").put("sendPath", "/sdcard/report.pdf").put("size", doc.length);
        // path(0).path(0) picks the first item's state in the first package. Its realTransportSize
        // of 70000 shows the client reports the partial file.
        JsonNode state = peer.request(CLIENT_IP, "REQUEST_TRANSPORT_INFO", null, body).path("body").path("packages").path(0).path(0);
        assertEquals(70000, state.path("realTransportSize").asLong());
        File sent = tmp.newFile("report.pdf");
        Files.write(sent.toPath(), doc);
        // The whole 150000-byte file is sent. The finished file must equal doc, and the recorder
        // must count only 150000 − 70000 = 80000 new bytes.
        peer.sendFile(CLIENT_IP, 0, 0, sent);
        peer.request(CLIENT_IP, "REQUEST_TRANSPORT_END", null, null);

        rec.await("received");
        assertArrayEquals(doc, Files.readAllBytes(new File(state.path("receivePath").asText()).toPath()));
        assertEquals(doc.length - 70000, rec.bytes.get());
    }

    @Test
    public void olderHostIsAVersionConflict() {
        scanJoinAndSwap(0);
        // A host at version 0 is reported to the client as Version_Conflict_High.
        assertEquals(AmiError.ConnectError.Version_Conflict_High, rec.await("swapError"));
    }

    @Test
    public void aboutForgetsOnlyTheSavedHotspotsOfOldPhones() {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The SSIDs are quoted, the form WifiConfiguration stores them in. After
        // removeAmiApRecords only "HomeNet" may remain.
        for (String ssid : new String[]{"\"Ami换机_OldPhone\"", "\"HomeNet\""}) {
            android.net.wifi.WifiConfiguration config = new android.net.wifi.WifiConfiguration();
            config.SSID = ssid;
            wifiManager.addNetwork(config);
        }
        AmiWifiUtil.removeAmiApRecords();
        List<android.net.wifi.WifiConfiguration> left = wifiManager.getConfiguredNetworks();
        assertEquals(1, left.size());
        assertEquals("\"HomeNet\"", left.get(0).SSID);
    }

    @Test
    public void wifiSwitchedOffWhileScanningFailsTheScan() {
        // The first scan result is awaited first, so Wi-Fi is switched off while scanning is
        // active. The state broadcast is then sent by hand, and scanFailed must carry Wifi_Closed.
        AmiClientConnection.getInstance().startScan();
        rec.await("scan");
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        assertEquals(AmiError.ScanError.Wifi_Closed, rec.await("scanFailed"));
    }
}
