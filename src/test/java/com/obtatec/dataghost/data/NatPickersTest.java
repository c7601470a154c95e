/*
 * Tests the Nat picker screens for apps, own apps, images and the other kinds. Each test opens its
 * screen through open, which keeps the controller in screen so tearDown can destroy it along with
 * resetting the shell and the model. installApp writes an APK of a given size, installs it through
 * DeviceShell, and registers code and data byte counts as its StorageStats, so size queries for
 * the package return those numbers. Where a screen needs the app sizes, the tests start
 * DataPrepareManager themselves before opening it.
 */
package com.obtatec.dataghost.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.host.DeviceShell;
import com.obtatec.dataghost.data.mgr.DataPrepareManager;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.ownApp.manager.OwnAppManager;
import com.obtatec.dataghost.data.ui.nat.NatAppShowActivity;
import com.obtatec.dataghost.data.ui.nat.NatImageShowActivity;
import com.obtatec.dataghost.data.ui.nat.NatOwnAppShowActivity;
import com.obtatec.dataghost.data.ui.nat.NatOtherDataShowActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NatPickersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Holds the controller of the last screen opened; every test must call open, since tearDown
     * uses it without a null check.
     */
    private org.robolectric.android.controller.ActivityController<?> screen;

    private <T extends android.app.Activity> T open(Class<T> type) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type);
        screen = controller;
        return controller.setup().get();
    }

    @After
    public void tearDown() {
        // a closed screen is destroyed, so it no longer takes the next test's messages
        screen.pause().stop().destroy();
        DeviceShell.uninstall();
        ItemsDataModel.getInstance().clearItemsDatas();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list row whose adapter item is the given one, as the list's item click does. */
    private static void tapRow(AbsListView list, Object item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row for " + item);
    }

    private void installApp(DeviceShell shell, String pkg, int apkBytes, long dataBytes) throws Exception {
        File apk = new File(tmp.getRoot(), pkg + ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[apkBytes]);
        out.close();
        shell.installPackage(pkg, apk.getPath(), 1);
        StorageStats stats = new StorageStats();
        stats.codeBytes = apkBytes;
        stats.dataBytes = dataBytes;
        StorageStatsManager manager = (StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE);
        shadowOf(manager).addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    /** Idles the main looper until the screen closes (confirm may wait for the app sizes first). */
    private static void waitForFinish(android.app.Activity activity) throws Exception {
        // Waits up to 500 rounds of 10 ms, about 5 s, since confirm may finish the screen only
        // after the size count is done.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void natAppsShowTheNoRootHintAndConfirmSavesThePickWithItsSize() throws Exception {
        DeviceShell shell = DeviceShell.install(tmp.newFolder("device"), false, app);
        installApp(shell, "com.example.maps", 3000, 10000);
        installApp(shell, "com.example.game", 5000, 20000);
        // the picker's count task starts the size pre-count before the user opens this screen
        DataPrepareManager.getInstance().start();
        NatAppShowActivity activity = open(NatAppShowActivity.class);
        assertEquals(app.getString(R.string.app_no_root_tips), NatDataPickerTest.text(activity, R.id.root_tips_tv));
        AbsListView list = (AbsListView) ImagePickerTest.waitForView(activity, R.id.show_items_listview);
        IDataInfo game = (IDataInfo) ImagePickerTest.rowItem(list, "com.example.game");
        tapRow(list, game);
        assertEquals("1", NatDataPickerTest.text(activity, R.id.selected_count_tv));
        activity.findViewById(R.id.confirm_btn).performClick();
        waitForFinish(activity);

        assertEquals(Arrays.<Object>asList("com.example.game"), ItemsDataModel.getInstance().getSelectedIds(DataType.APP));
        // confirm waited for the pre-count, so the pick carries the measured size
        assertTrue(DataPrepareManager.getInstance().isGetAppSizeCompleted());
        // The saved size is the one the listed item carries, read after the count finished, not a
        // fixed number.
        assertEquals(game.getSize(), ItemsDataModel.getInstance().getSelectedSize(DataType.APP));
    }

    @Test
    public void natOwnAppsListOnlyTheVendorsApps() throws Exception {
        // With root, and com.vendor.notes listed in the own-apps config, only that app appears on
        // the own-app screen.
        DeviceShell shell = DeviceShell.install(tmp.newFolder("device"), true, app);
        installApp(shell, "com.vendor.notes", 3000, 1000);
        installApp(shell, "com.example.game", 5000, 2000);
        FileOutputStream config = new FileOutputStream(new File(app.getFilesDir(), OwnAppManager.CONFIG_FILE));
        config.write("[{\"packageName\":\"com.vendor.notes\",\"versionCode_src\":7}]".getBytes("utf-8"));
        config.close();
        // the picker's count task pre-counts the sizes, own apps too, before the user opens this screen
        java.lang.reflect.Field done = DataPrepareManager.class.getDeclaredField("appSizeCompleted");
        done.setAccessible(true);
        done.set(DataPrepareManager.getInstance(), false);
        DataPrepareManager.getInstance().start();
        // Polls the flag for up to about 5 s without running the looper, because the count runs
        // off the main thread.
        for (int i = 0; i < 500 && !DataPrepareManager.getInstance().isGetAppSizeCompleted(); i++) {
            Thread.sleep(10);
        }
        NatOwnAppShowActivity activity = open(NatOwnAppShowActivity.class);
        AbsListView list = (AbsListView) ImagePickerTest.waitForView(activity, R.id.show_items_listview);
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, ImagePickerTest.rowItem(list, "com.vendor.notes"));
        activity.findViewById(R.id.confirm_btn).performClick();
        waitForFinish(activity);
        assertEquals(Arrays.<Object>asList("com.vendor.notes"), ItemsDataModel.getInstance().getSelectedIds(DataType.OWNAPP));
        // 3000 code bytes + 1000 data bytes = 4000, the size registered for the vendor app.
        assertEquals(3000 + 1000, ItemsDataModel.getInstance().getSelectedSize(DataType.OWNAPP));
    }

    @Test
    public void natImagesArePickedInsideAFolder() throws Exception {
        ImagePickerTest.file("DCIM/Camera/a.jpg", 1000);
        File c = ImagePickerTest.file("Pictures/Shots/c.png", 4000);
        ImagePickerTest.file("Pictures/Shots/d.png", 2000);
        NatImageShowActivity activity = open(NatImageShowActivity.class);

        AbsListView dirs = (AbsListView) ImagePickerTest.waitForView(activity, R.id.show_data_listview);
        ImagePickerTest.row(dirs, c.getParent()).performClick();
        AbsListView grid = (AbsListView) ImagePickerTest.waitForView(activity, R.id.show_data_gridview);
        // Shots holds c and d, so the grid shows two images.
        assertEquals(2, grid.getAdapter().getCount());
        // Looks up the item by its path ID, then builds that item's row and clicks it.
        ImagePickerTest.row(grid, ImagePickerTest.rowItem(grid, c.getPath())).performClick();
        idle();
        assertEquals("1", NatDataPickerTest.text(activity, R.id.selected_count_tv));
        activity.findViewById(R.id.confirm_btn).performClick();
        idle();
        ImagePickerTest.waitForView(activity, R.id.show_data_listview);
        // The first confirm returns to the folder list; this second one saves only c, 4000 bytes.
        activity.findViewById(R.id.confirm_btn).performClick();
        idle();

        assertEquals(Arrays.<Object>asList(c.getPath()), ItemsDataModel.getInstance().getSelectedIds(DataType.IMAGE));
        assertEquals(4000, ItemsDataModel.getInstance().getSelectedSize(DataType.IMAGE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void natOtherKindsAreTickedByRowAndSavedOnConfirm() throws Exception {
        OtherDataPickerTest.fillPhone();
        NatOtherDataShowActivity activity = open(NatOtherDataShowActivity.class);
        AbsListView list = (AbsListView) ImagePickerTest.waitForView(activity, R.id.others_lv);
        // The call row's count reads "3", the number of call records fillPhone adds.
        assertEquals("3", ((TextView) ImagePickerTest.row(list, DataType.CALL).findViewById(R.id.items_size_tv)).getText());
        tapRow(list, DataType.CALL);
        activity.findViewById(R.id.confirm_btn).performClick();
        idle();

        ItemsDataModel model = ItemsDataModel.getInstance();
        // Only calls were ticked, so three calls are saved and no messages.
        assertEquals(3, model.getSelectedCount(DataType.CALL));
        assertEquals(0, model.getSelectedCount(DataType.SMS));
        assertTrue(activity.isFinishing());
    }
}
