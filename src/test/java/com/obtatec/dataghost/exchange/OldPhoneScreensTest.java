package com.obtatec.dataghost.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.nat.NatWaitPhonesActivity;
import com.obtatec.dataghost.sdk.AmiHostConnection;
import com.obtatec.dataghost.sdk.host.ScriptedPeer;
import com.obtatec.dataghost.ui.nat.NatOldMobilePhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The old phone's Nat wait screen, opened by "send to Android": new phones (scripted peers on their own loopback
 * addresses) ask to connect and the user refuses or accepts them; the hotspot is lost and retried; nobody comes.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPhoneScreensTest {
    /**
     * The address the host serves on; peers send their requests here.
     */
    private static final String HOST_IP = "127.0.0.2";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private int port;
    private Phone phone;
    private ScriptedPeer first;
    private ScriptedPeer second;

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port, closed at once so the host and the peers can
        // share it.
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        System.setProperty("ami.port", String.valueOf(port));
        System.setProperty("ami.hostIp", HOST_IP); // as the build sets it
        phone = new Phone();
    }

    @After
    public void tearDown() throws Exception {
        AmiHostConnection.getInstance().stopHost();
        AmiHostConnection.getInstance().unRegistHostApReceiver();
        phone.close();
        // Only the connect test creates peers, so either field may still be null here.
        for (ScriptedPeer peer : new ScriptedPeer[]{first, second}) {
            if (peer != null) {
                peer.close();
            }
        }
        System.clearProperty("ami.port");
    }

    private NatWaitPhonesActivity openWaitScreen() throws Exception {
        Activity old = Robolectric.buildActivity(NatOldMobilePhoneActivity.class).setup().get();
        old.findViewById(R.id.receive_android_data).performClick();
        Intent next = shadowOf(old).getNextStartedActivity();
        NatWaitPhonesActivity wait = Robolectric.buildActivity(NatWaitPhonesActivity.class, next).setup().get();
        phone.await(ExMessage.S_CONNCECT_WAIT, 30);
        return wait;
    }

    /** The peer swaps info with the old phone; the old phone's user gets the dialog for it. */
    private AlertDialog ask(ScriptedPeer peer, String name) throws Exception {
        // The dialog shown before the request, kept so the assertion can prove a new one appeared.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Cleared so the wait below only ends on the assure message this request causes, not an
        // earlier one.
        phone.messages.clear();
        peer.request(HOST_IP, "REQUEST_SWAP_INFO", peer.userInfo(name, 1, 1), null);
        phone.await(ExMessage.S_CONNCECT_ASSURE, 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, dialog);
        return dialog;
    }

    private static String connectResult(ScriptedPeer peer) throws Exception {
        JsonNode request = peer.requests.poll(10, TimeUnit.SECONDS);
        while (request != null && request.path("protocol").asText().equals("REQUEST_SWAP_DATA_INFO")) {
            request = peer.requests.poll(10, TimeUnit.SECONDS); // sent on its own thread, may come first
        }
        // The awaited answer must be a connect result; a JSON null error means accepted and comes
        // back as Java null, otherwise its error name is returned.
        assertEquals("REQUEST_CONNECT_RESULT", request.path("protocol").asText());
        JsonNode error = request.path("body").path("error");
        return error.isNull() ? null : error.asText();
    }

    @Test
    public void refusedPhoneIsToldAcceptedPhoneConnectsLaterPhoneIsOccupied() throws Exception {
        NatWaitPhonesActivity wait = openWaitScreen();
        // Two new phones on different loopback addresses, both dialling the same host port.
        first = new ScriptedPeer("127.0.0.1", port, tmp.newFolder());
        second = new ScriptedPeer("127.0.0.4", port, tmp.newFolder());

        ask(first, "PhoneA").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the click's work on the main looper before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Host_User_Refuse", connectResult(first));
        // After a refusal the host goes back to waiting, so another phone can still ask.
        assertEquals(HostConnectStatus.CONNECT_WAITING, ModelManager.getHostConnectModel().getConnectStatus());

        AlertDialog dialog = ask(second, "PhoneB");
        assertTrue(shadowOf(dialog).getMessage().toString().contains("PhoneB"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.await(ExMessage.CS_CONNECT_SUCCESS, 10);
        assertNull(connectResult(second));
        assertEquals(wait.getString(R.string.connect_success_can_send_data), ExchangeLoopbackTest.text(wait, R.id.phone_status_tv));
        assertEquals("PhoneB", ModelManager.getHostConnectModel().getRemoteUserInfo().getName());

        // While connected to PhoneB, a second request from PhoneA must be answered
        // Host_AP_Ocuppied and must not replace the remote user.
        first.request(HOST_IP, "REQUEST_SWAP_INFO", first.userInfo("PhoneA", 1, 1), null);
        assertEquals("Host_AP_Ocuppied", connectResult(first));
        assertEquals("PhoneB", ModelManager.getHostConnectModel().getRemoteUserInfo().getName());
    }

    @Test
    public void lostHotspotOffersRetryAndNobodyComingOffersInstall() throws Exception {
        NatWaitPhonesActivity wait = openWaitScreen();
        // the hotspot drops while waiting
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", WifiManager.WIFI_AP_STATE_DISABLED));
        phone.await(ExMessage.S_AP_CREATE_FAILED, 10);
        // The navigation button turns into retry, and the click below must bring the screen back
        // to waiting.
        assertEquals(wait.getString(R.string.retry), ExchangeLoopbackTest.text(wait, R.id.navi_bt));
        phone.messages.clear();
        wait.findViewById(R.id.navi_bt).performClick();
        phone.await(ExMessage.S_CONNCECT_WAIT, 10);
        assertEquals(wait.getString(R.string.connect_waiting_phone), ExchangeLoopbackTest.text(wait, R.id.phone_status_tv));

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Three minutes of looper time pass with nobody asking, which must end the wait with a new
        // prompt whose positive button offers installing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        phone.await(ExMessage.S_CONNCECT_WAIT_TIMEOUT, 10);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, prompt);
        assertEquals(wait.getString(R.string.goto_install), prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
