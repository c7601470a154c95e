/*
 * Checks what start-up leaves in place under Robolectric: the application is DataGhostApp, the
 * file encryption SDK is initialised and round-trips a file, the registered lifecycle callbacks
 * track the foreground, and no su is found without a device shell. The second test installs the
 * DeviceShell fake in temporary folders, refused and then granted. It checks the reported root
 * command and that plain commands run in the shell's folder.
 */
package com.obtatec.dataghost.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.obtatec.dataghost.data.host.DeviceShell;
import com.obtatec.dataghost.data.notification.DataGhostActivityLifecycleCallbacks;
import com.obtatec.dataghost.data.privatedata.encrypt.FileCryptSDK;
import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.env.DataGhostApp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartupHooksTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Removes any installed shell so later tests see no root.
        DeviceShell.uninstall();
    }

    @Test
    public void startUpInitialisesTheSafeAndTracksScreensWithoutRoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DataGhostApp);
        // the private safe was initialised: files round-trip through real encryption
        assertTrue(FileCryptSDK.isInited());
        File plain = tmp.newFile("note.txt");
        FileOutputStream out = new FileOutputStream(plain);
        out.write("private note".getBytes("utf-8"));
        out.close();
        File sealed = new File(tmp.getRoot(), "note.enc");
        File opened = new File(tmp.getRoot(), "note.out");
        FileCryptSDK.encryptFile(plain.getPath(), sealed.getPath());
        // ISO-8859-1 maps every byte to a character, so the search for the plain text works on any
        // ciphertext.
        assertFalse(new String(Files.readAllBytes(sealed.toPath()), "iso-8859-1").contains("private note"));
        FileCryptSDK.decryptFile(sealed.getPath(), opened.getPath());
        // Decryption must give back the original bytes exactly.
        assertArrayEquals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(opened.toPath()));

        // the lifecycle callbacks DataGhostApp registered follow the screens
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // setup() resumes the activity, so the app counts as foreground until it is paused and
        // stopped.
        assertTrue(DataGhostActivityLifecycleCallbacks.isAppForeground());
        controller.pause().stop();
        assertFalse(DataGhostActivityLifecycleCallbacks.isAppForeground());

        // no device shell: no root, and no su is run
        assertFalse(CommandOperations.hasSu());
        assertFalse(CommandOperations.hasAmigoSu());
        assertFalse(DataGhostApp.isHasSu());
    }

    @Test
    public void rootIsWhatTheDeviceShellGrants() throws Exception {
        // false makes the shell refuse root, so no root command is reported.
        DeviceShell.install(tmp.newFolder("refused"), false, RuntimeEnvironment.getApplication());
        assertFalse(CommandOperations.hasRootPermission());
        assertEquals(null, CommandOperations.getRootCommand());
        DeviceShell.install(tmp.newFolder("granted"), true, RuntimeEnvironment.getApplication());
        assertTrue(CommandOperations.hasRootPermission());
        // Once root is granted, the reported command is the COMMAND_AMIGO_SU constant.
        assertEquals(CommandOperations.COMMAND_AMIGO_SU, CommandOperations.getRootCommand());
        // plain commands run in the device root folder, without root
        assertEquals(0, CommandOperations.execCommand(new String[] { "touch made-here" }, false).getResult());
        assertTrue(new File(tmp.getRoot(), "granted/made-here").exists());
    }
}
