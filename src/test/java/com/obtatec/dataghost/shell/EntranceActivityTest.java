/*
 * Drives EntranceActivity under Robolectric: each test builds it with setup(), reads what it
 * requested through its shadow, and clicks its views and dialog buttons. Dialog results are only
 * checked after the main looper is idled, because button handlers may post their work there. The
 * "allow_comein_ami" flag in DataGhostApp's global preferences carries over within a test. The
 * first test writes it and then expects a second build to show no prompt. The last test sets the
 * write-settings app-op to errored and repeats one flow over three screens.
 */
package com.obtatec.dataghost.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.eraser.ui.PubErMainActivity;
import com.obtatec.dataghost.ui.AboutActivity;
import com.obtatec.dataghost.ui.EntranceActivity;
import com.obtatec.dataghost.ui.nat.NatNewMobilePhoneActivity;
import com.obtatec.dataghost.ui.nat.NatOldMobilePhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The plain entrance: permission request and welcome prompt together, its buttons, its title bar. */
@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {

    @Test
    public void entranceShowsPromptAndButtons() {
        // setup() takes the activity through create, start and resume, so the permission request,
        // the title and the prompt all exist when it returns.
        EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        // 2000 is the request code the entrance uses for its permission request; NatEntranceTest
        // expects the same code.
        assertEquals(2000, shadowOf(entrance).getLastRequestedPermission().requestCode);
        assertEquals("Phone move", ((TextView) entrance.findViewById(R.id.action_bar_title)).getText().toString());

        // getLatestAlertDialog returns the last AlertDialog shown since the shadow was last reset,
        // which here is the welcome prompt.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        ((CheckBox) prompt.findViewById(R.id.rember_cb)).setChecked(true);
        // The checkbox is ticked first so that the positive click is expected to store the
        // remembered choice asserted below.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click posted, so the dismissal and the
        // preference write are visible before they are asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertTrue(DataGhostApp.getGlobalSp().getBoolean("allow_comein_ami", false));

        // The thorough-erase button must name both the eraser action and the explicit
        // PubErMainActivity component, so both are checked on one intent.
        entrance.findViewById(R.id.eraser_data_thorough_button).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each later call
        // sees only the start that came after it.
        Intent eraser = shadowOf(entrance).getNextStartedActivity();
        assertEquals("com.obtatec.dataghost.eraser.ErMain", eraser.getAction());
        assertEquals(PubErMainActivity.class.getName(), eraser.getComponent().getClassName());
        entrance.findViewById(R.id.action_bar_right_icon).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(entrance).getNextStartedActivity().getComponent().getClassName());
        // The title bar's back button is expected to finish the entrance itself rather than start
        // another screen.
        entrance.findViewById(R.id.action_bar_back).performClick();
        assertTrue(entrance.isFinishing());

        // once remembered, the next start shows no prompt
        ShadowAlertDialog.reset();
        // A second activity is built inside the same test, so it reads the flag the first one just
        // stored.
        Robolectric.buildActivity(EntranceActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void quitInPromptClosesEntrance() {
        EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        // The negative button of the welcome prompt is the quit choice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entrance.isFinishing());
        // Quitting is expected to store no remembered choice, so the flag still reads as the
        // default false.
        assertFalse(DataGhostApp.getGlobalSp().getBoolean("allow_comein_ami", false));
    }

    /** back from the write-settings page without the grant, no hosting starts (both families) */
    @Test
    public void hostWaitsForTheWriteSettingsGrant() {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the WRITE_SETTINGS app-op to MODE_ERRORED for this app's uid makes the grant
        // count as missing, so every screen has to send the user to the system settings page.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Each row pairs a screen class with the button that starts hosting on it. The entrance's
        // old-phone button and both Nat chooser buttons are expected to take the same
        // write-settings path.
        Object[][] screens = {{EntranceActivity.class, R.id.i_am_old_mobile_bt},
                {NatOldMobilePhoneActivity.class, R.id.receive_android_data}, {NatNewMobilePhoneActivity.class, R.id.receive_apple_data}};
        for (Object[] s : screens) {
            // asSubclass turns the raw Class into one that buildActivity accepts, and throws if a
            // row names a class that is not an Activity.
            Activity screen = Robolectric.buildActivity(((Class<?>) s[0]).asSubclass(Activity.class)).setup().get();
            // Emptying the queue first means the next read sees only what the host button starts.
            shadowOf(screen).clearNextStartedActivities(); // the permission request
            screen.findViewById((Integer) s[1]).performClick();
            // The latest dialog is the one the host button opened, and its positive button is
            // expected to lead to the settings page.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent settings = shadowOf(screen).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
            // receiveResult delivers RESULT_CANCELED for that intent to the screen, as if the user
            // came back without granting.
            shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
            // No further start means hosting did not begin while the grant is still missing.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}
