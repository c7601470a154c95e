package com.obtatec.dataghost.ios;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.RecoverStatus;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.BasicSDKManager;
import com.obtatec.dataghost.ios.ui.NatIosReceiveDataActivity;
import com.obtatec.dataghost.ios.ui.NatIosWaitPhonesActivity;
import com.obtatec.dataghost.sdk.host.ScriptedPeer;
import com.obtatec.dataghost.ui.nat.NatNewMobilePhoneActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Receive from iPhone": the Android phone hosts, a scripted iPhone peer on 127.0.0.1 joins and sends photos. */
@RunWith(RobolectricTestRunner.class)
public class IosReceiveTest {
    private static final String HOST_IP = "127.0.0.2";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ScriptedPeer iPhone;

    @After
    public void tearDown() throws Exception {
        BasicSDKManager.getInstance().destorySDK();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        if (iPhone != null) {
            iPhone.close();
        }
        System.clearProperty("ami.port");
    }

    @Test
    public void iPhoneJoinsTheShownHotspotAndItsPhotosArriveAndAreKept() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("ami.port", String.valueOf(port));
        System.setProperty("ami.hostIp", HOST_IP); // as the build sets it
        iPhone = new ScriptedPeer("127.0.0.1", port, tmp.newFolder("iphone"));

        Activity choose = Robolectric.buildActivity(NatNewMobilePhoneActivity.class).setup().get();
        choose.findViewById(R.id.receive_apple_data).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(NatIosWaitPhonesActivity.class.getName(), next.getComponent().getClassName());
        final Activity wait = Robolectric.buildActivity(NatIosWaitPhonesActivity.class, next).setup().get();

        // the hotspot comes up and its name is shown for the iPhone's user to join
        waitUntil(10, new Callable<Boolean>() {
            public Boolean call() { return ModelManager.getHostConnectModel().getConnectStatus() == HostConnectStatus.CONNECT_WAITING; }
        });
        String apName = ((TextView) wait.findViewById(R.id.navi_local_ap)).getText().toString();
        assertTrue(apName, apName.startsWith("Ami换机_"));

        // the iPhone's peer app joins and swaps its info; the user accepts it
        iPhone.request(HOST_IP, "REQUEST_SWAP_INFO", iPhone.userInfo("iPhone", 1, 1), null);
        waitUntil(10, new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(); }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(10, new Callable<Boolean>() {
            public Boolean call() { return iPhone.requests.size() > 0 && ModelManager.getHostConnectModel().getConnectStatus() == HostConnectStatus.CONNECTED; }
        });

        // it sends two photos as flat items: the receive screen opens, the photos arrive and are kept
        byte[] a = new byte[400000], b = new byte[3];
        new Random(5).nextBytes(a);
        new Random(6).nextBytes(b);
        ObjectNode body = ScriptedPeer.MAPPER.createObjectNode();
        ObjectNode pkg = body.putArray("packages").addObject();
        pkg.putObject("pkg").put("dataType", "IMAGE");
        pkg.putArray("items").addObject().put("id", "IMG_1").put("dataType", "IMAGE").put("sendPath", "/DCIM/IMG_1.JPG").put("size", a.length);
        pkg.withArray("items").addObject().put("id", "IMG_2").put("dataType", "IMAGE").put("sendPath", "/DCIM/IMG_2.JPG").put("size", b.length);
        JsonNode states = iPhone.request(HOST_IP, "REQUEST_TRANSPORT_INFO", null, body).path("body").path("packages").path(0);
        waitUntil(10, new Callable<Boolean>() {
            public Boolean call() { return wait.isFinishing(); }
        });
        assertEquals(NatIosReceiveDataActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());
        iPhone.sendFile(HOST_IP, 0, 0, write("IMG_1.JPG", a));
        iPhone.sendFile(HOST_IP, 0, 1, write("IMG_2.JPG", b));
        iPhone.request(HOST_IP, "REQUEST_TRANSPORT_END", null, null);
        waitUntil(20, new Callable<Boolean>() {
            public Boolean call() { return ModelManager.getRecoverModel().getRecoverStatus() == RecoverStatus.RECOVER_SUCCESS; }
        });
        assertEquals(100, ModelManager.getReceiveModel().getTotalCompletedPercent());
        assertArrayEquals(a, Files.readAllBytes(new File(states.path(0).path("receivePath").asText()).toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(states.path(1).path("receivePath").asText()).toPath()));
    }

    private File write(String name, byte[] data) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    static void waitUntil(int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
