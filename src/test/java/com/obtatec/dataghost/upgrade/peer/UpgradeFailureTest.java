/*
 * Checks what the upgrade screens show when the upgrade fails, without a real second phone. One
 * test aims the send screen at a loopback port that no longer listens. The other test hosts on the
 * Nat wait screen while a ScriptedPeer plays the other phone with raw requests and a file that is
 * no package. Both wait on the screen's status text through awaitStatus, which polls with
 * UpgradePhone.awaitThat. tearDown stops the host and idles the looper, closes the peer, clears
 * the port property, sets the UpgradeManager singleton's status back to NIL and clears the message
 * bus, so later tests start from a fresh state.
 */
package com.obtatec.dataghost.upgrade.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obtatec.appupgrade.host.ShadowInstallSession;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.UpgradeSendActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatUpgradeReceiveActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatWaitPhonesActivity;
import com.obtatec.dataghost.exchange.upgrade.UpgradeManager;
import com.obtatec.dataghost.exchange.upgrade.UpgradeStatus;
import com.obtatec.dataghost.exchange.upgrade.UpgradeTask;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.sdk.host.ScriptedPeer;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.ui.EntranceActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the upgrade screens show when the upgrade breaks: the sender cannot reach the other phone, or the package the
 * other phone (a scripted peer on loopback) sends is not a newer build of this app and is not installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInstallSession.class)
public class UpgradeFailureTest {
    /**
     * The host binds this loopback address, and the scripted peer addresses its requests to it.
     */
    private static final String HOST_IP = "127.0.0.2";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ScriptedPeer peer;

    @After
    public void tearDown() throws Exception {
        HostConnectManager.getInstance().stopHost();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        if (peer != null) {
            peer.close();
        }
        System.clearProperty("ami.port");
        UpgradeManager.getInstance().setUpgradeStatus(UpgradeStatus.NIL);
        UpgradePhone.clearBus();
    }

    /**
     * The failure message is built when the wait starts, so the status and upgrade state it names
     * are the ones shown then, not at the timeout.
     */
    private static void awaitStatus(final Activity screen, int textId) throws InterruptedException {
        final String text = screen.getString(textId);
        UpgradePhone.awaitThat(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text.equals(UpgradePhone.status(screen));
            }
        }, 90, "no " + text + " but " + UpgradePhone.status(screen) + " / " + UpgradeManager.getInstance().getUpgradeStatus());
    }

    @Test
    public void plainSendScreen_otherPhoneGone_showsFailureAndTitleBackLeaves() throws Exception {
        ServerSocket gone = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        final AmiUserInfo remote = new AmiUserInfo();
        remote.setIp("127.0.0.1");
        remote.setPort(gone.getLocalPort());
        gone.close(); // nobody answers there any more
        ModelManager.getHostConnectModel().setRemoteUserInfo(remote);
        // isNewPhone false gives the send screen the old-phone title checked next.
        Activity send = Robolectric.buildActivity(UpgradeSendActivity.class,
                new Intent().putExtra("isNewPhone", false)).setup().get();
        assertEquals(send.getString(R.string.i_am_old_mobile), UpgradePhone.title(send));

        // The upgrade runs off the test thread, which stays free to poll and idle the main looper
        // inside awaitStatus.
        new SessionThread() {
            @Override
            public void run() {
                new UpgradeTask().startUpgrade(true, remote);
            }
        }.start();
        awaitStatus(send, R.string.transfer_fail);
        // After the failure the navigation button is shown and the progress bar is removed from
        // the layout.
        assertEquals(View.VISIBLE, send.findViewById(R.id.navi_bt).getVisibility());
        assertEquals(View.GONE, send.findViewById(R.id.upgrade_progressbar).getVisibility());

        // Back on the title bar must finish the send screen and start EntranceActivity.
        send.findViewById(R.id.action_bar_back).performClick();
        assertTrue(send.isFinishing());
        assertEquals(EntranceActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void natReceiveScreen_packageNotNewerBuild_isNotInstalledAndShowsFailure() throws Exception {
        // As in PeerUpgradeTest, the free port and host IP reach the host through system
        // properties.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        System.setProperty("ami.port", String.valueOf(port));
        System.setProperty("ami.hostIp", HOST_IP);
        peer = new ScriptedPeer("127.0.0.1", port, tmp.newFolder("peer"));
        ShadowInstallSession.commits = 0;
        UpgradePhone phone = new UpgradePhone();
        AmiCommonUtil.increaseSession();
        HostConnectManager.getInstance().init(SDKConfig.SdkType.AMI);
        HostConnectManager.getInstance().startHost();
        Activity wait = Robolectric.buildActivity(NatWaitPhonesActivity.class).setup().get();
        phone.await(ExMessage.S_CONNCECT_WAIT, 30);

        // the other phone says it sends its package, then sends a file that is no package at all
        ObjectNode notify = ScriptedPeer.MAPPER.createObjectNode().put("notifyType", "Upgrade").put("arg", true);
        // A code of 0 in the reply means the host accepted the upgrade notice.
        assertEquals(0, peer.request(HOST_IP, "REQUEST_NOTIFY", null, notify).path("code").asInt());
        phone.await(ExMessage.UPGRADING, 10);
        // The wait screen must have started the Nat receive screen; that intent is used to build
        // the screen as the app would.
        Intent intent = shadowOf(wait).getNextStartedActivity();
        assertEquals(NatUpgradeReceiveActivity.class.getName(), intent.getComponent().getClassName());
        Activity receive = Robolectric.buildActivity(NatUpgradeReceiveActivity.class, intent).setup().get();
        assertEquals(receive.getString(R.string.upgrade_receiving), UpgradePhone.status(receive));

        // 4000 zero bytes under a package-like name, so the transfer succeeds but the content is
        // not an installable build.
        File bad = tmp.newFile("dataghost.apk");
        Files.write(bad.toPath(), new byte[4000]);
        ObjectNode body = ScriptedPeer.MAPPER.createObjectNode();
        // The transport info announces one OWNAPP item whose size equals the file's length, 4000
        // bytes, matching what sendFile delivers.
        ObjectNode pkg = body.putArray("packages").addObject();
        pkg.putObject("pkg").put("dataType", "OWNAPP");
        pkg.putArray("items").addObject().put("id", "com.obtatec.dataghost").put("dataType", "OWNAPP")
                .put("sendPath", "/data/app/dataghost.apk").put("size", bad.length());
        peer.request(HOST_IP, "REQUEST_TRANSPORT_INFO", null, body);
        assertEquals(0, peer.sendFile(HOST_IP, 0, 0, bad).path("code").asInt());
        // Ending the transport makes the host process what it received.
        peer.request(HOST_IP, "REQUEST_TRANSPORT_END", null, null);

        awaitStatus(receive, R.string.transfer_fail);
        // Progress reaches 100 because the whole file arrived, while zero commits shows the file
        // never reached an install session.
        assertEquals(100, UpgradeManager.getInstance().getProgress());
        assertEquals(0, ShadowInstallSession.commits);
        // The navigation button appears on the receive screen after the failure.
        assertEquals(View.VISIBLE, receive.findViewById(R.id.navi_bt).getVisibility());

    }
}
