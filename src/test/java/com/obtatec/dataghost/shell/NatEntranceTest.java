/*
 * Covers NatEntranceActivity and the two chooser screens it opens. The helper text reads a
 * Button's label. The helper follow takes the next started intent, checks its target class and
 * builds that screen from the same intent, so extras arrive as in a real start. Permission results
 * are fed by calling onRequestPermissionsResult directly, with code 2000 and the permissions the
 * activity itself asked for. The last test lowers Build.VERSION.SDK_INT to 22 for its run and
 * restores it in finally, because that static value would otherwise stay changed for later tests.
 */
package com.obtatec.dataghost.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.ui.nat.NatAboutActivity;
import com.obtatec.dataghost.ui.nat.NatEntranceActivity;
import com.obtatec.dataghost.ui.nat.NatNewMobilePhoneActivity;
import com.obtatec.dataghost.ui.nat.NatOldMobilePhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The normal entrance: permissions, first-run prompt, the two role buttons and the two choosers. */
@RunWith(RobolectricTestRunner.class)
public class NatEntranceTest {

    /**
     * The cast fails the test with a ClassCastException if the id names a view that is not a
     * Button.
     */
    private static String text(Activity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asserts the target class before building it, so a wrong route fails here rather than when
     * the screen's views are read.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Passing next into buildActivity gives the new screen the very intent the previous one
        // started, extras included.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void entranceAsksPermissionsAndOpensBothChoosers() {
        NatEntranceActivity entrance = Robolectric.buildActivity(NatEntranceActivity.class).setup().get();
        PermissionsRequest request = shadowOf(entrance).getLastRequestedPermission();
        assertEquals(2000, request.requestCode);
        // The request may name more permissions; the only requirement is that READ_CONTACTS is
        // among them.
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_CONTACTS));
        // A new int array is all zeros and PERMISSION_GRANTED is 0, so this answer grants every
        // permission that was asked.
        int[] granted = new int[request.requestedPermissions.length];
        // The result is delivered by a direct call, since no system dialog runs under Robolectric.
        entrance.onRequestPermissionsResult(2000, request.requestedPermissions, granted);
        assertFalse(entrance.isFinishing());

        // the about icon sits in the action bar and opens About
        View about = entrance.getActionBar().getCustomView().findViewById(R.id.actionbar_about_iv);
        about.performClick();
        assertEquals(NatAboutActivity.class.getName(), shadowOf(entrance).getNextStartedActivity().getComponent().getClassName());

        assertEquals("I am the new phone", text(entrance, R.id.i_am_new_mobile_bt));
        entrance.findViewById(R.id.i_am_new_mobile_bt).performClick();
        Activity newPhone = follow(entrance, NatNewMobilePhoneActivity.class);
        assertEquals("Receive from Android", text(newPhone, R.id.receive_android_data));
        assertEquals("Receive from iPhone", text(newPhone, R.id.receive_apple_data));
        // Selecting the home item is expected to finish the chooser screen.
        shadowOf(newPhone).clickMenuItem(android.R.id.home); // the title bar's back arrow
        assertTrue(newPhone.isFinishing());

        entrance.findViewById(R.id.i_am_old_mobile_bt).performClick();
        Activity oldPhone = follow(entrance, NatOldMobilePhoneActivity.class);
        assertEquals("Send to Android", text(oldPhone, R.id.receive_android_data));
        // The old-phone screen reuses the two button ids of the new-phone screen with other
        // labels, so the same ids are read here.
        assertEquals("Erase this phone", text(oldPhone, R.id.receive_apple_data));
        oldPhone.findViewById(R.id.receive_apple_data).performClick();
        // The erase button is matched by its action alone, not by a component.
        assertEquals("com.obtatec.dataghost.eraser.ErMain", shadowOf(oldPhone).getNextStartedActivity().getAction());
    }

    @Test
    public void deniedPermissionClosesEntrance() {
        NatEntranceActivity entrance = Robolectric.buildActivity(NatEntranceActivity.class).setup().get();
        String[] asked = shadowOf(entrance).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // Only the first answer is a denial (PERMISSION_DENIED is -1) and the rest stay granted,
        // yet this is expected to close the entrance.
        results[0] = PackageManager.PERMISSION_DENIED;
        entrance.onRequestPermissionsResult(2000, asked, results);
        assertTrue(entrance.isFinishing());
    }

    /** Without the system's permission dialog (before Android 6) the app's own prompt comes first. */
    @Test
    public void firstRunPromptRemembersOrQuits() {
        int sdk = Build.VERSION.SDK_INT;
        // setStaticField writes the final static through reflection; the saved value in sdk lets
        // the finally block put it back.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            NatEntranceActivity entrance = Robolectric.buildActivity(NatEntranceActivity.class).setup().get();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(prompt.isShowing());
            ((CheckBox) prompt.findViewById(R.id.rember_cb)).setChecked(true);
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // With the box ticked, the positive button stores the remembered choice and keeps the
            // entrance open.
            assertTrue(DataGhostApp.getGlobalSp().getBoolean("allow_comein_ami", false));
            assertFalse(entrance.isFinishing());

            // Clearing the flag makes the next build show the prompt again, so the quit path can
            // be tried.
            DataGhostApp.getGlobalSp().edit().putBoolean("allow_comein_ami", false).commit();
            NatEntranceActivity again = Robolectric.buildActivity(NatEntranceActivity.class).setup().get();
            // The negative button is the quit choice, and it is expected to finish the entrance.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(again.isFinishing());
        } finally {
            // Restored even when an assertion fails, so later tests keep the real SDK level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
