/*
 * Runs a transfer end to end on one emulated device. It selects messages and contacts whole and
 * one image by path, builds the transport packages and checks their order and contents. It then
 * re-registers the providers as the new phone, adds one message that is already "received", and
 * restores twice to show that nothing is duplicated. recover stands for the receiver's per-file
 * restore loop, and receive paths are set to send paths because both phones share one file system
 * here.
 */
package com.obtatec.dataghost.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;

import com.obtatec.dataghost.data.host.PhoneProvider;
import com.obtatec.dataghost.data.mgr.ItemsDataManager;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.transport.SystemDataTransportItem;
import com.obtatec.dataghost.data.transport.SystemDataTransportPackage;
import com.obtatec.dataghost.data.transport.TransportTask;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackAndRestoreTest {

    @After
    public void tearDown() {
        ItemsDataModel.getInstance().clearItemsDatas();
    }

    /**
     * Counts every row under a URI, with no projection or selection, and closes the cursor before
     * returning.
     */
    private static int count(Uri uri) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** What the receiving side's RecoverManager does with each received system-data file. */
    private static void recover(List<TransportPackage> packages) throws Exception {
        for (TransportPackage p : packages) {
            // Only system-data packages are restored this way; the image package is skipped.
            if (p.getDataType().isSystemData()) {
                for (ITransportItem item : p.getTransportItemList()) {
                    DaoFactory.getSystemDataDao(p.getDataType()).restore(((FileTransportItem) item).getReceivePath());
                }
            }
        }
    }

    @Test
    public void pickedKindsArePackedAndRestoredOnceIntoTheNewPhone() throws Exception {
        OtherDataPickerTest.fillPhone();
        File photo = ImagePickerTest.file("DCIM/Camera/p.jpg", 1234);
        ItemsDataModel model = ItemsDataModel.getInstance();
        // selectWhole is the same static path the picker's checkbox takes, so the picker screen is
        // not needed.
        com.obtatec.dataghost.data.ui.component.DataPickerAdapter.selectWhole(DataType.SMS, true);
        com.obtatec.dataghost.data.ui.component.DataPickerAdapter.selectWhole(DataType.CONTACT, true);
        // Image items are loaded before the selection because image ids are file paths that must
        // match loaded items.
        ItemsDataManager.initItemDatas(DataType.IMAGE);
        model.updateSelectedDataMap(DataType.IMAGE, Arrays.<Object>asList(photo.getPath()));

        List<TransportPackage> packages = new TransportTask().buildPackages();
        List<DataType> types = new ArrayList<DataType>();
        for (TransportPackage p : packages) {
            types.add(p.getDataType());
        }
        // The package order is contacts, messages, images, even though messages were selected
        // before contacts.
        assertEquals(Arrays.asList(DataType.CONTACT, DataType.SMS, DataType.IMAGE), types);
        assertTrue(packages.get(1) instanceof SystemDataTransportPackage);
        SystemDataTransportItem smsItem = (SystemDataTransportItem) packages.get(1).getTransportItemList().get(0);
        // Both messages fit in a single file, whose number is 0.
        assertEquals(0, smsItem.getNumberInItem());
        FileTransportItem photoItem = (FileTransportItem) packages.get(2).getTransportItemList().get(0);
        assertEquals(photo.getPath(), photoItem.getSendPath());
        // 1234 is the byte length ImagePickerTest.file wrote.
        assertEquals(1234, photoItem.getSize());

        // the new phone already holds one of the two messages
        PhoneProvider.registerAll();
        // This is the old phone's second message, identical in address, date and body.
        ContentValues sms = new ContentValues();
        sms.put(Telephony.Sms.ADDRESS, "10001");
        sms.put(Telephony.Sms.DATE, 101L);
        sms.put(Telephony.Sms.BODY, "text 1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Telephony.Sms.CONTENT_URI, sms);
        // Every item is treated as a file item, and its send path doubles as the received copy.
        for (TransportPackage p : packages) {
            for (ITransportItem item : p.getTransportItemList()) {
                ((FileTransportItem) item).setReceivePath(((FileTransportItem) item).getSendPath());
            }
        }
        recover(packages);
        // A second restore of the same files must add nothing.
        recover(packages);
        // Two messages: the pre-existing "text 1" and the restored "text 0"; the contact is one
        // raw row with its name and phone data rows.
        assertEquals(2, count(Telephony.Sms.CONTENT_URI));
        assertEquals(1, count(ContactsContract.RawContacts.CONTENT_URI));
        assertEquals(2, count(ContactsContract.Data.CONTENT_URI));
    }
}
