/*
 * Packs an installed app into transport packages and restores it on a simulated new phone, with a
 * root shell and without one. Each test installs an app through DeviceShell and selects it in the
 * ItemsDataModel singleton. TransportTask.buildPackages then turns the selection into packages.
 * The test then deletes the app and points every item's receive path at its send path, so
 * AppRecoverManager.recover reads the files where the sender left them. The shell and the model
 * are both shared state, so tearDown resets both after every test.
 */
package com.obtatec.dataghost.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.obtatec.dataghost.data.app.AppRecoverManager;
import com.obtatec.dataghost.data.host.DeviceShell;
import com.obtatec.dataghost.data.mgr.ItemsDataManager;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.transport.TransportTask;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTransferTest {
    /**
     * One package name serves as the installed app, the selected ID and the expected result of
     * recover.
     */
    private static final String PKG = "com.example.notes";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * DeviceShell.install sets up a shell that outlives the test, and ItemsDataModel is a
     * singleton; without this reset, one test's shell or selection would reach the next test.
     */
    @After
    public void tearDown() {
        DeviceShell.uninstall();
        ItemsDataModel.getInstance().clearItemsDatas();
    }

    /**
     * Creates the missing parent folders first, since FileWriter cannot create them.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileWriter w = new FileWriter(file);
        w.write(text);
        w.close();
    }

    @Test
    public void appIsPackedWithItsDataAndRestoredThroughTheRootShell() throws Exception {
        // Passing true gives the shell root; the without-root test below passes false and gets a
        // smaller package.
        DeviceShell shell = DeviceShell.install(tmp.newFolder("device"), true, app);
        File apk = new File(tmp.getRoot(), "apps/base.apk");
        DeviceShell.writeApk(apk, PKG, 3);
        shell.installPackage(PKG, apk.getAbsolutePath(), 3);
        write(shell.file("/data/data/" + PKG + "/files/note.txt"), "buy milk");
        write(shell.file("/data/data/" + PKG + "/cache/c.tmp"), "cache");

        // Items must be loaded before the selection is set, and the selection must be set before
        // buildPackages, which packs only the selected IDs.
        ItemsDataManager.initItemDatas(DataType.APP);
        ItemsDataModel.getInstance().updateSelectedDataMap(DataType.APP, Arrays.<Object>asList(PKG));
        List<TransportPackage> packages = new TransportTask().buildPackages();
        assertEquals(1, packages.size());
        List<ITransportItem> items = packages.get(0).getTransportItemList();
        // apk, data archive, header
        assertEquals(3, items.size());

        // the new phone: the app is not there; the files arrive where they were sent from
        shadowOf(app.getPackageManager()).deletePackage(PKG);
        deleteTree(shell.file("/data/data/" + PKG));
        // Points the receive path at the send path, so no copy step is needed between the two
        // phones.
        for (ITransportItem item : items) {
            ((FileTransportItem) item).setReceivePath(((FileTransportItem) item).getSendPath());
        }
        assertEquals(Arrays.asList(PKG), AppRecoverManager.getInstance().recover(items));
        assertEquals(3, app.getPackageManager().getPackageInfo(PKG, 0).versionCode);
        assertEquals("buy milk", new String(Files.readAllBytes(shell.file("/data/data/" + PKG + "/files/note.txt").toPath())));
        assertFalse(shell.file("/data/data/" + PKG + "/cache/c.tmp").exists());
    }

    @Test
    public void appsAndOwnAppsEachSendTheHeaderTheyDeclareAndTheNewPhoneChecksIt() throws Exception {
        // Two apps are installed: PKG is picked as an ordinary app, and com.vendor.notes is listed
        // in the own-apps config, so it is picked as an own app.
        DeviceShell shell = DeviceShell.install(tmp.newFolder("device"), true, app);
        for (String pkg : new String[] {PKG, "com.vendor.notes"}) {
            File apk = new File(tmp.getRoot(), "apps/" + pkg + ".apk");
            DeviceShell.writeApk(apk, pkg, 3);
            shell.installPackage(pkg, apk.getAbsolutePath(), 3);
            write(shell.file("/data/data/" + pkg + "/files/note.txt"), "data of " + pkg);
        }
        // The config is a JSON array of objects with a packageName field; here it lists only the
        // vendor app.
        write(new File(app.getFilesDir(), com.obtatec.dataghost.data.ownApp.manager.OwnAppManager.CONFIG_FILE),
                "[{\"packageName\":\"com.vendor.notes\"}]");
        ItemsDataManager.initItemDatas(DataType.APP);
        ItemsDataManager.initItemDatas(DataType.OWNAPP);
        ItemsDataModel.getInstance().updateSelectedDataMap(DataType.APP, Arrays.<Object>asList(PKG));
        ItemsDataModel.getInstance().updateSelectedDataMap(DataType.OWNAPP, Arrays.<Object>asList("com.vendor.notes"));
        new TransportTask().buildPackages(); // an earlier send: the next header lists only the next send's apps
        // Rewrites the vendor app's data between the two builds, so the second build archives it
        // again.
        write(shell.file("/data/data/com.vendor.notes/files/note.txt"), "newer data");
        List<TransportPackage> packages = new TransportTask().buildPackages();
        assertEquals(2, packages.size());
        for (TransportPackage p : packages) {
            List<ITransportItem> items = p.getTransportItemList();
            // The header is the last item of each package.
            FileTransportItem header = (FileTransportItem) items.get(items.size() - 1);
            assertEquals(AppRecoverManager.HEADER_ID, header.getID());
            // what is declared is what is sent
            assertEquals(new File(header.getSendPath()).length(), header.getSize());
            for (ITransportItem item : items) {
                ((FileTransportItem) item).setReceivePath(((FileTransportItem) item).getSendPath());
            }
        }
        // the new phone checks the apps against the header: a changed apk is not installed
        shadowOf(app.getPackageManager()).deletePackage(PKG);
        // Appends bytes to the first item of the APP package after its header was written, so that
        // item no longer matches what the header declares.
        Files.write(new File(((FileTransportItem) packages.get(0).getTransportItemList().get(0)).getSendPath()).toPath(),
                "changed".getBytes(), java.nio.file.StandardOpenOption.APPEND);
        // The mismatch makes recover skip the app and return an empty list, while the untouched
        // own-app package still restores.
        assertTrue(AppRecoverManager.getInstance().recover(packages.get(0).getTransportItemList()).isEmpty());
        assertEquals(Arrays.asList("com.vendor.notes"), AppRecoverManager.getInstance().recover(packages.get(1).getTransportItemList()));
    }

    @Test
    public void withoutRootOnlyTheApkIsPackedAndNothingIsInstalled() throws Exception {
        DeviceShell shell = DeviceShell.install(tmp.newFolder("device"), false, app);
        File apk = new File(tmp.getRoot(), "apps/base.apk");
        DeviceShell.writeApk(apk, PKG, 3);
        shell.installPackage(PKG, apk.getAbsolutePath(), 3);
        write(shell.file("/data/data/" + PKG + "/files/note.txt"), "buy milk");
        ItemsDataManager.initItemDatas(DataType.APP);
        ItemsDataModel.getInstance().updateSelectedDataMap(DataType.APP, Arrays.<Object>asList(PKG));
        List<ITransportItem> items = new TransportTask().buildPackages().get(0).getTransportItemList();
        // The package holds two items, against three with root, and recover then installs nothing.
        assertEquals(2, items.size());
        shadowOf(app.getPackageManager()).deletePackage(PKG);
        for (ITransportItem item : items) {
            ((FileTransportItem) item).setReceivePath(((FileTransportItem) item).getSendPath());
        }
        assertTrue(AppRecoverManager.getInstance().recover(items).isEmpty());
        assertTrue(app.getPackageManager().getInstalledPackages(0).stream().noneMatch(p -> PKG.equals(p.packageName)));
    }

    /** Without root; both storages have Android/data with the same time, the card's empty: the phone's is packed. */
    @Test
    public void sdDataIsPackedWithoutRootWhenTheOtherStorageHasAnEmptyDataFolderOfTheSameTime() throws Exception {
        // Runs without root, so any app data can come only from the shared storages, not from
        // /data/data.
        DeviceShell shell = DeviceShell.install(tmp.newFolder("device"), false, app);
        File apk = new File(tmp.getRoot(), "apps/base.apk");
        DeviceShell.writeApk(apk, PKG, 3);
        shell.installPackage(PKG, apk.getAbsolutePath(), 3);
        File card = tmp.newFolder("card");
        // Adds a mounted removable volume rooted at the temporary card folder, giving the device a
        // second storage to search.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("card", card, "SD card", Process.myUserHandle(), "mounted").build());
        File phoneData = new File(Environment.getExternalStorageDirectory(), "Android/data");
        write(new File(phoneData, PKG + "/level.sav"), "level 3");
        new File(card, "Android/data").mkdirs();
        // Both Android/data folders get the same modification time, so time cannot pick between
        // them; only the phone's folder holds the package's files.
        phoneData.setLastModified(1000000000000L);
        new File(card, "Android/data").setLastModified(1000000000000L);
        ItemsDataManager.initItemDatas(DataType.APP);
        ItemsDataModel.getInstance().updateSelectedDataMap(DataType.APP, Arrays.<Object>asList(PKG));
        List<ITransportItem> items = new TransportTask().buildPackages().get(0).getTransportItemList();
        // apk, sd data archive, header
        assertEquals(3, items.size());
    }

    /**
     * Deletes depth-first, because a folder can only be removed once it is empty. listFiles
     * returns null for a plain file or a missing path, so those cases go straight to delete;
     * failed deletes are ignored.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
