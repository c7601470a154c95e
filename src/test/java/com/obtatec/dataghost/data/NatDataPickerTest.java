/*
 * Tests the Nat data picker's counts and totals, and provides the text and waitForText helpers
 * that the other tests call. With the phone seeded and the host marked connected, the screen
 * starts with contacts, messages and calls picked. Select all then brings the total to 1.5 once
 * the app sizes are ready, and a second tap clears everything.
 */
package com.obtatec.dataghost.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.mgr.DataPrepareManager;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.ui.nat.NatDataPickerActivity;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NatDataPickerTest {

    @After
    public void tearDown() {
        ItemsDataModel.getInstance().clearItemsDatas();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the view shows the text (the counts come from a background task). */
    static void waitForText(android.app.Activity activity, int id, String expected) throws Exception {
        // Waits up to 1000 rounds of 10 ms, running the main looper each round, then asserts, so a
        // timeout fails with the expected and actual text.
        for (int i = 0; i < 1000 && !expected.equals(text(activity, id)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, text(activity, id));
    }

    @Test
    public void countsAndTotalsComeFromThePhoneAndSelectAllThenClearAll() throws Exception {
        OtherDataPickerTest.fillPhone();
        // 1048576 + 524288 bytes = 1.5 MiB, the total expected after select all.
        ImagePickerTest.file("DCIM/Camera/a.jpg", 1048576);
        ImagePickerTest.file("DCIM/Camera/b.jpg", 524288);
        ModelManager.getHostConnectModel().setConnectStatus(HostConnectStatus.CONNECTED);
        NatDataPickerActivity activity = Robolectric.buildActivity(NatDataPickerActivity.class).setup().get();

        // defaults: contacts, messages, calls picked whole: 6 records = 0.003 "MB", shown as the minimum 0.1
        waitForText(activity, R.id.total_size, "0.1");
        GridView grid = (GridView) activity.findViewById(R.id.data_gv);
        // "0/2" reads as none of the two images picked.
        assertEquals("0/2", ((TextView) ImagePickerTest.row(grid, DataType.IMAGE).findViewById(R.id.data_count_tv)).getText());
        assertEquals(6, ItemsDataModel.getInstance().getSelectedCount(DataType.CONTACT)
                + ItemsDataModel.getInstance().getSelectedCount(DataType.SMS)
                + ItemsDataModel.getInstance().getSelectedCount(DataType.CALL));

        // select all: both images (1.5 MB) join once the app sizes are ready
        TextView selectAll = (TextView) activity.findViewById(R.id.select_action_bar_cb);
        selectAll.performClick();
        waitForText(activity, R.id.total_size, "1.5");
        assertEquals(activity.getString(R.string.cancel_select_all), selectAll.getText().toString());
        // Select all also takes in the apps, so the total settles only after the app-size count
        // has finished.
        assertEquals(true, DataPrepareManager.getInstance().isGetAppSizeCompleted());

        // clear all
        selectAll.performClick();
        // Clearing all zeroes the total and leaves no kind selected.
        waitForText(activity, R.id.total_size, "0.0");
        assertEquals(0, ItemsDataModel.getInstance().getSelectedDataType().size());
    }
}
