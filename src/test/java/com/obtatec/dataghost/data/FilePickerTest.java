/*
 * Checks the folder-based file pickers for two kinds. Music goes through the Nat screen, where a
 * folder is opened and single files are picked. Documents go through the plain screen, where a
 * whole folder is ticked. Each test writes zero-filled files through ImagePickerTest.file, opens
 * the screen for a DataType passed as an intent extra, and reads the saved IDs and summed sizes
 * back from ItemsDataModel.
 */
package com.obtatec.dataghost.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.ui.FileTypeShowActivity;
import com.obtatec.dataghost.data.ui.nat.NatFileTypeShowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    @After
    public void tearDown() {
        ItemsDataModel.getInstance().clearItemsDatas();
    }

    @Test
    public void musicIsPickedByFolderWithoutTheRingtones() throws Exception {
        ImagePickerTest.file("Music/Album1/x.mp3", 3000);
        File y = ImagePickerTest.file("Music/Album1/y.mp3", 1000);
        ImagePickerTest.file("Music/Album2/z.flac", 500);
        ImagePickerTest.file("Ringtones/r.ogg", 200);
        // The screen reads its data kind from the extra, passed as the enum name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NatFileTypeShowActivity.class)
                .putExtra(FileTypeShowActivity.EXTRA_DATA_TYPE, DataType.MUSIC.name());
        NatFileTypeShowActivity activity = Robolectric.buildActivity(NatFileTypeShowActivity.class, intent).setup().get();

        AbsListView dirs = (AbsListView) ImagePickerTest.waitForView(activity, R.id.show_data_listview);
        assertEquals(2, dirs.getAdapter().getCount());
        ImagePickerTest.row(dirs, y.getParent()).performClick();
        AbsListView items = (AbsListView) ImagePickerTest.waitForView(activity, R.id.show_items_listview);
        assertEquals(2, items.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // Music item IDs are file paths, so y is found by comparing its path with each item's
            // ID.
            if (y.getPath().equals(((IDataInfo) items.getAdapter().getItem(i)).getID())) {
                // performItemClick goes through the list's item-click listener, unlike a click on
                // the row view.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", NatDataPickerTest.text(activity, R.id.selected_count_tv));
        activity.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImagePickerTest.waitForView(activity, R.id.show_data_listview);
        activity.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.<Object>asList(y.getPath()), ItemsDataModel.getInstance().getSelectedIds(DataType.MUSIC));
        // Only y was picked, so the saved size is its 1000 bytes, not the 4000 of the whole album.
        assertEquals(1000, ItemsDataModel.getInstance().getSelectedSize(DataType.MUSIC));
    }

    @Test
    public void documentsArePickedByWholeFolderOnThePlainScreen() throws Exception {
        File a = ImagePickerTest.file("Documents/Work/a.pdf", 700);
        File b = ImagePickerTest.file("Documents/Work/b.txt", 300);
        // Download/c.doc makes the second folder, which shows that the picker collects documents
        // from more than one folder.
        ImagePickerTest.file("Download/c.doc", 50);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileTypeShowActivity.class)
                .putExtra(FileTypeShowActivity.EXTRA_DATA_TYPE, DataType.DOC.name());
        org.robolectric.android.controller.ActivityController<FileTypeShowActivity> screen =
                Robolectric.buildActivity(FileTypeShowActivity.class, intent).setup();
        FileTypeShowActivity activity = screen.get();

        AbsListView dirs = (AbsListView) ImagePickerTest.waitForView(activity, R.id.show_data_listview);
        assertEquals(2, dirs.getAdapter().getCount());
        // Ticking the folder's checkbox picks both files in it without opening the folder, so the
        // count reads "2".
        ImagePickerTest.row(dirs, a.getParent()).findViewById(R.id.directory_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", NatDataPickerTest.text(activity, R.id.selected_count_tv));
        activity.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new java.util.HashSet<Object>(Arrays.<Object>asList(a.getPath(), b.getPath())),
                new java.util.HashSet<Object>(ItemsDataModel.getInstance().getSelectedIds(DataType.DOC)));
        // 700 + 300 = 1000 bytes for the two files in the ticked folder.
        assertEquals(1000, ItemsDataModel.getInstance().getSelectedSize(DataType.DOC));
        // Ends the screen's lifecycle, so it cannot handle messages during a later test.
        screen.pause().stop().destroy();
    }
}
