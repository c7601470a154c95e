package com.obtatec.dataghost.exchange;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Gallery;

import android.provider.CallLog;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.host.PhoneProvider;
import com.obtatec.dataghost.exchange.ui.FindPhonesActivity;
import com.obtatec.dataghost.exchange.ui.ReceiveDataActivity;
import com.obtatec.dataghost.ui.EntranceActivity;
import com.obtatec.dataghost.exchange.model.ClientConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.sdk.AmiDataStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The new phone of {@link ExchangeLoopbackTest}, run in its own JVM by OtherPhone (not a test of its own): it finds the old
 * phone's hotspot from the find screen, joins, connects, receives and restores, then checks what arrived against
 * ami.expect.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeNewPhone {

    @Test
    public void newPhoneReceivesAndRestores() throws Exception {
        Phone phone = new Phone();
        PhoneProvider.register("call_log", "calls");
        // "I am the new phone" on the entrance opens the find screen and starts scanning
        Activity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        entrance.findViewById(R.id.i_am_new_mobile_bt).performClick();
        FindPhonesActivity find = Robolectric.buildActivity(FindPhonesActivity.class,
                shadowOf(entrance).getNextStartedActivity()).setup().get();
        phone.await(ExMessage.C_SCAN_SUCCESS, 60);
        // the user taps the old phone found
        Gallery gallery = (Gallery) find.findViewById(R.id.phones_gallery);
        assertEquals(1, gallery.getAdapter().getCount());
        gallery.performItemClick(null, 0, 0);
        phone.await(ExMessage.CS_CONNECT_SUCCESS, 60);
        assertEquals(ClientConnectStatus.CONNECTED, ModelManager.getClientConnectModel().getConnectStatus());
        assertEquals(find.getString(R.string.connected_wait_for_receive_data),
                ExchangeLoopbackTest.text(find, R.id.phone_status_tv));
        // the data comes: the receive screen opens and shows the result after the restore
        phone.await(ExMessage.RECEIVE_DATA_ACTIVITY_START, 120);
        ReceiveDataActivity receive = Robolectric.buildActivity(ReceiveDataActivity.class,
                shadowOf(find).getNextStartedActivity()).setup().get();
        phone.await(ExMessage.RECOVER_DATA_SUCCESS, 120);
        assertEquals(receive.getString(R.string.ex_completed), ExchangeLoopbackTest.text(receive, R.id.phone_status_tv));

        for (String entry : System.getProperty("ami.expect").split(";")) {
            String[] nameHash = entry.split("=");
            File file = new File(AmiDataStorage.getReceivePath() + "/DOC/" + nameHash[0]);
            assertEquals(entry, nameHash[1], ExchangeLoopbackTest.sha256(Files.readAllBytes(file.toPath())));
        }
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE);
        StringBuilder numbers = new StringBuilder();
        while (c.moveToNext()) {
            numbers.append(c.getString(c.getColumnIndex(CallLog.Calls.NUMBER))).append(';');
        }
        c.close();
        assertEquals("13800000;13800001;13800002;", numbers.toString());
        phone.close();
    }
}
