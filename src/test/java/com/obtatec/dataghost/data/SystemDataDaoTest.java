/*
 * Drives SmsDao and CallLogDao against the test providers: it inserts rows, queries them, packs
 * chosen rows into numbered files, re-registers the providers as the new phone and restores. The
 * message test shows that rows already present are skipped and that a repeated restore adds
 * nothing. The call-log test shows a split into files of at most 500 rows.
 */
package com.obtatec.dataghost.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Telephony;

import org.robolectric.RuntimeEnvironment;

import com.obtatec.dataghost.data.host.PhoneProvider;
import com.obtatec.dataghost.data.systemdata.dao.CallLogDao;
import com.obtatec.dataghost.data.systemdata.dao.SmsDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemDataDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every helper message has TYPE 1.
     */
    private void sms(String address, long date, String body) {
        ContentValues v = new ContentValues();
        v.put(Telephony.Sms.ADDRESS, address);
        v.put(Telephony.Sms.DATE, date);
        v.put(Telephony.Sms.TYPE, 1);
        v.put(Telephony.Sms.BODY, body);
        context.getContentResolver().insert(Telephony.Sms.CONTENT_URI, v);
    }

    /**
     * Joins one column's values in _id order, each followed by ';', so the expected string also
     * fixes the order.
     */
    private String column(Uri uri, String column) {
        StringBuilder sb = new StringBuilder();
        Cursor c = context.getContentResolver().query(uri, null, null, null, "_id");
        while (c.moveToNext()) {
            sb.append(c.getString(c.getColumnIndex(column))).append(';');
        }
        c.close();
        return sb.toString();
    }

    @Test
    public void smsPackedOnOldPhoneRestoreOnceIntoNewPhone() throws Exception {
        PhoneProvider.register("sms", "sms");
        sms("10086", 1000, "hello");
        sms("10010", 2000, "world");
        sms("10000", 3000, "left out");
        SmsDao dao = new SmsDao(context);
        // A null condition counts all three messages.
        assertEquals(3, dao.getCountByCondition(null));
        List<IDataInfo> infos = dao.query(null);
        // Only the first two infos are packed, so "left out" never reaches the new phone.
        List<SendDataInfo> files = dao.loadAndPackage(infos.subList(0, 2));
        assertEquals(1, files.size());
        assertEquals(2, files.get(0).getCount());

        // the new phone already has one of the two messages
        PhoneProvider.register("sms", "sms");
        sms("10010", 2000, "world");
        // Of the two packed messages only "hello" is new, so 1 row is inserted; the second restore
        // finds both and inserts 0.
        assertEquals(1, dao.restore(files.get(0).getPath()));
        assertEquals(0, dao.restore(files.get(0).getPath()));
        // "world" was inserted first on the new phone, so it comes before the restored "hello".
        assertEquals("world;hello;", column(Telephony.Sms.CONTENT_URI, Telephony.Sms.BODY));
    }

    @Test
    public void callLogSplitsIntoNumberedFilesOfFiveHundred() throws Exception {
        PhoneProvider.register("call_log", "calls");
        ContentResolver resolver = context.getContentResolver();
        // 501 rows is one more than a file holds, forcing a second file.
        for (int i = 0; i < 501; i++) {
            ContentValues v = new ContentValues();
            v.put(CallLog.Calls.NUMBER, "1380000" + i);
            v.put(CallLog.Calls.DATE, 1000L + i);
            v.put(CallLog.Calls.DURATION, i);
            v.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
            resolver.insert(CallLog.Calls.CONTENT_URI, v);
        }
        CallLogDao dao = new CallLogDao(context);
        List<SendDataInfo> files = dao.loadAndPackage(dao.query(null));
        assertEquals(Arrays.asList(500, 1), Arrays.asList(files.get(0).getCount(), files.get(1).getCount()));
        // The overflow file is numbered 1.
        assertEquals(1, files.get(1).getNumber());

        PhoneProvider.register("call_log", "calls");
        // Restoring both files into the fresh provider gives 500 + 1 = 501 rows.
        assertEquals(500, dao.restore(files.get(0).getPath()));
        assertEquals(1, dao.restore(files.get(1).getPath()));
        assertEquals(501, dao.getCountByCondition(null));
    }
}
