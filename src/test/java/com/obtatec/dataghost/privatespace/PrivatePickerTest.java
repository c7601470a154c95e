/*
 * Robolectric tests of the old phone's private-data picker. Each test fills the private-space
 * store, and for the first test the providers too. It then makes the new phone look connected
 * through connectedToPhone, opens the picker, and waits on bus messages via a PrivatePhone
 * listener before reading the screen. The first test checks the rows, the select-all totals, and
 * that sending starts the password-wait screen for a result. The second test checks that a new
 * phone without a private space gets a prompt and, once confirmed, the send screen. tearDown
 * clears the singletons the picker and the setup touch, so one test's selection or connection does
 * not reach the next.
 */
package com.obtatec.dataghost.privatespace;

import android.app.AlertDialog;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.CallLog;
import android.provider.Telephony;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.host.DeviceShell;
import com.obtatec.dataghost.data.host.PhoneProvider;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.privatedata.model.PrivateDataUtils;
import com.obtatec.dataghost.data.ui.nat.NatPrivateDataActivity;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.ui.nat.NatPriSendDataActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatSetPasswordWaitActivity;
import com.obtatec.dataghost.sdk.vo.connect.PrivateDataInfo;
import com.obtatec.encryptspace.host.EncryptSpaceApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old phone's private picker: kinds with counts (records) and sizes (files), select all, totals, send. */
@RunWith(RobolectricTestRunner.class)
public class PrivatePickerTest {
    /**
     * setUp registers this listener and tearDown removes it, so its seen map only holds messages
     * of the current test.
     */
    private final PrivatePhone phone = new PrivatePhone();

    @Before
    public void setUp() {
        phone.listen();
        // Marks the run as started from the private-space app before any screen reads the source;
        // tearDown restores Others.
        DataGhostEnv.setDataGhostFrom(DataGhostEnv.DataGhostFrom.PrivateSpace);
    }

