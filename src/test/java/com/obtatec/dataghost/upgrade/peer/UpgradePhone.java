package com.obtatec.dataghost.upgrade.peer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obtatec.appupgrade.UpgradeFixture;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;
import com.obtatec.dataghost.sdk.AmiDataStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * One phone of a peer-upgrade run: records the exchange messages, runs its main looper while it waits, and takes
 * the user's steps on the screens (the newer phone's prompt and send screen, the older phone's receive screen).
 */
class UpgradePhone implements MessageListener {
    final List<IMessage> messages = Collections.synchronizedList(new ArrayList<IMessage>());

    UpgradePhone() {
        RegisterManager.getInstance().registerListeners(Arrays.asList(ExMessage.values()), this);
    }

    @Override
    public void onMessage(IMessage message, Object data) {
        messages.add(message);
    }

    /** Forgets every listener of the message bus: screens a test leaves behind are never destroyed. */
    static void clearBus() {
        for (ExMessage message : ExMessage.values()) {
            for (MessageListener listener : RegisterManager.getInstance().getListeners(message)) {
                RegisterManager.getInstance().removeListeners(Arrays.asList(message), listener);
            }
        }
    }

    void await(final IMessage message, int seconds) throws InterruptedException {
        awaitThat(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return messages.contains(message);
            }
        }, seconds, "no " + message);
    }

    static void awaitThat(BooleanSupplier condition, int seconds, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(what + " within " + seconds + " s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** This phone runs the newer build: its own package file is new-version.apk (versionCode 2). */
    static byte[] makeNewer(File dir) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File apk = UpgradeFixture.newVersionApk(dir);
        app.getApplicationInfo().sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
        return java.nio.file.Files.readAllBytes(apk.toPath());
    }

    /** What the older phone received and installed is the newer phone's package file. */
    static void assertReceivedNewVersion(File dir) throws IOException {
        byte[] expected = java.nio.file.Files.readAllBytes(UpgradeFixture.newVersionApk(dir).toPath());
        File received = new File(AmiDataStorage.getReceivePath() + "/OWNAPP/" + UpgradeFixture.newVersionApk(dir).getName());
        assertArrayEquals(expected, java.nio.file.Files.readAllBytes(received.toPath()));
    }

    /** Taps a button of a dialog; the dialog calls its listener through the main looper. */
    static void tap(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title: the plain screens' title bar, or the action bar of the Nat screens. */
    static String title(Activity screen) {
        TextView bar = (TextView) screen.findViewById(R.id.action_bar_title);
        return String.valueOf(bar != null ? bar.getText() : screen.getActionBar().getTitle());
    }

    static String status(Activity screen) {
        return ((TextView) screen.findViewById(R.id.phone_status_tv)).getText().toString();
    }

    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The older phone shows no upgrade prompt after connecting. */
    static void assertNotPrompted(Activity connected) {
        AlertDialog last = latestDialog();
        String message = last == null ? null : String.valueOf(shadowOf(last).getMessage());
        assertNotEquals(connected.getString(R.string.upgrade_message_new), message);
        assertNotEquals(connected.getString(R.string.upgrade_message_old), message);
    }

    /**
     * The newer phone after connecting: the prompt offers only the upgrade; tapping it opens the send screen, which
     * ends with the success text once the APK is over.
     */
    static Activity upgradePeer(Activity connected, int promptId, Class<? extends Activity> sendScreen,
                                boolean isNewPhone, int successId) throws InterruptedException {
        AlertDialog prompt = latestDialog();
        assertEquals(connected.getString(promptId), shadowOf(prompt).getMessage().toString());
        tap(prompt, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(connected).getNextStartedActivity();
        assertEquals(sendScreen.getName(), intent.getComponent().getClassName());
        assertEquals(isNewPhone, intent.getBooleanExtra("isNewPhone", !isNewPhone));
        final Activity send = Robolectric.buildActivity(sendScreen, intent).setup().get();
        final String success = send.getString(successId);
        awaitThat(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return success.equals(status(send));
            }
        }, 60, "no " + success);
        assertEquals(send.getString(isNewPhone ? R.string.i_am_new_mobile : R.string.i_am_old_mobile), title(send));
        return send;
    }

    /** The older phone: the connect screen opens the receive screen; returns the screen it opens at the end. */
    static Intent receiveUpgrade(final Activity connected, Class<? extends Activity> receiveScreen, boolean isNewPhone)
            throws InterruptedException {
        final Intent[] started = new Intent[1];
        awaitThat(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return (started[0] = shadowOf(connected).getNextStartedActivity()) != null;
            }
        }, 60, "no receive screen");
        assertEquals(receiveScreen.getName(), started[0].getComponent().getClassName());
        assertEquals(isNewPhone, started[0].getBooleanExtra("isNewPhone", false));
        final Activity receive = Robolectric.buildActivity(receiveScreen, started[0]).setup().get();
        final Intent[] end = new Intent[1];
        awaitThat(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return (end[0] = shadowOf(receive).getNextStartedActivity()) != null;
            }
        }, 60, "no result on the receive screen: " + status(receive));
        return end[0];
    }
}
