/*
 * A shared fixture for the eraser tests that stands for the old phone. fill sets the erase bound
 * as a system property, seeds messages, contacts, calls and photos, grants ample free space and
 * resets the display status. Counting helpers read what is left, and waitFor polls the status set
 * by the eraser's worker thread, then runs the main-looper work it posted. Gate pauses the worker
 * at a chosen message so a test can act mid-erase, while text, rows and confirm read and drive the
 * screens.
 */
package com.obtatec.dataghost.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.host.PhoneProvider;
import com.obtatec.dataghost.eraser.business.core.control.ErControler;
import com.obtatec.dataghost.eraser.ui.uiModel.ErDisplayUiModel;
import com.obtatec.dataghost.eraser.ui.uiModel.ErDisplayUiModel.Status;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;

/** The old phone of the eraser tests: its providers, its storage, and waits on the eraser. */
class ErPhone {
    /**
     * The message store is reached by a raw URI string, with plain column names used in fill.
     */
    static final Uri SMS = Uri.parse("content://sms/");
    /**
     * 200 * 1024 = 204800 bytes, the bound that ErControler reads from LIMIT_PROPERTY.
     */
    static final long LIMIT = 200 * 1024;

    /** Fills the providers and the storage; the free space (4 MB) is bigger than the erase bound. */
    static void fill(int sms, int contacts, int calls, int files) throws Exception {
        // Set on every fill, before the controller is initialised.
        System.setProperty(ErControler.LIMIT_PROPERTY, String.valueOf(LIMIT));
        PhoneProvider.registerAll();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < sms; i++) {
            ContentValues v = new ContentValues();
            v.put("address", "1380000000" + i);
            v.put("body", "message " + i);
            resolver.insert(SMS, v);
        }
        for (int i = 0; i < contacts; i++) {
            ContentValues v = new ContentValues();
            v.put("display_name", "contact " + i);
            resolver.insert(ContactsContract.RawContacts.CONTENT_URI, v);
        }
        for (int i = 0; i < calls; i++) {
            ContentValues v = new ContentValues();
            v.put(CallLog.Calls.NUMBER, "1390000000" + i);
            resolver.insert(CallLog.Calls.CONTENT_URI, v);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        for (int i = 0; i < files; i++) {
            FileOutputStream out = new FileOutputStream(new File(dir, "IMG_" + i + ".jpg"));
            // Each photo is 1000 + i bytes, so no two files have the same size.
            out.write(new byte[1000 + i]);
            out.close();
        }
        // 1024 blocks of 4096 bytes give 4194304 bytes free; a test can register smaller stats
        // afterwards.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 1024, 1024);
        // Starting from FREE lets waitFor tell a fresh run from a previous test's final status.
        ErDisplayUiModel.getInstance().setStatus(Status.FREE);
    }

    static int rows(Uri uri) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    static int allRows() {
        // Message, raw-contact and call rows summed; erasing must bring this to 0.
        return rows(SMS) + rows(ContactsContract.RawContacts.CONTENT_URI) + rows(CallLog.Calls.CONTENT_URI);
    }

    static int files() {
        return count(Environment.getExternalStorageDirectory());
    }

    private static int count(File dir) {
        int n = 0;
        for (File f : dir.listFiles()) {
            // Only regular files are counted; folders such as DCIM/Camera add nothing themselves.
            n += f.isDirectory() ? count(f) : 1;
        }
        return n;
    }

    /** Waits (bounded) for the eraser's worker to reach a status, then runs what it posted to the screen. */
    static void waitFor(Status status) throws InterruptedException {
        // Polls every 5 ms with a 10-second deadline; on timeout the assertion below fails with
        // the status reached.
        long end = System.currentTimeMillis() + 10000;
        while (ErDisplayUiModel.getInstance().getStatus() != status && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // The worker posts screen updates to the main looper, which must be idled before a test
        // reads views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(status, ErDisplayUiModel.getInstance().getStatus());
    }

    /** Holds the eraser's worker at a message until released, so a test can act at that stage. */
    static class Gate implements MessageListener {
        final IMessage at;
        /**
         * reached is released by the worker when it hits the message; release is released by the
         * test.
         */
        private final CountDownLatch reached = new CountDownLatch(1);
        private final CountDownLatch release = new CountDownLatch(1);

        Gate(IMessage at) {
            this.at = at;
            // Listening starts at construction, so a Gate must exist before the erase reaches its
            // message.
            RegisterManager.getInstance().registerListeners(Arrays.asList(at), this);
        }

        @Override
        public void onMessage(IMessage message, Object data) {
            // Runs on the worker thread and blocks it for up to 10 seconds until release() is
            // called.
            reached.countDown();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        void awaitReached() throws InterruptedException {
            // Fails if the worker never arrived, then runs the screen work posted before the
            // pause.
            assertTrue(reached.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }

        void release() {
            // The listener is removed before releasing, so later deliveries of the same message
            // pass unheld; each Gate pauses once.
            RegisterManager.getInstance().removeListeners(Arrays.asList(at), this);
            release.countDown();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows of a details list as "label count". */
    static List<String> rows(Activity details) {
        ListView list = (ListView) details.findViewById(R.id.query_details_lv);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter with no convertView, so no layout pass is
            // needed.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.prompt)).getText() + " "
                    + ((TextView) row.findViewById(R.id.count)).getText());
        }
        return rows;
    }

    static void confirm() {
        // Presses the positive button of the dialog shown last, then runs the work the click
        // posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
