package com.obtatec.dataghost.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.host.DeviceShell;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.ui.nat.NatImageShowActivity;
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
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NatPickersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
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

    @Test
    public void natImagesArePickedInsideAFolder() throws Exception {
        ImagePickerTest.file("DCIM/Camera/a.jpg", 1000);
        File c = ImagePickerTest.file("Pictures/Shots/c.png", 4000);
        ImagePickerTest.file("Pictures/Shots/d.png", 2000);
        NatImageShowActivity activity = Robolectric.buildActivity(NatImageShowActivity.class).setup().get();

        AbsListView dirs = (AbsListView) ImagePickerTest.waitForView(activity, R.id.show_data_listview);
        ImagePickerTest.row(dirs, c.getParent()).performClick();
        AbsListView grid = (AbsListView) ImagePickerTest.waitForView(activity, R.id.show_data_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        ImagePickerTest.row(grid, ImagePickerTest.rowItem(grid, c.getPath())).performClick();
        idle();
        assertEquals("1", NatDataPickerTest.text(activity, R.id.selected_count_tv));
        activity.findViewById(R.id.confirm_btn).performClick();
        idle();
        ImagePickerTest.waitForView(activity, R.id.show_data_listview);
        activity.findViewById(R.id.confirm_btn).performClick();
        idle();

        assertEquals(Arrays.<Object>asList(c.getPath()), ItemsDataModel.getInstance().getSelectedIds(DataType.IMAGE));
        assertEquals(4000, ItemsDataModel.getInstance().getSelectedSize(DataType.IMAGE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void natOtherKindsAreTickedByRowAndSavedOnConfirm() throws Exception {
        OtherDataPickerTest.fillPhone();
        NatOtherDataShowActivity activity = Robolectric.buildActivity(NatOtherDataShowActivity.class).setup().get();
        AbsListView list = (AbsListView) ImagePickerTest.waitForView(activity, R.id.others_lv);
        assertEquals("3", ((TextView) ImagePickerTest.row(list, DataType.CALL).findViewById(R.id.items_size_tv)).getText());
        tapRow(list, DataType.CALL);
        activity.findViewById(R.id.confirm_btn).performClick();
        idle();

        ItemsDataModel model = ItemsDataModel.getInstance();
        assertEquals(3, model.getSelectedCount(DataType.CALL));
        assertEquals(0, model.getSelectedCount(DataType.SMS));
        assertTrue(activity.isFinishing());
    }
}
