/*
 * Plays the new phone of PeerUpgradeTest in the second JVM, its role set by the upgrade.newer
 * property. It starts a client session, opens the plain or Nat find screen, waits for a scan
 * result and connects to the first host found. When newer, it makes itself the newer build,
 * accepts the upgrade prompt and sends its package; otherwise it waits to receive the old phone's
 * package and checks the install, the next screen and the received bytes. The exit code of this
 * run is what PeerUpgradeTest asserts.
 */
package com.obtatec.dataghost.upgrade.peer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.obtatec.appupgrade.host.ShadowInstallSession;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.FindPhonesActivity;
import com.obtatec.dataghost.exchange.ui.UpgradeSendActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatFindPhonesActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatUpgradeReceiveActivity;
import com.obtatec.dataghost.exchange.upgrade.UpgradeManager;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.ui.nat.NatEntranceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The new phone of {@link PeerUpgradeTest}, run in its own JVM by OtherPhone (not a test of its own): it finds the
 * old phone, connects on the find screen, then either upgrades the old phone (upgrade.newer=true, plain screens) or
 * is upgraded by it (Nat screens) and checks its screens' result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInstallSession.class)
public class UpgradeNewPhone {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void newPhoneUpgradesOrIsUpgraded() throws Exception {
        // Boolean.getBoolean reads the system property and yields false when it is absent.
        boolean newer = Boolean.getBoolean("upgrade.newer");
        UpgradePhone phone = new UpgradePhone();
        if (newer) {
            // The newer build must be in place before connecting so the version comparison makes
            // this phone the sender.
            UpgradePhone.makeNewer(tmp.getRoot());
        }
        AmiCommonUtil.increaseSession();
        HostConnectManager.getInstance().init(SDKConfig.SdkType.AMI);
        ClientConnectManager.getInstance().startClient();
        Class<? extends Activity> findScreen = newer ? FindPhonesActivity.class : NatFindPhonesActivity.class;
        Activity find = Robolectric.buildActivity(findScreen).setup().get();
        phone.await(ExMessage.C_SCAN_SUCCESS, 60);
        // The first scanned host is taken, as the old phone is the only host on the test's
        // loopback setup.
        ClientConnectManager.getInstance().connectToHost(ModelManager.getClientConnectModel().getScanHostInfoList().get(0));
        phone.await(ExMessage.CS_CONNECT_SUCCESS, 60);

        if (newer) {
            UpgradePhone.upgradePeer(find, R.string.upgrade_message_new, UpgradeSendActivity.class, true,
                    R.string.upgrade_send_to_old_success);
            assertEquals(100, UpgradeManager.getInstance().getProgress());
        } else {
            UpgradePhone.assertNotPrompted(find);
            Intent end = UpgradePhone.receiveUpgrade(find, NatUpgradeReceiveActivity.class, true);
            assertEquals(NatEntranceActivity.class.getName(), end.getComponent().getClassName());
            assertEquals(1, ShadowInstallSession.commits);
            UpgradePhone.assertReceivedNewVersion(tmp.getRoot());
        }
        // Both branches must have recorded UPGRADING during the exchange, so a 1 s limit is
        // enough.
        phone.await(ExMessage.UPGRADING, 1);
    }
}
