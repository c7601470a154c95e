/*
 * Runs a peer upgrade between two Robolectric phones: this JVM hosts through HostConnectManager,
 * and OtherPhone.start runs UpgradeNewPhone in a second JVM with the settings map. connect
 * reserves a free port and shares it through system properties, starts the host and its wait
 * screen, and waits for S_CONNCECT_WAIT before launching the other phone. It then waits for the
 * other phone's request, accepts it and waits for CS_CONNECT_SUCCESS. The two tests swap which
 * side runs the newer build and which screen family is used, and both require the other JVM to
 * exit with 0. tearDown stops both sides and clears the port property and the message bus
 * listeners.
 */
package com.obtatec.dataghost.upgrade.peer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obtatec.appupgrade.host.ShadowInstallSession;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.UpgradeReceiveActivity;
import com.obtatec.dataghost.exchange.ui.WaitPhonesActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatUpgradeSendActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatWaitPhonesActivity;
import com.obtatec.dataghost.exchange.upgrade.UpgradeManager;
import com.obtatec.dataghost.sdk.host.OtherPhone;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.ui.EntranceActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Upgrade from the other phone on the two-phone setup: this JVM is the old phone, which hosts on its wait
 * screen; {@link UpgradeNewPhone} is the new phone in a second JVM on its find screen. One of them runs the newer
 * build (new-version.apk, versionCode 2); after connecting it is prompted, sends its own package, and the older one
 * receives, verifies and installs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInstallSession.class)
public class PeerUpgradeTest {
    /**
     * Host and client use separate loopback addresses so both sides can run on one machine with
     * distinct IPs.
     */
    private static final String HOST_IP = "127.0.0.2";
    private static final String CLIENT_IP = "127.0.0.3";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private OtherPhone newPhone;

    @After
    public void tearDown() {
        if (newPhone != null) {
            newPhone.stop();
        }
        HostConnectManager.getInstance().stopHost();
        // Runs main-looper tasks posted with up to 1.1 s delay during shutdown, so they do not
        // spill into the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        System.clearProperty("ami.port");
        UpgradePhone.clearBus();
    }

    /** The old phone hosts on its wait screen, the new phone joins, the old phone's user accepts it. */
    private Activity connect(Class<? extends Activity> waitScreen, boolean newPhoneIsNewer) throws Exception {
        // Binding port 0 yields a free port number, which is released for the host to use.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        System.setProperty("ami.port", String.valueOf(port));
        System.setProperty("ami.hostIp", HOST_IP);
        ShadowInstallSession.commits = 0;
        UpgradePhone phone = new UpgradePhone();
        AmiCommonUtil.increaseSession();
        HostConnectManager.getInstance().init(SDKConfig.SdkType.AMI);
        HostConnectManager.getInstance().startHost();
        Activity wait = Robolectric.buildActivity(waitScreen).setup().get();
        // The other phone is launched only after the host reports it is waiting.
        phone.await(ExMessage.S_CONNCECT_WAIT, 30);

        Map<String, String> settings = new HashMap<String, String>();
        settings.put("ami.port", String.valueOf(port));
        // The access point entry combines the host model's AP name and the host IP as name@ip.
        settings.put("ami.aps", ModelManager.getHostConnectModel().getApName() + "@" + HOST_IP);
        settings.put("ami.localIp", CLIENT_IP);
        settings.put("upgrade.newer", String.valueOf(newPhoneIsNewer));
        newPhone = OtherPhone.start(UpgradeNewPhone.class, settings);
        // This wait spans the second JVM starting, scanning and requesting to connect, hence the
        // 180 s limit.
        phone.await(ExMessage.S_CONNCECT_ASSURE, 180);
        // The connect model is shared across tests, so the pending list is emptied after its first
        // entry is accepted.
        HostConnectManager.getInstance().acceptClient(ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().get(0));
        ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().clear();
        phone.await(ExMessage.CS_CONNECT_SUCCESS, 30);
        return wait;
    }

    @Test
    public void plainScreens_newerNewPhoneUpgradesOldPhone() throws Exception {
        Activity wait = connect(WaitPhonesActivity.class, true);
        UpgradePhone.assertNotPrompted(wait);

        Intent end = UpgradePhone.receiveUpgrade(wait, UpgradeReceiveActivity.class, false);
        assertEquals(EntranceActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(1, ShadowInstallSession.commits);
        UpgradePhone.assertReceivedNewVersion(tmp.getRoot());
        // waitFor returns the other JVM's exit code; its output is the assertion message if that
        // code is not 0.
        assertEquals(newPhone.output(), 0, newPhone.waitFor(120));
    }

    @Test
    public void natScreens_newerOldPhoneUpgradesNewPhone() throws Exception {
        // This phone is made the newer build before connecting, so it is the one prompted to send.
        UpgradePhone.makeNewer(tmp.getRoot());
        Activity wait = connect(NatWaitPhonesActivity.class, false);
        UpgradePhone.upgradePeer(wait, R.string.upgrade_message_old, NatUpgradeSendActivity.class, false,
                R.string.upgrade_send_to_new_success);
        // The sender's progress must reach 100 once the whole package is sent.
        assertEquals(100, UpgradeManager.getInstance().getProgress());
        assertEquals(newPhone.output(), 0, newPhone.waitFor(120));
    }
}
