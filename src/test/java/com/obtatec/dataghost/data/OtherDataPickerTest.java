/*
 * Seeds the test phone providers with one contact, two messages and three calls, then opens the
 * picker screen for non-media kinds. It checks that a row shows its kind's item count and that
 * ticking a row's checkbox and confirming selects that whole kind in the shared ItemsDataModel
 * singleton. fillPhone is public and static because PackAndRestoreTest seeds its old phone with
 * it.
 */
package com.obtatec.dataghost.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.host.PhoneProvider;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.ui.OtherDataShowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherDataPickerTest {

    @After
    public void tearDown() {
        // The model is a process-wide singleton, so without this a selection made here would still
        // be present in the next test run in the same JVM.
        ItemsDataModel.getInstance().clearItemsDatas();
    }

    /** Fills the providers: one contact, two messages, three calls. */
    public static void fillPhone() {
        // Registering first makes the content URIs below reach the test providers;
        // PackAndRestoreTest registers again later to stand for the new phone.
        PhoneProvider.registerAll();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.STARRED, 1);
        Uri rawUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw);
        ContentValues name = new ContentValues();
        // The raw contact's id is the last path segment of the URI that insert returned; the name
        // row and the phone row both point at it, giving one contact with two data rows.
        name.put(ContactsContract.Data.RAW_CONTACT_ID, Long.parseLong(rawUri.getLastPathSegment()));
        name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(ContactsContract.Data.DATA1, "Ann Lee");
        resolver.insert(ContactsContract.Data.CONTENT_URI, name);
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.Data.RAW_CONTACT_ID, Long.parseLong(rawUri.getLastPathSegment()));
        phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put(ContactsContract.Data.DATA1, "555-0101");
        resolver.insert(ContactsContract.Data.CONTENT_URI, phone);
        // Yields addresses 10000 and 10001 with dates 100 and 101; PackAndRestoreTest re-inserts
        // the second message to build a duplicate.
        for (int i = 0; i < 2; i++) {
            ContentValues sms = new ContentValues();
            sms.put(Telephony.Sms.ADDRESS, "1000" + i);
            sms.put(Telephony.Sms.DATE, 100L + i);
            sms.put(Telephony.Sms.BODY, "text " + i);
            resolver.insert(Telephony.Sms.CONTENT_URI, sms);
        }
        // The calls are never ticked, so CALL must stay at zero selected.
        for (int i = 0; i < 3; i++) {
            ContentValues call = new ContentValues();
            call.put(CallLog.Calls.NUMBER, "2000" + i);
            call.put(CallLog.Calls.DATE, 200L + i);
            call.put(CallLog.Calls.DURATION, 30);
            resolver.insert(CallLog.Calls.CONTENT_URI, call);
        }
    }

    @Test
    public void otherKindsShowTheirCountsAndTheTickedOnesAreSelectedWhole() throws Exception {
        fillPhone();
        OtherDataShowActivity activity = Robolectric.buildActivity(OtherDataShowActivity.class).setup().get();
        // AbsListView covers whichever list class the layout uses; row() finds the row for a given
        // DataType.
        AbsListView list = (AbsListView) ImagePickerTest.waitForView(activity, R.id.others_lv);
        // "2" is the number of messages inserted by fillPhone.
        assertEquals("2", ((TextView) ImagePickerTest.row(list, DataType.SMS).findViewById(R.id.items_size_tv)).getText());
        // Only the checkbox is clicked, with no item chosen one by one, so the count must come
        // from selecting the kind whole.
        ImagePickerTest.row(list, DataType.SMS).findViewById(R.id.items_checkbox).performClick();
        ImagePickerTest.row(list, DataType.CONTACT).findViewById(R.id.items_checkbox).performClick();
        activity.findViewById(R.id.confirm_btn).performClick();
        // Runs the work the confirm click posted to the main thread before the model is read.
        shadowOf(Looper.getMainLooper()).idle();

        ItemsDataModel model = ItemsDataModel.getInstance();
        // Whole selection counts every seeded row: two messages and one contact.
        assertEquals(2, model.getSelectedCount(DataType.SMS));
        assertEquals(1, model.getSelectedCount(DataType.CONTACT));
        assertEquals(0, model.getSelectedCount(DataType.CALL));
    }
}
