/*
 * Sends private-space photos from the private entrance to a ScriptedPeer. The flow runs as
 * follows: host, accept the peer, pick everything, and reach the password wait screen. There the
 * peer receives a Receive_Verification notify and answers it with a yes or a no.
 * untilThePasswordWait and passwordCheck split that path, and the two tests diverge only in the
 * answer. setUp picks a free port, mounts external storage, starts the phone's listener and makes
 * the peer report an enabled private space. tearDown waits for the hotspot to close and resets the
 * shared singletons.
 */
package com.obtatec.dataghost.privatespace;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.privatedata.model.PrivateDataUtils;
import com.obtatec.dataghost.data.ui.nat.NatPrivateDataActivity;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.nat.NatPriSendDataActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatPriWaitPhonesActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatSetPasswordWaitActivity;
import com.obtatec.dataghost.sdk.host.ScriptedPeer;
import com.obtatec.dataghost.ui.nat.NatEntrancePrivateActivity;
import com.obtatec.encryptspace.host.EncryptSpaceApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old phone sends its private photos from the private entrance; the new phone (a scripted peer on
 * 127.0.0.1) asks its user for the private-space password and answers. Yes starts the send, no does not.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordCheckTest {
    private static final String HOST_IP = "127.0.0.2";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The phone collects the messages it has seen; await blocks until a given one arrives and
     * returns its data.
     */
    private final PrivatePhone phone = new PrivatePhone();
    /**
     * 300000 bytes of photo, written into the private space and later compared with what the peer
     * received.
     */
    private final byte[] photo = PrivatePhone.bytes(300000);
    private ScriptedPeer peer;

    @Before
    public void setUp() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("ami.port", String.valueOf(port));
        System.setProperty("ami.hostIp", HOST_IP);
        // External storage is marked mounted before the private space is installed and its data is
        // loaded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        phone.listen();
        peer = new ScriptedPeer("127.0.0.1", port, tmp.newFolder("newPhone"));
        // Whenever the peer is asked for its data info, it answers that its private space is
        // enabled.
        peer.replies.put("REQUEST_SWAP_DATA_INFO", ScriptedPeer.MAPPER.createObjectNode()
                .set("privateDataInfo", ScriptedPeer.MAPPER.createObjectNode().put("encryptionspaceEnabled", true)));
    }

    @After
    public void tearDown() throws Exception {
        HostConnectManager.getInstance().stopHost(); // on a thread: wait until the hotspot is down
        // Waits up to 5 s for S_AP_CLOSED while moving the main looper on, so the next test does
        // not start while this hotspot is still up.
        for (long end = System.currentTimeMillis() + 5000; !phone.seen.containsKey(ExMessage.S_AP_CLOSED)
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        peer.close();
        phone.stop();
        // The item data, app status and DataGhostFrom value are shared singletons, so they are
        // reset for the next test.
        ItemsDataModel.getInstance().clearItemsDatas();
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.Nil);
        DataGhostEnv.setDataGhostFrom(DataGhostEnv.DataGhostFrom.Others);
        System.clearProperty("ami.port");
        System.clearProperty("ami.hostIp");
    }

    /**
     * Fails if the intent targets another screen; otherwise builds that screen from the intent, so
     * it gets the intent's extras.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the private entrance to the password wait: host, accept the new phone, pick all, send. */
    private NatPrivateDataActivity untilThePasswordWait() throws Exception {
        // Installs the encrypted space and stores the photo in it under private_image, so the
        // picker has one private photo to load.
        EncryptSpaceApp.install(RuntimeEnvironment.getApplication(), PrivateDataUtils.getPrivateSpaceDir(), false, false);
        PrivatePhone.storePrivate(new File(PrivateDataUtils.getPrivateSpaceDir(), "private_image"), "p.jpg", photo);
        NatEntrancePrivateActivity entrance = Robolectric.buildActivity(NatEntrancePrivateActivity.class).setup().get();
        entrance.findViewById(R.id.btn_send_private_data).performClick();
        NatPriWaitPhonesActivity waitPhones = open(NatPriWaitPhonesActivity.class, shadowOf(entrance).getNextStartedActivity());
        phone.await(ExMessage.S_CONNCECT_WAIT);

        // The announced capacity, 1L << 32 = 4294967296, is far larger than the 300000-byte photo.
        peer.request(HOST_IP, "REQUEST_SWAP_INFO", peer.userInfo("NewPhone", 1, 1).put("capacity", 1L << 32), null);
        phone.await(ExMessage.S_CONNCECT_ASSURE);
        // Pressing the positive button of the acceptance dialog accepts the pending new phone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.await(ExMessage.CS_CONNECT_SUCCESS);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for the peer's private data info to reach the host connect model before
        // leaving the wait screen.
        while (ModelManager.getHostConnectModel().getRemotePrivateDataInfo() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        waitPhones.findViewById(R.id.navi_bt).performClick();

        NatPrivateDataActivity picker = open(NatPrivateDataActivity.class, shadowOf(waitPhones).getNextStartedActivity());
        phone.await(DataMessage.REFRESH_SYSTEM_DATA_INFO);
        phone.await(DataMessage.LOAD_PRIVATE_DATA_COMPELETED);
        ((TextView) picker.getActionBar().getCustomView().findViewById(R.id.select_action_bar_cb)).performClick();
        PrivatePhone.tap(picker.findViewById(R.id.private_sendBtn));
        // The filter must finish before the password wait screen is looked for.
        phone.await(DataMessage.FILTER_DATA_COMPELETED);
        return picker;
    }

    /** The wait screen asks the new phone for the check, the new phone's user answers, the result crosses back. */
    private int passwordCheck(NatPrivateDataActivity picker, boolean answer) throws Exception {
        ShadowActivity.IntentForResult wait;
        // Other screens started for a result may come first, so entries are skipped until one with
        // request code 1003 is found.
        do { // the screens started on the way are in the same list
            wait = shadowOf(picker).getNextStartedActivityForResult();
        } while (wait.requestCode != 1003);
        NatSetPasswordWaitActivity waiting = open(NatSetPasswordWaitActivity.class, wait.intent);
        // Requests are polled until the first REQUEST_NOTIFY, which must ask for
        // Receive_Verification.
        JsonNode ask = peer.requests.poll(10, TimeUnit.SECONDS);
        while (ask != null && !"REQUEST_NOTIFY".equals(ask.path("protocol").asText())) {
            ask = peer.requests.poll(10, TimeUnit.SECONDS);
        }
        assertEquals("Receive_Verification", ask.path("body").path("notifyType").asText());
        // The peer answers with Send_Verification_Result, whose arg carries the user's yes or no.
        peer.request(HOST_IP, "REQUEST_NOTIFY", null, ScriptedPeer.MAPPER.createObjectNode()
                .put("notifyType", "Send_Verification_Result").put("arg", answer));
        // The phone's PRIVATE_VERIFICAT_END must carry the same answer; the wait screen must
        // finish with a result code that matches it.
        assertEquals(answer, phone.await(ExMessage.PRIVATE_VERIFICAT_END));
        assertTrue(waiting.isFinishing());
        int result = shadowOf(waiting).getResultCode();
        // Robolectric does not hand the result back by itself, so the wait screen's result code is
        // given to the picker by hand.
        shadowOf(picker).receiveResult(wait.intent, result, null);
        return result;
    }

    @Test
    public void yesStartsTheSendOfTheDecryptedPhotos() throws Exception {
        NatPrivateDataActivity picker = untilThePasswordWait();
        assertEquals(Activity.RESULT_OK, passwordCheck(picker, true));
        Intent started;
        // Started screens are skipped until NatPriSendDataActivity; entries without a component
        // are passed over.
        do {
            started = shadowOf(picker).getNextStartedActivity();
        } while (started.getComponent() == null || !NatPriSendDataActivity.class.getName().equals(started.getComponent().getClassName()));
        phone.await(ExMessage.SEND_DATA_SUCCESS);
        // The peer stores the first item as 0_0, and its bytes must equal the photo, decrypted
        // from the private space.
        assertArrayEquals(photo, Files.readAllBytes(new File(peer.folder, "0_0").toPath()));
    }

    @Test
    public void noSendsNothing() throws Exception {
        NatPrivateDataActivity picker = untilThePasswordWait();
        assertEquals(Activity.RESULT_CANCELED, passwordCheck(picker, false));
        // A second of looper time gives a send the chance to start, if anything were to start one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Intent started; (started = shadowOf(picker).getNextStartedActivity()) != null; ) {
            assertNotEquals(NatPriSendDataActivity.class.getName(), String.valueOf(started.getComponent()));
        }
        // After a no, the peer must have received no request whose protocol begins with
        // REQUEST_TRANSPORT.
        for (JsonNode request : peer.requests) {
            assertTrue(!request.path("protocol").asText().startsWith("REQUEST_TRANSPORT"));
        }
    }
}
