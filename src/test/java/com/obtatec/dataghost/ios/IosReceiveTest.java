/*
 * Tests the "receive from iPhone" flow, with the app as host and an IPhonePeer speaking the iOS
 * protocol. setUp pauses Choreographer frames at 100 ms apart, picks a free port and sets the port
 * and host properties before the peer is created. tearDown destroys the SDK, idles the main looper
 * and closes the peer. The first test walks the choose, wait and receive screens. The second
 * checks the version rules of IosProtocol.checkProtocols, and the third checks refusals made
 * without screens. Every wait goes through waitUntil, which moves the main looper on while a
 * condition is false.
 */
package com.obtatec.dataghost.ios;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.BasicSDKManager;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.ReceiveStatus;
import com.obtatec.dataghost.exchange.model.RecoverStatus;
import com.obtatec.dataghost.ios.host.IPhonePeer;
import com.obtatec.dataghost.ios.sdk.protocol.IosProtocol;
import com.obtatec.dataghost.ios.sdk.protocol.vo.IosFileTransportItem;
import com.obtatec.dataghost.ios.sdk.protocol.vo.SwapProtocolEntity;
import com.obtatec.dataghost.ios.ui.NatIosReceiveDataActivity;
import com.obtatec.dataghost.ios.ui.NatIosWaitPhonesActivity;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.ui.nat.NatNewMobilePhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** "Receive from iPhone": the Android phone hosts, a scripted iPhone on 127.0.0.1 speaks the iOS flavour. */
@RunWith(RobolectricTestRunner.class)
public class IosReceiveTest {
    /**
     * The host address put in ami.hostIp and used in every request the peer sends.
     */
    private static final String HOST_IP = "127.0.0.2";
    /**
     * The five protocols a fitting iPhone must list. Index 3 is REQUEST_TRANSPORT_DATA, which
     * protocolListsDecideWhetherAnIPhoneFits replaces.
     */
    private static final String[] NEEDED = {"REQUEST_SWAP_INFO", "REQUEST_CONNECT_RESULT", "REQUEST_TRANSPORT_INFO",
            "REQUEST_TRANSPORT_DATA", "REQUEST_TRANSPORT_END"};
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private IPhonePeer iPhone;

    @Before
    public void setUp() throws Exception {
        // frames wait for the clock, 100 ms apart: the screens' endless animations would never let the looper idle
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        int port;
        // Try-with-resources closes the probing socket before the host binds the port it found.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("ami.port", String.valueOf(port));
        System.setProperty("ami.hostIp", HOST_IP); // as the build sets it
        iPhone = new IPhonePeer("127.0.0.1", port, tmp.newFolder("iphone"));
    }

    @After
    public void tearDown() throws Exception {
        BasicSDKManager.getInstance().destorySDK();
        // Idling 1100 ms after destroying the SDK lets main-looper tasks posted during shutdown
        // run before the peer is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        iPhone.close();
        System.clearProperty("ami.port");
    }

