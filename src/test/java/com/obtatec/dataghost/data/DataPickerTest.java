/*
 * Drives the main data picker screen from start to send. The phone is seeded with contacts,
 * messages, calls and two camera images, external storage is given space and a mounted state, and
 * the host link is marked connected. The test first checks that send with nothing picked only
 * shows a toast. It then ticks the other kinds and the images, waits for the total, sends, and
 * checks that the send screen was started and the transfer ended in SEND_FAILED.
 */
package com.obtatec.dataghost.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.ui.DataPickerActivity;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.SendStatus;
import com.obtatec.dataghost.exchange.ui.SendDataActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DataPickerTest {

    @After
    public void tearDown() {
        ItemsDataModel.getInstance().clearItemsDatas();
    }

    @Test
    public void pickedKindsAddUpAndSendHandsThemToTheTransfer() throws Exception {
        OtherDataPickerTest.fillPhone();
        ImagePickerTest.file("DCIM/Camera/a.jpg", 1048576);
        ImagePickerTest.file("DCIM/Camera/b.jpg", 524288);
        // Registers block counts for external storage, so code that queries free space on it gets
        // numbers.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ModelManager.getHostConnectModel().setConnectStatus(HostConnectStatus.CONNECTED);
        DataPickerActivity activity = Robolectric.buildActivity(DataPickerActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.data_gv);
        // Polls for up to 1000 rounds of 10 ms while the count view of the grid row at position 7
        // exists and does not yet read "0/6". Each round runs the main looper, so background
        // results can reach the views.
        for (int i = 0; i < 1000 && grid.getAdapter().getView(7, null, grid).findViewById(R.id.data_count_tv) != null
                && !"0/6".equals(((android.widget.TextView) grid.getAdapter().getView(7, null, grid)
                        .findViewById(R.id.data_count_tv)).getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // nothing picked yet: send only says so (clicks half a second apart, or they count as one)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.findViewById(R.id.sendBtn).performClick();
        assertEquals(activity.getString(R.string.no_item_selected_notification),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.sendBtn).isEnabled());
        // tick the other kinds and the images
        ImagePickerTest.row(grid, null).findViewById(R.id.data_type_select_img).performClick();
        ImagePickerTest.row(grid, DataType.IMAGE).findViewById(R.id.data_type_select_img).performClick();
        NatDataPickerTest.waitForText(activity, R.id.total_size, "1.5");

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.findViewById(R.id.sendBtn).performClick();
        // Waits up to about 10 s for the send model to report failure, since the send runs off the
        // main thread.
        for (int i = 0; i < 1000 && ModelManager.getSendModel().getSendStatus() != SendStatus.SEND_FAILED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendDataActivity.class.getName(), next.getComponent().getClassName());
        // no peer in this run: the transfer got the packages and failed at the peer
        assertEquals(SendStatus.SEND_FAILED, ModelManager.getSendModel().getSendStatus());
        // The six default records are still selected after the send.
        assertEquals(6, ItemsDataModel.getInstance().getSelectedCount(DataType.CONTACT)
                + ItemsDataModel.getInstance().getSelectedCount(DataType.SMS)
                + ItemsDataModel.getInstance().getSelectedCount(DataType.CALL));
    }
}