    @After
    public void tearDown() {
        phone.stop();
        // Undoes the shell install of the first test. The following lines clear the selections,
        // the connection model and the status that the picker and connectedToPhone leave in
        // singletons.
        DeviceShell.uninstall();
        ItemsDataModel.getInstance().clearItemsDatas();
        ModelManager.clearHostConnectModel();
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.Nil);
        DataGhostEnv.setDataGhostFrom(DataGhostEnv.DataGhostFrom.Others);
    }

    /** The new phone is connected and reported whether it has a private space of its own. */
    static void connectedToPhone(boolean privateSpace) {
        // The remote PrivateDataInfo reaches HostConnectManager as if the new phone had sent it.
        // Its encryption-space flag decides whether a send goes on to the password wait (true) or
        // to the decrypt prompt (false).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ModelManager.getHostConnectModel().setConnectStatus(HostConnectStatus.CONNECTED);
        PrivateDataInfo remote = new PrivateDataInfo();
        remote.setEncryptionspaceEnabled(privateSpace);
        HostConnectManager.getInstance().onRemoteDataInfo(remote);
    }

    @Test
    public void pickerCountsSizesSelectsAllAndSendsThroughThePasswordWait() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Photos are kept encrypted under private_image in the private-space dir; storePrivate
        // writes them there.
        File images = new File(PrivateDataUtils.getPrivateSpaceDir(), "private_image");
        EncryptSpaceApp.install(app, PrivateDataUtils.getPrivateSpaceDir(), false, false);
        // Sums the on-disk lengths of the two encrypted files made from 1048576 and 524288 plain
        // bytes. The photo row shows this sum formatted, so the test compares against the lengths
        // after encryption.
        long stored = PrivatePhone.storePrivate(images, "a.jpg", PrivatePhone.bytes(1048576)).length()
                + PrivatePhone.storePrivate(images, "b.jpg", PrivatePhone.bytes(524288)).length();
        PhoneProvider.registerAll();
        // Two private messages, one plain message and one private call: only rows with encrypt=1
        // count, which gives 2 messages and 1 call in the rows below.
        PrivatePhone.row(Telephony.Sms.CONTENT_URI, true, Telephony.Sms.BODY, "a");
        PrivatePhone.row(Telephony.Sms.CONTENT_URI, true, Telephony.Sms.BODY, "b");
        PrivatePhone.row(Telephony.Sms.CONTENT_URI, false, Telephony.Sms.BODY, "not private");
        PrivatePhone.row(CallLog.Calls.CONTENT_URI, true, CallLog.Calls.NUMBER, "555");
        // a private app: its size is the APK and its data, as measured before the private items load
        long apk = PrivatePhone.privateApp(DeviceShell.install(new File(app.getCacheDir(), "device"), false, app), PrivatePhone.APP).length();
        // Registers 200000 data bytes for the private app under the default volume and this
        // process's user, so the app row shows the APK length plus 200000.
        StorageStats stats = new StorageStats();
        stats.dataBytes = 200000;
        shadowOf((StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(StorageManager.UUID_DEFAULT, PrivatePhone.APP, Process.myUserHandle(), stats);
        // The new phone reports a private space of its own, so the send below goes through the
        // password wait.
        connectedToPhone(true);

        NatPrivateDataActivity picker = Robolectric.buildActivity(NatPrivateDataActivity.class).setup().get();
        // the private app sizes come first, then the items: the picker waits on the same message the main picker does
        phone.await(DataMessage.LOAD_PRI_APP_SIZE_COMPELETED);
        // The waits follow the order the picker emits: app sizes, then private items, then the
        // refresh that fills the list.
        phone.await(DataMessage.LOAD_PRIVATE_DATA_COMPELETED);
        phone.await(DataMessage.REFRESH_SYSTEM_DATA_INFO);
        ListView list = (ListView) picker.findViewById(R.id.private_data_listview);
        // the private records (rows marked encrypt=1) by their counts, then the photos and the app with their size
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(app.getString(R.string.data_sms), ((TextView) row.findViewById(R.id.private_name_tv)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.private_item_size_tv)).getText().toString());
        row = list.getAdapter().getView(1, null, list);
        assertEquals(app.getString(R.string.call), ((TextView) row.findViewById(R.id.private_name_tv)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.private_item_size_tv)).getText().toString());
        row = list.getAdapter().getView(2, null, list);
        assertEquals(app.getString(R.string.photo), ((TextView) row.findViewById(R.id.private_name_tv)).getText().toString());
        // File kinds show a count, two spaces, then the formatted size. Here that is "2  "
        // followed by the formatted sum of both encrypted photos.
        assertEquals("2  " + Formatter.formatFileSize(app, stored),
                ((TextView) row.findViewById(R.id.private_item_size_tv)).getText().toString());
        row = list.getAdapter().getView(3, null, list);
        assertEquals(app.getString(R.string.app), ((TextView) row.findViewById(R.id.private_name_tv)).getText().toString());
        // One app, sized as its APK length plus the 200000 data bytes registered above.
        assertEquals("1  " + Formatter.formatFileSize(app, apk + 200000),
                ((TextView) row.findViewById(R.id.private_item_size_tv)).getText().toString());

        // The select-all toggle lives in the action bar's custom view, and its label flips between
        // select all and cancel select all.
        TextView selectAll = (TextView) picker.getActionBar().getCustomView().findViewById(R.id.select_action_bar_cb);
        assertEquals(app.getString(R.string.select_all), selectAll.getText().toString());
        selectAll.performClick();
        assertEquals(app.getString(R.string.cancel_select_all), selectAll.getText().toString());
        // Select all marks both private messages; the plain message is not among them.
        assertEquals(2, ItemsDataModel.getInstance().getSelectedCount(DataType.PRIVATE_SMS));
        // The total size and time views hold bare numbers; 1.7 and 0.1 are what the full selection
        // of this fixture yields.
        assertEquals("1.7", ((TextView) picker.findViewById(R.id.total_size)).getText().toString());
        assertEquals("0.1", ((TextView) picker.findViewById(R.id.total_time)).getText().toString());

        // send: the filter passes, then the old phone waits for the new phone's check
        PrivatePhone.tap(picker.findViewById(R.id.private_sendBtn));
        // await returns the data the listener stored for the message; Boolean.TRUE here means the
        // filter let the send go on.
        assertEquals(Boolean.TRUE, phone.await(DataMessage.FILTER_DATA_COMPELETED));
        // The wait screen is started for a result with request code 1003, and the picker stays
        // open to receive it.
        ShadowActivity.IntentForResult wait = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(NatSetPasswordWaitActivity.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(1003, wait.requestCode);
        assertFalse(picker.isFinishing());
    }

    /** A new phone without a private space: the user is told, and "decrypt and send" sends at once. */
    @Test
    public void newPhoneWithoutPrivateSpaceGetsTheDecryptedDataAfterAsking() throws Exception {
        // Only a single 2000-byte photo is private here, and the new phone will report no private
        // space.
        EncryptSpaceApp.install(RuntimeEnvironment.getApplication(), PrivateDataUtils.getPrivateSpaceDir(), true, false);
        PrivatePhone.storePrivate(new File(PrivateDataUtils.getPrivateSpaceDir(), "private_image"), "a.jpg", PrivatePhone.bytes(2000));
        connectedToPhone(false);
        NatPrivateDataActivity picker = Robolectric.buildActivity(NatPrivateDataActivity.class).setup().get();
        phone.await(DataMessage.LOAD_PRIVATE_DATA_COMPELETED);
        phone.await(DataMessage.REFRESH_SYSTEM_DATA_INFO);
        ((TextView) picker.getActionBar().getCustomView().findViewById(R.id.select_action_bar_cb)).performClick();
        // tap clears CommonUtil's last click time, so the send is not dropped as a repeated tap.
        PrivatePhone.tap(picker.findViewById(R.id.private_sendBtn));
        phone.await(DataMessage.FILTER_DATA_COMPELETED);

        // After filtering, the picker warns that the new phone cannot keep private data; its
        // positive button decrypts and sends.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.private_data_no_support_prompt),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle runs what the click queued before the started activity and the finishing state
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NatPriSendDataActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }
}
