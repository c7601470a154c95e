/*
 * Checks the two app pickers against a DeviceShell and Robolectric's StorageStatsManager.
 * installApp writes a zero-filled package file, installs it, and registers code, data and cache
 * sizes for it. The first test waits until AppShowActivity has measured the sizes, picks one app
 * and confirms. It then checks the count and sizes saved in ItemsDataModel, also after the screen
 * is reopened. The second test writes the own-app config file, builds OwnAppShowActivity and
 * checks that only the configured package is listed there. tearDown uninstalls the shell and
 * clears the model, since ItemsDataModel is a shared instance that would carry a pick into the
 * next test.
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
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;
import com.obtatec.dataghost.data.mgr.ItemsDataManager;
import com.obtatec.dataghost.data.ownApp.manager.OwnAppManager;
import com.obtatec.dataghost.data.ui.AppShowActivity;
import com.obtatec.dataghost.data.ui.OwnAppShowActivity;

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
public class AppPickerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DeviceShell.uninstall();
        ItemsDataModel.getInstance().clearItemsDatas();
    }

    private void installApp(DeviceShell shell, String pkg, int apkBytes, long dataBytes, long cacheBytes) throws Exception {
        File apk = new File(tmp.getRoot(), pkg + ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[apkBytes]);
        out.close();
        shell.installPackage(pkg, apk.getPath(), 1);
        StorageStats stats = new StorageStats();
        // codeBytes equals the written file's length, so the file size and the reported code size
        // agree.
        stats.codeBytes = apkBytes;
        stats.dataBytes = dataBytes;
        stats.cacheBytes = cacheBytes;
        StorageStatsManager manager = (StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE);
        // Registered for the default storage volume and the current user.
        shadowOf(manager).addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    @Test
    public void appsShowTheirSizesAndTheNoRootHintAndThePickIsSaved() throws Exception {
        DeviceShell shell = DeviceShell.install(tmp.newFolder("device"), false, app);
        installApp(shell, "com.example.maps", 3000, 10000, 500);
        installApp(shell, "com.example.game", 5000, 20000, 0);
        // Reaches zero after any two LOAD_SIZE_COMPELETED messages, from either screen; it is
        // registered before the first activity so that no message is missed.
        java.util.concurrent.CountDownLatch measured = new java.util.concurrent.CountDownLatch(2);
        MessageListener listener = (message, data) -> measured.countDown();
        RegisterManager.getInstance().registerListeners(Arrays.asList(DataMessage.LOAD_SIZE_COMPELETED), listener);
        AppShowActivity activity = Robolectric.buildActivity(AppShowActivity.class).setup().get();

        assertEquals(app.getString(R.string.app_no_root_tips),
                ((TextView) activity.findViewById(R.id.root_tips_tv)).getText().toString());
        AbsListView list = (AbsListView) ImagePickerTest.waitForView(activity, R.id.show_items_listview);
        // Polls for at most 500 × 10 ms = 5 s until the maps row's size is 13000, its package 3000
        // plus data 10000; the 500 cache bytes are not in it.
        for (int i = 0; i < 500 && ((IDataInfo) ImagePickerTest.rowItem(list, "com.example.maps")).getSize() != 13000; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImagePickerTest.row(list, ImagePickerTest.rowItem(list, "com.example.maps")).findViewById(R.id.items_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) activity.findViewById(R.id.selected_count_tv)).getText().toString());
        activity.findViewById(R.id.confirm_btn).performClick();

        ItemsDataModel model = ItemsDataModel.getInstance();
        assertEquals(1, model.getSelectedCount(DataType.APP));
        assertEquals(13000, model.getSelectedSize(DataType.APP));
        // The maximum does include the cache: 3000 + 10000 + 500 = 13500.
        assertEquals(13500, model.getSelectedMaxSize(DataType.APP));
        // reopened, the screen runs its size task again: the size stays apk + data
        org.robolectric.android.controller.ActivityController<AppShowActivity> again = Robolectric.buildActivity(AppShowActivity.class).setup();
        ImagePickerTest.waitForView(again.get(), R.id.show_items_listview);
        // Waits until two size tasks have finished before checking that the saved size is
        // unchanged.
        assertTrue(measured.await(5, java.util.concurrent.TimeUnit.SECONDS));
        // Tears the second screen down and unregisters the listener so neither outlives the test.
        again.pause().stop().destroy();
        RegisterManager.getInstance().removeListeners(Arrays.asList(DataMessage.LOAD_SIZE_COMPELETED), listener);
        assertEquals(13000, model.getSelectedSize(DataType.APP));
    }

    @Test
    public void ownAppsAreListedApartFromTheOtherApps() throws Exception {
        DeviceShell shell = DeviceShell.install(tmp.newFolder("device"), true, app);
        installApp(shell, "com.vendor.notes", 3000, 1000, 0);
        installApp(shell, "com.example.game", 5000, 2000, 0);
        // Written to the app's files directory before the screen is built; it names
        // com.vendor.notes with versionCode_src 7.
        FileOutputStream config = new FileOutputStream(new File(app.getFilesDir(), OwnAppManager.CONFIG_FILE));
        config.write("[{\"packageName\":\"com.vendor.notes\",\"versionCode_src\":7}]".getBytes("utf-8"));
        config.close();
        OwnAppShowActivity activity = Robolectric.buildActivity(OwnAppShowActivity.class).setup().get();
        AbsListView list = (AbsListView) ImagePickerTest.waitForView(activity, R.id.show_items_listview);
        // Only the configured package appears, though two are installed.
        assertEquals(1, list.getAdapter().getCount());
        ImagePickerTest.row(list, ImagePickerTest.rowItem(list, "com.vendor.notes")).findViewById(R.id.items_checkbox).performClick();
        activity.findViewById(R.id.confirm_btn).performClick();
        assertEquals(Arrays.<Object>asList("com.vendor.notes"), ItemsDataModel.getInstance().getSelectedIds(DataType.OWNAPP));
        ItemsDataManager.initItemDatas(DataType.APP);
        // The APP list counts 1 of the 2 installed packages while one of them is listed as an own
        // app.
        assertEquals(1, ItemsDataManager.getItemsCount(DataType.APP));
    }
}
