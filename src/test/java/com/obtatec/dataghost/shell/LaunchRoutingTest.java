/*
 * Tests the launcher routing: launch builds NatWelcomeActivity, optionally with a calling package,
 * asserts that it finished, and returns the one intent it started. The route depends on two global
 * values: the app's source in DataGhostEnv and the status in the DataGhostStatusManager singleton.
 * Both are reset around every test so that no test's settings reach the next one.
 */
package com.obtatec.dataghost.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager.DataGhostStatus;
import com.obtatec.dataghost.exchange.ui.nat.NatWaitPhonesActivity;
import com.obtatec.dataghost.ui.nat.NatEntranceActivity;
import com.obtatec.dataghost.ui.nat.NatEntrancePrivateActivity;
import com.obtatec.dataghost.ui.nat.NatWelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launch routing: the launcher activity picks the screen to open and always finishes itself. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    /**
     * Runs both before and after each test, because the source and the status are process-wide and
     * outlive any single activity.
     */
    @Before
    @After
    public void idle() {
        DataGhostEnv.setDataGhostFrom(DataGhostEnv.DataGhostFrom.Others);
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatus.Nil);
    }

    /**
     * Returns the first intent the launcher started; with a null argument no calling package is
     * set.
     */
    private static Intent launch(String callingPackage) {
        ActivityController<NatWelcomeActivity> controller = Robolectric.buildActivity(NatWelcomeActivity.class);
        if (callingPackage != null) {
            // The calling package goes on the shadow before setup, because the route is chosen
            // while the activity is being created.
            shadowOf(controller.get()).setCallingPackage(callingPackage);
        }
        Activity welcome = controller.setup().get();
        // Every route is expected to finish the launcher, whichever screen it opens.
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void plainLaunchOpensEntrance() {
        // With no calling package, the Others source and the Nil status, the route is the normal
        // entrance.
        assertEquals(NatEntranceActivity.class.getName(), launch(null).getComponent().getClassName());
    }

    /** From the private-space app while idle: the normal screens close, the private entrance opens. */
    @Test
    public void launchFromPrivateSpaceOpensPrivateEntrance() {
        // A normal entrance opened first lets the test see the private route close the normal
        // screens.
        Activity entrance = Robolectric.buildActivity(NatEntranceActivity.class).setup().get();
        assertFalse(entrance.isFinishing());
        // This calling package is the one the routing treats as the private-space app.
        Intent next = launch("com.obtatec.encryptspace");
        assertEquals(NatEntrancePrivateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entrance.isFinishing());
    }

    /** During a transfer the launcher reopens the screen of the current status. */
    @Test
    public void launchDuringTransferReopensItsScreen() {
        // The status is set before launching, so the launcher sees a transfer in the HostWaiting
        // state and is expected to reopen the wait screen.
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatus.HostWaiting);
        assertEquals(NatWaitPhonesActivity.class.getName(), launch(null).getComponent().getClassName());
    }
}