    @Test
    public void iPhoneJoinsTheShownHotspotAndItsFilesArriveAndAreKept() throws Exception {
        Activity choose = Robolectric.buildActivity(NatNewMobilePhoneActivity.class).setup().get();
        // Choosing to receive from an iPhone must start NatIosWaitPhonesActivity. That screen is
        // built from the same intent, so it gets its extras.
        choose.findViewById(R.id.receive_apple_data).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(NatIosWaitPhonesActivity.class.getName(), next.getComponent().getClassName());
        final Activity wait = Robolectric.buildActivity(NatIosWaitPhonesActivity.class, next).setup().get();

        // the hotspot comes up and its name is shown for the iPhone's user to join
        waitForHost(HostConnectStatus.CONNECT_WAITING);
        // The name shown must begin with the fixed hotspot prefix and must equal the apName held
        // in the host connect model.
        String apName = ((TextView) wait.findViewById(R.id.navi_local_ap)).getText().toString();
        assertTrue(apName, apName.startsWith("Ami换机_"));
        assertEquals(ModelManager.getHostConnectModel().getApName(), apName);

        // the iPhone joins and swaps its protocol list for the host's; the user accepts it
        JsonNode hostInfo = iPhone.swapInfo(HOST_IP, "Anna's iPhone", protocols(1, NEEDED)).path("body").path("userInfo");
        assertTrue(hostInfo.toString(), hostInfo.path("protocols").toString().contains("{\"protocolName\":\"REQUEST_TRANSPORT_DATA\",\"protocolVersions\":[1]}"));
        // Accepting the iPhone goes through an AlertDialog, so the test waits until one is
        // showing, then presses its positive button.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(); }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForHost(HostConnectStatus.CONNECTED);
        // The host must send REQUEST_CONNECT_RESULT, and no request up to then may carry a
        // non-null error in its body.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return iPhone.requests.toString().contains("\"protocol\":\"REQUEST_CONNECT_RESULT\""); }
        });
        for (JsonNode request : iPhone.requests) {
            assertTrue(request.toString(), !request.path("body").hasNonNull("error"));
        }

        // it announces a photo and a song as flat items: the host groups them by type and tells where each goes
        byte[] photo = bytes(300000, 5), song = bytes(100000, 6);
        List<IosFileTransportItem> items = Arrays.asList(item("A1", "IMAGE", "IMG_1.JPG", photo), item("B2", "MUSIC", "song.mp3", song));
        // The host must answer both announced items; each answer carries the item's id and the
        // receivePath where its bytes are stored.
        JsonNode answered = iPhone.sendInfo(HOST_IP, items).path("body").path("items");
        assertEquals(2, answered.size());
        // The wait screen finishes once it has started the receive screen, whose intent is then
        // used to build NatIosReceiveDataActivity.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return wait.isFinishing(); }
        });
        Intent receiveIntent = shadowOf(wait).getNextStartedActivity();
        assertEquals(NatIosReceiveDataActivity.class.getName(), receiveIntent.getComponent().getClassName());
        Activity receive = Robolectric.buildActivity(NatIosReceiveDataActivity.class, receiveIntent).setup().get();
        assertEquals("Receive from iPhone", String.valueOf(receive.getActionBar().getTitle()));
        final TextView status = (TextView) receive.findViewById(R.id.phone_status_tv);
        // The gallery's first entry must be the iPhone that joined, under the name it gave in its
        // swap info.
        Object shownPhone = ((Gallery) receive.findViewById(R.id.phones_gallery)).getAdapter().getItem(0);
        assertEquals("Anna's iPhone", ((AmiUserInfo) shownPhone).getName());

        // the photo arrives: the receive screen shows progress, not a lost connection
        assertEquals(0, iPhone.sendFile(HOST_IP, items.get(0)).path("code").asInt());
        // After the photo alone, the model must show 300000 of 400000 bytes, which is 75%.
        assertEquals(75, ModelManager.getReceiveModel().getTotalCompletedPercent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return status.getText().toString().equals("Receiving data，completed 75%"); }
        });

        assertEquals(0, iPhone.sendFile(HOST_IP, items.get(1)).path("code").asInt());
        // After both files, REQUEST_TRANSPORT_END closes the transfer; RECOVER_SUCCESS in the
        // recover model marks that the received data has been handled.
        iPhone.request(HOST_IP, "REQUEST_TRANSPORT_END", null, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return ModelManager.getRecoverModel().getRecoverStatus() == RecoverStatus.RECOVER_SUCCESS; }
        });
        // One more 50 ms of looper time lets the status text follow the model before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("Transfer complete", status.getText().toString());
        assertEquals(2, ModelManager.getReceiveModel().getTotalCompleteCount());
        // Answers are matched by id, not by order: A1 must hold the photo's bytes and any other id
        // the song's.
        for (JsonNode answer : answered) {
            byte[] expected = answer.path("id").asText().equals("A1") ? photo : song;
            assertArrayEquals(expected, Files.readAllBytes(new File(answer.path("receivePath").asText()).toPath()));
        }
    }

    @Test
    public void protocolListsDecideWhetherAnIPhoneFits() {
        // A null result means the iPhone fits; a list that has each needed protocol in version 1
        // does.
        assertNull(IosProtocol.checkProtocols(protocols(1, NEEDED)));
        List<SwapProtocolEntity> several = protocols(1, NEEDED);
        // An entry listing versions 2 and 1 still fits, because version 1 is among them.
        several.set(3, new SwapProtocolEntity("REQUEST_TRANSPORT_DATA", 2, 1));
        assertNull(IosProtocol.checkProtocols(several));
        // a needed protocol missing, or only in older versions: the iPhone's app is too old
        assertEquals(AmiError.ConnectError.Version_Conflict_High, IosProtocol.checkProtocols(protocols(1, "REQUEST_SWAP_INFO")));
        // Version 0 of every needed protocol counts as only older versions, the same case as a
        // missing protocol.
        assertEquals(AmiError.ConnectError.Version_Conflict_High, IosProtocol.checkProtocols(protocols(0, NEEDED)));
        // only newer versions: this app is too old
        assertEquals(AmiError.ConnectError.Version_Conflict_Low, IosProtocol.checkProtocols(protocols(2, NEEDED)));
    }

    @Test
    public void anOldIPhoneIsRefusedAndBadItemsOrIdsAreNotReceived() throws Exception {
        // Starts the iOS host without any screen, so the refusals are checked at the manager
        // level.
        HostConnectManager.getInstance().init(SDKConfig.SdkType.IOS);
        HostConnectManager.getInstance().startHost();
        waitForHost(HostConnectStatus.CONNECT_WAITING);

        // An iPhone with only version-0 protocols must move the host to CONNECT_FAILED with
        // Version_Conflict_High.
        iPhone.swapInfo(HOST_IP, "old", protocols(0, NEEDED));
        waitForHost(HostConnectStatus.CONNECT_FAILED);
        assertEquals(AmiError.ConnectError.Version_Conflict_High, ModelManager.getHostConnectModel().getConnectError());

        // The host must stay usable after a refusal: a fitting iPhone reaches CONNECT_ASSURING and
        // is accepted by hand.
        iPhone.swapInfo(HOST_IP, "new", protocols(1, NEEDED));
        waitForHost(HostConnectStatus.CONNECT_ASSURING);
        HostConnectManager.getInstance().acceptClient(ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().get(0));

        // two items with one id, or a type the app does not know: the host answers nothing and receives nothing
        byte[] data = bytes(10, 1);
        // Two cases: two items sharing the id X, and one item with the type HEALTH. For each, the
        // host must close the connection instead of answering, which shows up as an IOException.
        for (List<IosFileTransportItem> bad : Arrays.asList(Arrays.asList(item("X", "IMAGE", "a.jpg", data), item("X", "IMAGE", "b.jpg", data)),
                Arrays.asList(item("Y", "HEALTH", "c.dat", data)))) {
            try {
                iPhone.sendInfo(HOST_IP, bad);
                fail("answered " + bad);
            } catch (IOException expected) {
                // the host closed the connection
            }
        }
        // Neither bad announcement may start a receive, so the receive status stays NIL.
        assertEquals(ReceiveStatus.NIL, ModelManager.getReceiveModel().getReceiveStatus());

        // data for an id that was never announced is refused
        iPhone.sendInfo(HOST_IP, Arrays.asList(item("Z", "IMAGE", "z.jpg", data)));
        assertNotEquals(0, iPhone.sendFile(HOST_IP, item("W", "IMAGE", "w.jpg", data)).path("code").asInt());
        assertEquals(0, ModelManager.getReceiveModel().getTotalCompleteCount());
    }

    /**
     * Builds one SwapProtocolEntity per name, all with the same version.
     */
    private static List<SwapProtocolEntity> protocols(int version, String... names) {
        List<SwapProtocolEntity> list = new ArrayList<SwapProtocolEntity>();
        for (String name : names) {
            list.add(new SwapProtocolEntity(name, version));
        }
        return list;
    }

    /**
     * Writes the data to a file named after the item in the temporary root, then sets the given id
     * on the item. Using the same name twice overwrites the earlier file.
     */
    private IosFileTransportItem item(String id, String type, String name, byte[] data) throws IOException {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), data);
        IosFileTransportItem item = new IosFileTransportItem(file.getPath(), type);
        item.setID(id);
        return item;
    }

    /**
     * Seeded, so each call with the same size and seed returns the same bytes.
     */
    private static byte[] bytes(int size, long seed) {
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        return data;
    }

    private static void waitForHost(final HostConnectStatus status) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return ModelManager.getHostConnectModel().getConnectStatus() == status; }
        });
    }

    /**
     * Advances the main looper 50 ms at a time until the condition holds. The 10-second limit is
     * wall-clock time, so work on other threads also has time to finish.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000L;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
