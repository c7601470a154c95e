/*
 * Holds the image picker test together with helpers that the other picker tests call. The helpers
 * write zero-filled files under external storage, run the main looper until a view appears, and
 * find a list row by its adapter item or by its ID. The test ticks the camera folder whole, opens
 * the second folder to pick its one image, and confirms twice. It then checks that the picks from
 * both folders were saved together.
 */
package com.obtatec.dataghost.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.ui.ImageShowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @After
    public void tearDown() {
        ItemsDataModel.getInstance().clearItemsDatas();
    }

    /**
     * Writes the given number of zero bytes, so the file's length equals bytes and the expected
     * sizes are plain sums of these counts.
     */
    static File file(String relative, int bytes) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), relative);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
        return f;
    }

    /** Idles the main looper until the view appears (background tasks post their results there). */
    static View waitForView(android.app.Activity activity, int id) throws Exception {
        // Tries up to 500 times with 10 ms sleeps, about 5 s in all. A list only counts as ready
        // once it has an adapter, since callers read rows right away.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View v = activity.findViewById(id);
            if (v != null && v.isShown() && (!(v instanceof AbsListView) || ((AbsListView) v).getAdapter() != null)) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("view never shown: " + id);
    }

    /** The row of the list whose adapter item is the given one, laid out. */
    static View row(AbsListView list, Object item) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Objects.equals lets a null item match a null adapter item.
            if (java.util.Objects.equals(item, adapter.getItem(i))) {
                // Builds a fresh row with no recycled view; clicks on it reach the row's own
                // listeners, not the list's item-click listener.
                return adapter.getView(i, null, list);
            }
        }
        throw new AssertionError("no row for " + item);
    }

    /** The adapter item whose ID is the given one. */
    static Object rowItem(AbsListView list, Object id) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only IDataInfo items are compared, and the call is made on id, so a null id throws.
            if (item instanceof IDataInfo && id.equals(((IDataInfo) item).getID())) {
                return item;
            }
        }
        throw new AssertionError("no item " + id);
    }

    @Test
    public void imagesArePickedByFolderAndTheSelectionIsKept() throws Exception {
        File a = file("DCIM/Camera/a.jpg", 1000);
        File b = file("DCIM/Camera/b.jpg", 2000);
        File c = file("Pictures/Shots/c.png", 4000);
        file("Pictures/Shots/readme.txt", 10);
        ImageShowActivity activity = Robolectric.buildActivity(ImageShowActivity.class).setup().get();

        AbsListView dirs = (AbsListView) waitForView(activity, R.id.show_data_listview);
        // camera folder first
        assertEquals(a.getParent(), dirs.getAdapter().getItem(0));
        // tick the whole camera folder
        row(dirs, a.getParent()).findViewById(R.id.directory_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) activity.findViewById(R.id.selected_count_tv)).getText().toString());

        // open the other folder and pick its one image
        row(dirs, c.getParent()).performClick();
        AbsListView grid = (AbsListView) waitForView(activity, R.id.show_data_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        // Clicks the single image's row to pick it.
        grid.getAdapter().getView(0, null, grid).performClick();
        activity.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // back in the folder list: confirm saves both folders' choices
        waitForView(activity, R.id.show_data_listview);
        activity.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ItemsDataModel model = ItemsDataModel.getInstance();
        assertEquals(new HashSet<Object>(Arrays.<Object>asList(a.getPath(), b.getPath(), c.getPath())),
                new HashSet<Object>(model.getSelectedIds(DataType.IMAGE)));
        // 1000 + 2000 + 4000 = 7000 bytes; the text file adds nothing.
        assertEquals(7000, model.getSelectedSize(DataType.IMAGE));
        // After the final confirm the screen closes itself.
        assertTrue(activity.isFinishing());
    }
}
