/*
 * Eraser tests. The first fills the old phone with one message and one photo, shrinks free space
 * below the erase bound, runs an erase to completion and checks the sizes reported and that no
 * files or rows remain. The second checks that the root probe runs through the DeviceShell fake
 * and follows whether it grants root.
 */
package com.obtatec.dataghost.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import com.obtatec.dataghost.data.host.DeviceShell;
import com.obtatec.dataghost.eraser.business.baseSupport.util.ErCommandOperations;
import com.obtatec.dataghost.eraser.business.core.control.ErControler;
import com.obtatec.dataghost.eraser.ui.uiModel.ErDisplayUiModel;
import com.obtatec.dataghost.eraser.ui.uiModel.ErDisplayUiModel.Status;

@RunWith(RobolectricTestRunner.class)
public class ErControlerTest {

    @Test
    public void eraseStopsAtTheFreeSpaceWhenItIsBelowTheBound() throws Exception {
        ErPhone.fill(1, 0, 0, 1);
        // 16 blocks of 4 KB free, under the 200 KB bound
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 16, 16);
        ErDisplayUiModel.getInstance().registeLinsteners();
        ErControler controler = ErControler.getInstance();
        // The model and the controller both register their listeners before init and delete, so
        // the statuses that waitFor polls can change.
        controler.registeLinsteners();
        controler.init();
        controler.delete();
        ErPhone.waitFor(Status.ERASER_COMPLETE);
        // Since the free space is below the bound, the bytes needed and erased equal the whole
        // free space, 16 * 4096.
        assertEquals(16 * 4096, ErDisplayUiModel.getInstance().getEraserNeededSize());
        assertEquals(16 * 4096, ErDisplayUiModel.getInstance().getEraseredSize());
        assertEquals(0, ErPhone.files());
        assertEquals(0, ErPhone.allRows());
    }

    @Test
    public void rootProbeAsksTheDeviceShellNeverARealSu() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceShell rooted = DeviceShell.install(new File(app.getCacheDir(), "root"), true, app);
        try {
            assertTrue(ErCommandOperations.inite());
            // The first command the shell recorded must end in "$ id"; the command list is the
            // failure message.
            assertTrue(rooted.getCommands().toString(), rooted.getCommands().get(0).endsWith("$ id"));
            // Reinstalling in the same folder with root refused must make the probe fail.
            DeviceShell.install(new File(app.getCacheDir(), "root"), false, app);
            assertFalse(ErCommandOperations.inite());
        } finally {
            DeviceShell.uninstall();
        }
    }
}
