/*
 * The @Before method puts DataGhostEnv in the private-space source, and @After restores the Others
 * source and the Nil status, since both are global. The first test sets the status to a connected
 * host and opens the normal entrance. It then follows that entrance's dialog through to the stop.
 * The second sends a close-system-dialogs broadcast with the reason "homekey" and expects the
 * private entrance to finish.
 */
package com.obtatec.dataghost.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import amigoui.app.AmigoProgressDialog;

import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager.DataGhostStatus;
import com.obtatec.dataghost.ui.nat.NatEntranceActivity;
import com.obtatec.dataghost.ui.nat.NatEntrancePrivateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Leaving the private mode from the normal entrance, and the Home key in the private mode. */
@RunWith(RobolectricTestRunner.class)
public class PrivateSwitchTest {

    @Before
    public void privateMode() {
        // Every test here starts as if the app had been opened from the private space.
        DataGhostEnv.setDataGhostFrom(DataGhostEnv.DataGhostFrom.PrivateSpace);
    }

    @After
    public void normalMode() {
        DataGhostEnv.setDataGhostFrom(DataGhostEnv.DataGhostFrom.Others);
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatus.Nil);
    }

    /**
     * A private transfer is connected: the normal entrance asks, stops the host, and its quit dialog
     * closes when the host's stop message comes back over the message bus.
     */
    @Test
    public void entranceEndsConnectedPrivateTransfer() {
        // The private entrance is built first so the test can see it finish when the private
        // transfer ends.
        Activity privateEntrance = Robolectric.buildActivity(NatEntrancePrivateActivity.class).setup().get();
        // The status is set before the normal entrance is built, so that entrance sees a connected
        // host while it is created and asks about it.
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatus.HostConnected);
        Robolectric.buildActivity(NatEntranceActivity.class).setup();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection in use", shadowOf(ask).getTitle().toString());

        // The positive button confirms ending the transfer. Idling the looper lets the stop and
        // the reply over the message bus complete before the checks.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog being an AmigoProgressDialog that is no longer showing means it was
        // opened and then closed when the stop came back.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AmigoProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the stop the status is back to Nil, the private source is cleared, and the private
        // entrance is closing.
        assertEquals(DataGhostStatus.Nil, DataGhostStatusManager.getInstance().getDataGhostStatus());
        assertFalse(DataGhostEnv.isFromPrivate());
        assertTrue(privateEntrance.isFinishing());
    }

    @Test
    public void homeKeyClosesPrivateScreen() {
        Activity privateEntrance = Robolectric.buildActivity(NatEntrancePrivateActivity.class).setup().get();
        // The "reason" extra set to "homekey" on ACTION_CLOSE_SYSTEM_DIALOGS is the Home-key case
        // that the private screen is expected to react to.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The broadcast is delivered on the main looper, so the looper is idled before the finish
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(privateEntrance.isFinishing());
    }
}
