/*
 * Drives the received-APK screen. Two APKs are written under the receive path's APP folder and
 * listed. Tapping install on a row starts a view intent for the APK file. Through the menus, the
 * test enters edit mode, selects all and confirms the delete dialog. Both files are then gone and
 * the empty layout shows.
 */
package com.obtatec.dataghost.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.host.DeviceShell;
import com.obtatec.dataghost.data.ui.nat.NatApkManagerActivity;
import com.obtatec.dataghost.sdk.AmiDataStorage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NatApkManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DeviceShell.uninstall();
    }

    /** Lets the fast-double-click guard pass before the next tap. */
    private static void pause() {
        // One second of looper time covers the click guard's interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void receivedApksAreInstalledThenAllSelectedAndDeletedThroughTheMenus() throws Exception {
        // The shell is installed without root; its handle is not needed here, only its presence.
        DeviceShell.install(tmp.newFolder("device"), false, app);
        // The screen lists the APK files found in this folder under the receive path.
        File received = new File(AmiDataStorage.getReceivePath(), "APP");
        File maps = new File(received, "com.example.maps.apk");
        File game = new File(received, "com.example.game.apk");
        DeviceShell.writeApk(maps, "com.example.maps", 1);
        DeviceShell.writeApk(game, "com.example.game", 2);
        NatApkManagerActivity activity = Robolectric.buildActivity(NatApkManagerActivity.class).setup().get();
        ListView list = (ListView) ImagePickerTest.waitForView(activity, R.id.apk_listview);
        assertEquals(2, list.getAdapter().getCount());

        // Either row would do, since only the action and the extension are checked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.install_btn).performClick();
        // The install intent is recorded on the application's shadow, not on the activity.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().getPath().endsWith(".apk"));

        // menu "select" enters edit mode, the action-bar text selects all, menu "delete" asks first
        pause();
        shadowOf(activity).clickMenuItem(R.id.select_menu);
        // The select-all control lives in the action bar's custom view and only becomes visible in
        // edit mode.
        TextView selectAll = (TextView) activity.getActionBar().getCustomView().findViewById(R.id.select_action_bar_cb);
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        selectAll.performClick();
        // After select all, the same control's label changes to the cancel-select-all text.
        assertEquals(activity.getString(R.string.cancel_select_all), selectAll.getText().toString());
        pause();
        shadowOf(activity).clickMenuItem(R.id.delete_menu);
        // Delete does not remove anything yet; it shows a confirmation dialog, taken here as the
        // latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pause();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the delete and the list refresh finish before the files are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(maps.exists());
        assertFalse(game.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_layout).getVisibility());
    }
}
