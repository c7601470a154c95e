/*
 * Runs a full private-data transfer between two phones in two processes. This JVM runs the sending
 * app under Robolectric, while OtherPhone.start launches PrivateNewPhone with a settings map. send
 * seeds private photos, provider rows and an app, then walks the UI from the private entrance
 * through the wait-phones screen to the data picker, blocking on message codes through the phone
 * field between steps. Both tests share send and differ only in whether the new phone reports a
 * private space, which decides between a decrypt-confirmation dialog and the password-wait screen.
 * tearDown stops both sides and clears the properties send sets.
 */
package com.obtatec.dataghost.privatespace;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Telephony;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.host.DeviceShell;
import com.obtatec.dataghost.data.host.PhoneProvider;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.privatedata.model.PrivateDataUtils;
import com.obtatec.dataghost.data.ui.nat.NatPrivateDataActivity;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.model.HostConnectModel;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.nat.NatPriWaitPhonesActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatSetPasswordWaitActivity;
import com.obtatec.dataghost.sdk.host.OtherPhone;
import com.obtatec.dataghost.ui.nat.NatEntrancePrivateActivity;
import com.obtatec.encryptspace.host.EncryptSpaceApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two phones, two JVMs: this one sends its private photos, messages, contact, call and app from the private entrance; {@link PrivateNewPhone}
 * receives them in its own private mode, passes its user's password check, and restores them into its
 * private space; a new phone without a private space receives them decrypted, as its ordinary kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateTransferTest {
    /**
     * The sending side's helper. send awaits message codes through it, and tearDown polls its seen
     * map. JUnit builds a new test object per method, so each test gets a fresh one.
     */
    private final PrivatePhone phone = new PrivatePhone();
    /**
     * Stays null until send starts the second process, so tearDown skips stopping it when a test
     * fails before that point.
     */
    private OtherPhone newPhone;

    @After
    public void tearDown() {
        if (newPhone != null) {
            newPhone.stop();
        }
        // The host is stopped after the new phone. The loop then idles the main looper in 50 ms
        // steps until S_AP_CLOSED is seen, and gives up after 5 s either way.
        HostConnectManager.getInstance().stopHost();
        for (long end = System.currentTimeMillis() + 5000; !phone.seen.containsKey(ExMessage.S_AP_CLOSED)
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        phone.stop();
        // Undoes the DeviceShell.install done in send. The two properties are cleared so they do
        // not reach later tests in the same JVM.
        DeviceShell.uninstall();
        System.clearProperty("ami.port");
        System.clearProperty("ami.hostIp");
    }

    /**
     * Asserts that the started intent names the expected activity before building it, so a wrong
     * navigation fails here with both class names. setup() takes the activity through create,
     * start and resume.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void privatePhotosCrossIntoTheNewPhonesPrivateSpace() throws Exception {
        send(true);
    }

    @Test
    public void aNewPhoneWithoutPrivateSpaceGetsThemDecryptedAsItsOwn() throws Exception {
        send(false);
    }

    private void send(boolean newPhoneHasSpace) throws Exception {
        // Binding port 0 lets the OS pick a free port, and the socket is closed right away so both
        // phones can use the number through ami.port.
        String port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = String.valueOf(socket.getLocalPort());
        }
        System.setProperty("ami.port", port);
        System.setProperty("ami.hostIp", "127.0.0.2");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        phone.listen();
        // The encrypted space is installed over the private-space directory before the photos are
        // stored into it.
        EncryptSpaceApp.install(RuntimeEnvironment.getApplication(), PrivateDataUtils.getPrivateSpaceDir(), false, true);
        File images = new File(PrivateDataUtils.getPrivateSpaceDir(), "private_image");
        // A 700000-byte and a 1234-byte photo. Their SHA-256 values travel to the new phone as
        // private.expect, a comma-joined pair, so the other process can check what it restored.
        byte[] a = PrivatePhone.bytes(700000), b = PrivatePhone.bytes(1234);
        PrivatePhone.storePrivate(images, "a.jpg", a);
        PrivatePhone.storePrivate(images, "b.jpg", b);
        // private records: rows of the phone's providers marked encrypt=1; the plain message stays home
        PhoneProvider.registerAll();
        PrivatePhone.row(Telephony.Sms.CONTENT_URI, true, Telephony.Sms.BODY, "private a");
        PrivatePhone.row(Telephony.Sms.CONTENT_URI, true, Telephony.Sms.BODY, "private b");
        PrivatePhone.row(Telephony.Sms.CONTENT_URI, false, Telephony.Sms.BODY, "plain c");
        // The raw contact is marked private. Its id, the last path segment of the returned Uri,
        // ties the unmarked name row to it.
        Uri raw = PrivatePhone.row(RawContacts.CONTENT_URI, true, RawContacts.STARRED, "1");
        PrivatePhone.row(Data.CONTENT_URI, false, Data.RAW_CONTACT_ID, raw.getLastPathSegment(),
                Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE, Data.DATA1, "Ann");
        PrivatePhone.row(CallLog.Calls.CONTENT_URI, true, CallLog.Calls.NUMBER, "555");
        PrivatePhone.privateApp(DeviceShell.install(new File(RuntimeEnvironment.getApplication().getCacheDir(), "device"), false,
                RuntimeEnvironment.getApplication()), PrivatePhone.APP);

        NatEntrancePrivateActivity entrance = Robolectric.buildActivity(NatEntrancePrivateActivity.class).setup().get();
        entrance.findViewById(R.id.btn_send_private_data).performClick();
        // Clicking send on the entrance starts the wait-phones activity, which open builds from
        // the started intent.
        NatPriWaitPhonesActivity waitPhones = open(NatPriWaitPhonesActivity.class, shadowOf(entrance).getNextStartedActivity());
        // The new phone is only started after S_CONNCECT_WAIT, so the host model already has the
        // AP name put into ami.aps below.
        phone.await(ExMessage.S_CONNCECT_WAIT);

        Map<String, String> settings = new HashMap<String, String>();
        settings.put("ami.port", port);
        settings.put("ami.localIp", "127.0.0.3");
        // The AP entry is written as name@ip and points at the host's 127.0.0.2.
        settings.put("ami.aps", ModelManager.getHostConnectModel().getApName() + "@127.0.0.2");
        settings.put("private.expect", PrivatePhone.sha256(a) + "," + PrivatePhone.sha256(b));
        settings.put("private.space", String.valueOf(newPhoneHasSpace));
        newPhone = OtherPhone.start(PrivateNewPhone.class, settings);

        // the new phone asks to connect; this phone's user accepts, and the new phone's private space is known
        try {
            // On timeout the assertion is rethrown with the new phone's output appended, so the
            // other process's log shows in the failure.
            phone.await(ExMessage.S_CONNCECT_ASSURE, 150);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "\nnew phone:\n" + newPhone.output());
        }
        // Presses the accept button of the latest dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.await(ExMessage.CS_CONNECT_SUCCESS);
        HostConnectModel host = ModelManager.getHostConnectModel();
        // Idles the main looper for up to 10 s until the remote private-data info arrives. Its
        // encryptionspace flag must then equal private.space.
        for (long end = System.currentTimeMillis() + 10000; host.getRemotePrivateDataInfo() == null
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(newPhoneHasSpace, host.getRemotePrivateDataInfo().isEncryptionspaceEnabled());
        waitPhones.findViewById(R.id.navi_bt).performClick();

        // navi_bt leads to the picker, which must finish REFRESH_SYSTEM_DATA_INFO and
        // LOAD_PRIVATE_DATA_COMPELETED before select-all and send are pressed.
        NatPrivateDataActivity picker = open(NatPrivateDataActivity.class, shadowOf(waitPhones).getNextStartedActivity());
        phone.await(DataMessage.REFRESH_SYSTEM_DATA_INFO);
        phone.await(DataMessage.LOAD_PRIVATE_DATA_COMPELETED);
        ((TextView) picker.getActionBar().getCustomView().findViewById(R.id.select_action_bar_cb)).performClick();
        PrivatePhone.tap(picker.findViewById(R.id.private_sendBtn));
        phone.await(DataMessage.FILTER_DATA_COMPELETED);
        if (!newPhoneHasSpace) {
            // "Send it decrypted?": the user agrees
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            // this phone waits while the new phone's user checks the password in its private-space app
            ShadowActivity.IntentForResult wait;
            // Pops the picker's for-result starts until request code 1003, whose intent must open
            // the password-wait activity.
            do {
                wait = shadowOf(picker).getNextStartedActivityForResult();
            } while (wait.requestCode != 1003);
            NatSetPasswordWaitActivity waiting = open(NatSetPasswordWaitActivity.class, wait.intent);
            // The await must return Boolean.TRUE for PRIVATE_VERIFICAT_END, the outcome of the new
            // phone's password check.
            assertEquals(Boolean.TRUE, phone.await(ExMessage.PRIVATE_VERIFICAT_END, 60));
            // Hands the waiting activity's result code back to the picker as the answer to request
            // 1003, so the send can continue.
            shadowOf(picker).receiveResult(wait.intent, shadowOf(waiting).getResultCode(), null);
        }
        phone.await(ExMessage.SEND_DATA_SUCCESS, 60);

        // The new phone must exit with 0. Its output is the assertion message.
        int exit = newPhone.waitFor(150);
        assertEquals(newPhone.output(), 0, exit);
    }
}
