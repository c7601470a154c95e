/*
 * Robolectric tests that open the welcome screen with or without the private-space app as caller,
 * follow the intent it starts, and build the entrance activity from that intent. The launch source
 * in DataGhostEnv and the status of the DataGhostStatusManager singleton are static, so idle
 * resets both around every test. The first test checks the private entrance's buttons, its
 * explanation image, and that refusing the permissions closes it. The second checks that switching
 * modes closes the other mode's screen at once when no transfer is connected. During a connected
 * transfer, the switch waits until the user confirms a dialog.
 */
package com.obtatec.dataghost.privatespace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager.DataGhostStatus;
import com.obtatec.dataghost.ui.nat.NatEntranceActivity;
import com.obtatec.dataghost.ui.nat.NatEntrancePrivateActivity;
import com.obtatec.dataghost.ui.nat.NatWelcomeActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The private mode as the private-space app starts it: its entrance, its prompts and permissions, and the mode switch. */
@RunWith(RobolectricTestRunner.class)
public class PrivateEntranceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs both before and after each test because the launch source and status are static and
     * would otherwise carry over between tests in the same JVM. Others and Nil are the values the
     * mode-switch test treats as idle.
     */
    @Before
    @After
    public void idle() {
        DataGhostEnv.setDataGhostFrom(DataGhostEnv.DataGhostFrom.Others);
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatus.Nil);
    }

    /** What the launcher screen starts when the private-space app (or the launcher) opens this app. */
    private static Intent launch(boolean fromPrivateSpaceApp) {
        // Built but not yet created, so the calling package can be set on the shadow before create
        // runs.
        ActivityController<NatWelcomeActivity> welcome = Robolectric.buildActivity(NatWelcomeActivity.class);
        if (fromPrivateSpaceApp) {
            shadowOf(welcome.get()).setCallingPackage(EncryptSpaceApp.PACKAGE);
        }
        welcome.create();
        // The welcome screen only routes: it must finish itself during create.
        // getNextStartedActivity removes the started intent from the shadow's queue, so a second
        // call would not return it.
        assertTrue(welcome.get().isFinishing());
        return shadowOf(welcome.get()).getNextStartedActivity();
    }

    @Test
    public void privateSpaceAppOpensThePrivateEntranceWithItsPromptAndPermissions() throws Exception {
        // The store folder comes from the TemporaryFolder rule, which deletes it after the test.
        EncryptSpaceApp.install(RuntimeEnvironment.getApplication(), tmp.newFolder("store"), true, true);
        Intent next = launch(true);
        assertEquals(NatEntrancePrivateActivity.class.getName(), next.getComponent().getClassName());

        // setup drives create, start and resume, so the views and the permission request exist
        // before the asserts read them.
        NatEntrancePrivateActivity entrance = Robolectric.buildActivity(NatEntrancePrivateActivity.class, next).setup().get();
        assertTrue(DataGhostEnv.isFromPrivate());
        assertEquals(View.VISIBLE, entrance.findViewById(R.id.btn_send_private_data).getVisibility());
        assertEquals(View.VISIBLE, entrance.findViewById(R.id.btn_recieve_private_data).getVisibility());
        // the hardware-encryption explanation of this phone's private space
        assertEquals(R.drawable.pri_dataghost_hw_enc_home_bg,
                shadowOf(entrance.findViewById(R.id.img_explain).getBackground()).getCreatedFromResId());

        // the same permission handling as the normal entrance: asked at once, a refusal closes it
        ShadowActivity.PermissionsRequest request = shadowOf(entrance).getLastRequestedPermission();
        // The test denies whatever the entrance asked for, using an array of the same length. For
        // example, three requested permissions give {DENIED, DENIED, DENIED}.
        assertTrue(request.requestedPermissions.length > 0);
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Calls the callback directly with the activity's own request code, so it is handled as
        // the answer to that request.
        entrance.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void switchingModesClosesTheOtherModeWhenIdleAndAsksFirstDuringATransfer() {
        // idle in normal mode: the private-space app's launch closes the normal screens
        NatEntranceActivity normal = Robolectric.buildActivity(NatEntranceActivity.class, launch(false)).setup().get();
        assertFalse(DataGhostEnv.isFromPrivate());
        // With the status still Nil, the launch from the private-space app closes the open normal
        // entrance without asking.
        Intent next = launch(true);
        assertTrue(normal.isFinishing());
        NatEntrancePrivateActivity privateEntrance = Robolectric.buildActivity(NatEntrancePrivateActivity.class, next).setup().get();
        assertTrue(DataGhostEnv.isFromPrivate());

        // a private transfer is connected: opening the normal app keeps the private screens and asks first
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatus.HostConnected);
        // With HostConnected set, the launch from the launcher leaves the private entrance open;
        // the choice moves to the dialog the normal entrance shows.
        Intent normalNext = launch(false);
        assertFalse(privateEntrance.isFinishing());
        NatEntranceActivity asking = Robolectric.buildActivity(NatEntranceActivity.class, normalNext).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(DataGhostEnv.isFromPrivate());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle runs what the click queued on the main looper. Only after that have the source
        // flipped back and the private entrance finished, while the asking entrance stays open.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(DataGhostEnv.isFromPrivate());
        assertTrue(privateEntrance.isFinishing());
        assertFalse(asking.isFinishing());
    }
}
