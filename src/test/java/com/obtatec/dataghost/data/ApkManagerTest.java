/*
 * Checks the received-packages screen against a DeviceShell rooted in a temporary folder. Two
 * package files are written under APP in the storage's receive path, and one of them is also
 * installed before ApkManagerActivity is built. The test checks the installed marker on each row
 * and that the install button starts a view intent on the file. It then checks that edit, select
 * all, delete and a confirmed dialog remove both files and show the empty prompt. tearDown
 * uninstalls the shell so the next test starts without it.
 */
package com.obtatec.dataghost.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.host.DeviceShell;
import com.obtatec.dataghost.data.ui.ApkManagerActivity;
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
public class ApkManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DeviceShell.uninstall();
    }

    @Test
    public void receivedApksAreListedInstalledAndDeleted() throws Exception {
        DeviceShell shell = DeviceShell.install(tmp.newFolder("device"), false, app);
        File received = new File(AmiDataStorage.getReceivePath(), "APP");
        File maps = new File(received, "com.example.maps.apk");
        File game = new File(received, "com.example.game.apk");
        DeviceShell.writeApk(maps, "com.example.maps", 1);
        DeviceShell.writeApk(game, "com.example.game", 1);
        shell.installPackage("com.example.maps", maps.getPath(), 1);
        ApkManagerActivity activity = Robolectric.buildActivity(ApkManagerActivity.class).setup().get();
        ListView list = (ListView) ImagePickerTest.waitForView(activity, R.id.apk_listview);
        // Both received files are listed, installed or not.
        assertEquals(2, list.getAdapter().getCount());

        // the installed one is marked, the other offers to install
        View gameRow = null;
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The name field holds the package name, which identifies the maps row; getText
            // returns a CharSequence, hence contentEquals.
            boolean isMaps = "com.example.maps".contentEquals(((android.widget.TextView) row.findViewById(R.id.app_name_tv)).getText());
            assertEquals(isMaps ? View.VISIBLE : View.GONE, row.findViewById(R.id.installed_tv).getVisibility());
            if (!isMaps) {
                gameRow = row;
            }
        }
        gameRow.findViewById(R.id.install_btn).performClick();
        // Tapping install on the row that isn't installed starts an ACTION_VIEW activity whose
        // data points at the received file.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(game.getPath(), install.getData().getPath());

        // edit, select all, delete, confirm
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.edit_view).performClick();
        activity.findViewById(R.id.select_action_bar_cb).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.delete_view).performClick();
        // Delete opens a confirmation dialog; the files are checked only after its positive button
        // is clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The installed package's file is deleted as well as the other one.
        assertFalse(maps.exists());
        assertFalse(game.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_prompt).getVisibility());
    }
}
