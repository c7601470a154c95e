package com.obtatec.dataghost.privatespace;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Telephony;
import android.widget.Gallery;
import android.widget.ListView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.host.DeviceShell;
import com.obtatec.dataghost.data.host.PhoneProvider;
import com.obtatec.dataghost.data.privatedata.encrypt.FileCryptSDK;
import com.obtatec.dataghost.data.privatedata.model.PrivateDataUtils;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.nat.NatFindPhonesActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatPriFindPhonesActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatPriReceiveDataActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatPriReceiveDetailsActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatReceiveDataActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatReceiveDetailsActivity;
import com.obtatec.dataghost.ui.nat.NatNewMobilePhoneActivity;
import com.obtatec.dataghost.sdk.AmiDataStorage;
import com.obtatec.dataghost.ui.nat.NatEntrancePrivateActivity;
import com.obtatec.encryptspace.host.EncryptSpaceApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new phone of {@link PrivateTransferTest}, run in its own JVM (not a test on its own): private entrance,
 * receive, its user passes the password check, the photos end up encrypted in its private space, the
 * private records in its providers marked encrypt=1 and the private app installed and listed in its private space.
 * With private.space=false it has no private space and receives from its ordinary new-phone screen: the photos stay
 * plain in its storage, the records visible, the app installed.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateNewPhone {

    private static <T extends Activity> T open(Class<? extends T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void receivesIntoItsPrivateSpace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19); // 2 GB free
        PrivatePhone phone = new PrivatePhone().listen();
        File store = PrivateDataUtils.getPrivateSpaceDir();
        boolean space = Boolean.parseBoolean(System.getProperty("private.space", "true"));
        if (space) {
            EncryptSpaceApp.install(app, store, true, true);
        }
        DeviceShell.install(new File(app.getCacheDir(), "device"), true, app);
        // one private message is here already; the other's text is here too, outside the private space
        PhoneProvider.registerAll();
        if (space) {
            PrivatePhone.row(Telephony.Sms.CONTENT_URI, true, Telephony.Sms.BODY, "private a");
        }
        PrivatePhone.row(Telephony.Sms.CONTENT_URI, false, Telephony.Sms.BODY, "private b");

        Class<? extends Activity> entranceType = space ? NatEntrancePrivateActivity.class : NatNewMobilePhoneActivity.class;
        Activity entrance = Robolectric.buildActivity(entranceType).setup().get();
        entrance.findViewById(space ? R.id.btn_recieve_private_data : R.id.receive_android_data).performClick();
        NatFindPhonesActivity find = open(space ? NatPriFindPhonesActivity.class : NatFindPhonesActivity.class,
                shadowOf(entrance).getNextStartedActivity());
        phone.await(ExMessage.C_SCAN_SUCCESS, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Gallery phones = (Gallery) find.findViewById(R.id.phones_gallery);
        phones.performItemClick(phones.getAdapter().getView(0, null, phones), 0, 0);
        phone.await(ExMessage.CS_CONNECT_SUCCESS, 60);

        // the old phone asks for the check: the private-space app's password screen opens, its user passes
        if (space) {
            phone.await(ExMessage.PRIVATE_VERIFICAT_BEGIN, 60);
            ShadowActivity.IntentForResult verify;
            do {
                verify = shadowOf(find).getNextStartedActivityForResult();
            } while (verify.requestCode != 1000);
            assertEquals("com.obtatec.encryptspace.encryption", verify.intent.getAction());
            shadowOf(find).receiveResult(verify.intent, Activity.RESULT_OK, null);
        }

        phone.await(ExMessage.RECEIVE_DATA_ACTIVITY_START, 60);
        Class<? extends NatReceiveDataActivity> receiveType = space ? NatPriReceiveDataActivity.class : NatReceiveDataActivity.class;
        Intent started;
        do {
            started = shadowOf(find).getNextStartedActivity();
        } while (started.getComponent() == null || !receiveType.getName().equals(started.getComponent().getClassName()));
        NatReceiveDataActivity receive = open(receiveType, started);
        // private messages are written to the SMS provider: the user makes this app the default SMS app first
        phone.await(ExMessage.RECOVER_PREPARE, 60);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult sms;
        do {
            sms = shadowOf(receive).getNextStartedActivityForResult();
        } while (sms.requestCode != 100);
        shadowOf(receive).receiveResult(sms.intent, Activity.RESULT_OK, null);
        phone.await(ExMessage.RECOVER_DATA_SUCCESS, 60);

        // the private records are restored into the private space (encrypt=1), or visible without one; none doubled
        int hidden = space ? 1 : 0;
        assertEquals(2 * hidden, PrivatePhone.count(Telephony.Sms.CONTENT_URI, "encrypt = 1"));
        assertEquals(2 + hidden, PrivatePhone.count(Telephony.Sms.CONTENT_URI, null));
        assertEquals(hidden, PrivatePhone.count(RawContacts.CONTENT_URI, "encrypt = 1"));
        assertEquals(1, PrivatePhone.count(RawContacts.CONTENT_URI, null));
        assertEquals(1, PrivatePhone.count(Data.CONTENT_URI, null));
        assertEquals(hidden, PrivatePhone.count(CallLog.Calls.CONTENT_URI, "encrypt = 1"));
        assertEquals(1, PrivatePhone.count(CallLog.Calls.CONTENT_URI, null));
        // the private app is installed, and listed in the private space when there is one
        assertEquals(2, app.getPackageManager().getPackageInfo(PrivatePhone.APP, 0).versionCode);
        assertEquals(space, new File(store, "app/" + PrivatePhone.APP).isFile());

        // in the private space, encrypted with this phone's key; no plain copy left among the received files
        String[] expect = System.getProperty("private.expect").split(",");
        String[] names = {"a.jpg", "b.jpg"};
        for (int i = 0; i < names.length; i++) {
            File received = new File(AmiDataStorage.getReceivePath(), "PRIVATE_IMAGE/" + names[i]);
            if (!space) {
                assertEquals(expect[i], PrivatePhone.sha256(Files.readAllBytes(received.toPath())));
                continue;
            }
            File stored = new File(store, "private_image/" + names[i]);
            File plain = File.createTempFile("plain", names[i]);
            FileCryptSDK.decryptFile(stored.getPath(), plain.getPath());
            assertEquals(expect[i], PrivatePhone.sha256(Files.readAllBytes(plain.toPath())));
            assertNotEquals(expect[i], PrivatePhone.sha256(Files.readAllBytes(stored.toPath())));
            assertFalse(received.exists());
        }

        // result and details screens
        receive.findViewById(R.id.navi_bt).performClick();
        NatReceiveDetailsActivity details = open(space ? NatPriReceiveDetailsActivity.class : NatReceiveDetailsActivity.class,
                shadowOf(receive).getNextStartedActivity());
        ListView list = (ListView) details.findViewById(R.id.receive_details_lv);
        assertEquals(5, list.getAdapter().getCount());
    }
}
