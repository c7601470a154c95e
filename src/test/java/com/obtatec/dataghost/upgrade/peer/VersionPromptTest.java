/*
 * Drives the old phone's hosting flow end to end under Robolectric against a scripted peer on
 * loopback. hostUp picks a free port, passes it and the host address through system properties,
 * creates the peer and starts the host. Each test then builds a wait screen, and connectOlderPeer
 * has the peer join as an older build, accepts it and returns the resulting prompt, whose buttons
 * decide which share screen starts. tearDown stops the host, runs the main looper past the
 * shutdown, closes the peer and clears the port property and the UpgradePhone bus, so the next
 * test begins with no host.
 */
package com.obtatec.dataghost.upgrade.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.WaitPhonesActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatWaitPhonesActivity;
import com.obtatec.dataghost.sdk.host.ScriptedPeer;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.share.ui.AppShareNaviActivity;
import com.obtatec.dataghost.share.ui.nat.NatAppShareNaviActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Iterator;

/**
 * The old phone's wait screen after a new phone with an older build connected (a scripted peer on loopback): when
 * the peer's build has no REQUEST_NOTIFY it cannot be upgraded from here, so the prompt offers to install the new
 * version on the other phone (the share screens) or to continue.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionPromptTest {
    /**
     * A loopback address other than 127.0.0.1. It is given to the host as ami.hostIp and is the
     * address the peer's swap request is sent to.
     */
    private static final String HOST_IP = "127.0.0.2";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ScriptedPeer peer;

    @After
    public void tearDown() throws Exception {
        HostConnectManager.getInstance().stopHost();
        // Runs the main looper 1100 ms ahead so that work posted while the host stops runs inside
        // this test and not in the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // peer is still null when a test failed before hostUp created it.
        if (peer != null) {
            peer.close();
        }
        System.clearProperty("ami.port");
        UpgradePhone.clearBus();
    }

    /** The wait screen hosts, an older peer without REQUEST_NOTIFY joins and is accepted; returns the prompt. */
    private AlertDialog connectOlderPeer(Activity wait, UpgradePhone phone) throws Exception {
        // Waits for the host to report that it is waiting for phones before the peer sends
        // anything, so the request finds the host listening.
        phone.await(ExMessage.S_CONNCECT_WAIT, 30);
        // versionCode 0 makes the peer's build older than the host's.
        ObjectNode info = peer.userInfo("OlderPhone", 1, 1).put("versionCode", 0);
        // Removing through the iterator edits the protocol array in place. The peer then
        // advertises every protocol except REQUEST_NOTIFY, which is the case the prompt under test
        // is for.
        for (Iterator<com.fasterxml.jackson.databind.JsonNode> it = info.withArray("protocols").elements(); it.hasNext(); ) {
            if ("REQUEST_NOTIFY".equals(it.next().path("protocolName").asText())) {
                it.remove();
            }
        }
        peer.request(HOST_IP, "REQUEST_SWAP_INFO", info, null);
        // After S_CONNCECT_ASSURE the peer sits in the pending list, and the test performs the
        // accept itself instead of tapping a dialog.
        phone.await(ExMessage.S_CONNCECT_ASSURE, 30);
        // Only one peer has joined, so index 0 is that peer.
        HostConnectManager.getInstance().acceptClient(ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().get(0));
        ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().clear(); // as the accept dialog does
        phone.await(ExMessage.CS_CONNECT_SUCCESS, 30);
        // Both tests rely on this being the replace prompt; the message check fails on any other
        // dialog.
        AlertDialog prompt = UpgradePhone.latestDialog();
        assertEquals(wait.getString(R.string.new_replace_prompt), String.valueOf(shadowOf(prompt).getMessage()));
        return prompt;
    }

    private UpgradePhone hostUp() throws Exception {
        // Binding to port 0 makes the OS choose a free port. The socket is closed right away so
        // the host can bind the same number.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        // Set before startHost so the host listens on the port the peer was given.
        System.setProperty("ami.port", String.valueOf(port));
        System.setProperty("ami.hostIp", HOST_IP);
        peer = new ScriptedPeer("127.0.0.1", port, tmp.newFolder("peer"));
        UpgradePhone phone = new UpgradePhone();
        AmiCommonUtil.increaseSession();
        // init must come before startHost; the AMI SDK type is the one whose port and address the
        // properties above set.
        HostConnectManager.getInstance().init(SDKConfig.SdkType.AMI);
        HostConnectManager.getInstance().startHost();
        return phone;
    }

    @Test
    public void plainWaitScreen_installOnOtherPhoneOpensShare() throws Exception {
        UpgradePhone phone = hostUp();
        // setup() takes the wait screen through create, start and resume, so its handlers are
        // registered before the peer connects.
        Activity wait = Robolectric.buildActivity(WaitPhonesActivity.class).setup().get();
        AlertDialog prompt = connectOlderPeer(wait, phone);
        assertEquals(wait.getString(R.string.for_new_phone_installation), prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        UpgradePhone.tap(prompt, DialogInterface.BUTTON_POSITIVE);
        // The share screen that matches the plain wait screen is started. Its intent is read from
        // the activity's record of started intents.
        assertEquals(AppShareNaviActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void natWaitScreen_continueStaysConnected() throws Exception {
        UpgradePhone phone = hostUp();
        Activity wait = Robolectric.buildActivity(NatWaitPhonesActivity.class).setup().get();
        AlertDialog prompt = connectOlderPeer(wait, phone);
        assertEquals(wait.getString(R.string.continue_trans), prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        UpgradePhone.tap(prompt, DialogInterface.BUTTON_NEGATIVE);
        // Continue leaves the wait screen open and starts nothing.
        assertFalse(wait.isFinishing());
        assertEquals(null, shadowOf(wait).getNextStartedActivity());
        // the other button would open the share screen
        UpgradePhone.tap(prompt, DialogInterface.BUTTON_POSITIVE);
        // The earlier getNextStartedActivity call returned null and consumed nothing, so this
        // intent comes from the positive tap alone. The NAT wait screen opens the NAT share
        // screen.
        assertEquals(NatAppShareNaviActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());
    }
}
