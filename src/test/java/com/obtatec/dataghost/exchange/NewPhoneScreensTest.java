package com.obtatec.dataghost.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.exchange.model.ClientConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.OtherDataPickerTest;
import com.obtatec.dataghost.data.host.DeviceShell;
import com.obtatec.dataghost.data.mgr.ItemsDataManager;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.transport.TransportTask;
import com.obtatec.dataghost.data.ui.component.DataPickerAdapter;
import com.obtatec.dataghost.exchange.ui.ReceiveDataActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatFindPhonesActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatReceiveDataActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatReceiveDetailsActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatUpgradeSendActivity;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import com.obtatec.dataghost.sdk.AmiClientConnection;
import com.obtatec.dataghost.sdk.host.ScriptedPeer;
import com.obtatec.dataghost.ui.nat.NatNewMobilePhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The new phone's Nat find screen, opened by "receive from Android", against a scripted old phone on 127.0.0.1:
 * it is found and tapped, then it is older, refuses, or accepts and the user disconnects; the upgrade send screen
 * and the plain receive screen's failed restore.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPhoneScreensTest {
    /**
     * The address this phone reports as its own through ami.localIp; the old phone sends its
     * requests to it.
     */
    private static final String CLIENT_IP = "127.0.0.3";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Phone phone;
    private ScriptedPeer oldPhone;

    @Before
    public void setUp() throws Exception {
        // Binding port 0 makes the system pick a free port, which is closed again at once so the
        // app and the scripted peer can both use it.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        System.setProperty("ami.port", String.valueOf(port));
        System.setProperty("ami.aps", "Ami换机_OldPhone@127.0.0.1");
        System.setProperty("ami.localIp", CLIENT_IP);
        oldPhone = new ScriptedPeer("127.0.0.1", port, tmp.newFolder());
        // Phone registers for every exchange message as it is built, so it exists before any
        // screen opens and misses none of them.
        phone = new Phone();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes what the details test installs, the device shell and the selected items, before
        // the client connection is stopped and the listener and peer are closed.
        DeviceShell.uninstall();
        ItemsDataModel.getInstance().clearItemsDatas();
        AmiClientConnection.getInstance().stopClient();
        phone.close();
        oldPhone.close();
        System.clearProperty("ami.port");
        System.clearProperty("ami.aps");
        System.clearProperty("ami.localIp");
    }

    /** Opens the find screen, waits for the old phone in the gallery and taps it; the old phone answers the swap. */
    private NatFindPhonesActivity findAndTap(int oldProtocolVersion) throws Exception {
        // The reply to REQUEST_SWAP_INFO is queued before the tap, since the tap is what sends
        // that request; both version numbers take oldProtocolVersion, so 0 makes the old phone
        // older and 1 matches.
        ObjectNode swap = ScriptedPeer.MAPPER.createObjectNode();
        swap.set("userInfo", oldPhone.userInfo("OldPhone", oldProtocolVersion, oldProtocolVersion));
        oldPhone.replies.put("REQUEST_SWAP_INFO", swap);
        Activity entry = Robolectric.buildActivity(NatNewMobilePhoneActivity.class).setup().get();
        // Under Robolectric a click only records the started intent, so the find screen is built
        // from that intent on the next line.
        entry.findViewById(R.id.receive_android_data).performClick();
        NatFindPhonesActivity find = Robolectric.buildActivity(NatFindPhonesActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();
        // Runs the main looper for up to 30 seconds until the scan reports success.
        phone.await(ExMessage.C_SCAN_SUCCESS, 30);
        Gallery gallery = (Gallery) find.findViewById(R.id.phones_gallery);
        // Exactly one phone in the gallery, the hotspot named in ami.aps.
        assertEquals(1, gallery.getAdapter().getCount());
        gallery.performItemClick(null, 0, 0);
        // poll keeps the main looper running while it waits, so work the tap posted there can go
        // on; the first request the peer records must be the swap.
        JsonNode request = phone.poll(oldPhone.requests, 30);
        assertEquals("REQUEST_SWAP_INFO", request.path("protocol").asText());
        return find;
    }

    /**
     * Makes the old phone send its connect result to this phone; null means accepted, any other
     * string is the error name the new phone reads.
     */
    private void oldPhoneAnswers(String error) throws Exception {
        ObjectNode body = ScriptedPeer.MAPPER.createObjectNode();
        body.put("error", error);
        oldPhone.request(CLIENT_IP, "REQUEST_CONNECT_RESULT", oldPhone.userInfo("OldPhone", 1, 1), body);
    }

    private void announce(List<TransportPackage> sent) throws Exception {
        ObjectNode info = ScriptedPeer.MAPPER.createObjectNode();
        for (TransportPackage sentPkg : sent) {
            // Each package is sent with its class name next to its Jackson tree, and each of its
            // items the same way, so the receiver gets the concrete types along with the values.
            ObjectNode pkg = info.withArray("packages").addObject().put("cls", sentPkg.getClass().getName());
            pkg.set("pkg", ScriptedPeer.MAPPER.valueToTree(sentPkg));
            for (ITransportItem item : sentPkg.getTransportItemList()) {
                pkg.withArray("items").addObject().put("cls", item.getClass().getName())
                        .set("item", ScriptedPeer.MAPPER.valueToTree(item));
            }
        }
        oldPhone.request(CLIENT_IP, "REQUEST_TRANSPORT_INFO", null, info);
        // Returns only once the receive screen's start message has come, so callers can build that
        // screen from the intent the find screen started.
        phone.await(ExMessage.RECEIVE_DATA_ACTIVITY_START, 10);
    }

    /**
     * Files are sent by package index p and item index i in list order, for example the two
     * documents of a fourth package go as (3, 0) and (3, 1); every item must be a
     * FileTransportItem for the cast, and the end request follows the last file.
     */
    private void sendAll(List<TransportPackage> sent) throws Exception {
        for (int p = 0; p < sent.size(); p++) {
            for (int i = 0; i < sent.get(p).getTransportItemList().size(); i++) {
                oldPhone.sendFile(CLIENT_IP, p, i, new File(((FileTransportItem) sent.get(p).getTransportItemList().get(i)).getSendPath()));
            }
        }
        oldPhone.request(CLIENT_IP, "REQUEST_TRANSPORT_END", null, null);
    }

    @Test
    public void acceptedThenTheUserDisconnects() throws Exception {
        NatFindPhonesActivity find = findAndTap(1);
        oldPhoneAnswers(null);
        phone.await(ExMessage.CS_CONNECT_SUCCESS, 10);
        // Once connected the find screen waits for the old phone to send, and the global status
        // reads ClientConnected.
        assertEquals(find.getString(R.string.connected_wait_for_receive_data), ExchangeLoopbackTest.text(find, R.id.phone_status_tv));
        assertEquals(DataGhostStatusManager.DataGhostStatus.ClientConnected,
                DataGhostStatusManager.getInstance().getDataGhostStatus());

        // The navigation button asks for confirmation first; its positive button is what
        // disconnects.
        find.findViewById(R.id.navi_bt).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.await(ExMessage.C_STOP_CLIENT, 10);
        // The old phone must be told by a connect result carrying Client_User_Abandoned, after
        // which the status is back to Nil and the find screen is finishing.
        JsonNode told = phone.poll(oldPhone.requests, 10);
        assertEquals("REQUEST_CONNECT_RESULT", told.path("protocol").asText());
        assertEquals("Client_User_Abandoned", told.path("body").path("error").asText());
        assertEquals(DataGhostStatusManager.DataGhostStatus.Nil, DataGhostStatusManager.getInstance().getDataGhostStatus());
        assertTrue(find.isFinishing());
    }

    @Test
    public void receivedKindsAreNamedAndCountedInTheDetailsOpenedFromTheResult() throws Exception {
        NatFindPhonesActivity find = findAndTap(1);
        oldPhoneAnswers(null);
        phone.await(ExMessage.CS_CONNECT_SUCCESS, 10);
        // frames wait for the clock: the receive screen's endless animations would never let the looper idle
        ShadowChoreographer.setPaused(true);
        // A 100 ms frame delay is why the looper is idled for 200 ms below: that always runs past
        // the next frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        // the old phone's picker: the contact, two messages, an app and two documents, packed by the app's own packer
        OtherDataPickerTest.fillPhone();
        // A device shell in a temporary folder, into which a generated APK for com.example.notes
        // at version 3 is installed so the app picker has exactly one app to choose.
        DeviceShell shell = DeviceShell.install(tmp.newFolder("device"), true, RuntimeEnvironment.getApplication());
        File apk = tmp.newFile("base.apk");
        DeviceShell.writeApk(apk, "com.example.notes", 3);
        shell.installPackage("com.example.notes", apk.getPath(), 3);
        DataPickerAdapter.selectWhole(DataType.CONTACT, true);
        DataPickerAdapter.selectWhole(DataType.SMS, true);
        // The APP items are initialised before one package is marked selected in them.
        ItemsDataManager.initItemDatas(DataType.APP);
        ItemsDataModel.getInstance().updateSelectedDataMap(DataType.APP, Arrays.<Object>asList("com.example.notes"));
        // The app's own packer builds packages from the selections above; the document package is
        // added by hand with two 3000-byte files.
        List<TransportPackage> sent = new TransportTask().buildPackages();
        TransportPackage docs = new TransportPackage(DataType.DOC);
        for (String name : new String[]{"a.txt", "b.pdf"}) {
            File doc = tmp.newFile(name);
            Files.write(doc.toPath(), new byte[3000]);
            docs.getTransportItemList().add(new FileTransportItem(doc.getPath(), DataType.DOC));
        }
        sent.add(docs);
        // it announces them, then sends them and ends
        announce(sent);
        // Built from the intent the find screen started when the transport info arrived.
        NatReceiveDataActivity receive = Robolectric.buildActivity(NatReceiveDataActivity.class,
                shadowOf(find).getNextStartedActivity()).setup().get();
        sendAll(sent);
        // messages are restored once the user makes this app the default SMS app
        phone.await(ExMessage.RECOVER_PREPARE, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the screen's refresh, past the next frame
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the button's message, past the next frame
        ShadowActivity.IntentForResult sms;
        // Started-for-result intents are drained until the one with request code 100, which is
        // then answered with RESULT_OK so the restore of messages can go on.
        do {
            sms = shadowOf(receive).getNextStartedActivityForResult();
        } while (sms.requestCode != 100);
        shadowOf(receive).receiveResult(sms.intent, Activity.RESULT_OK, null);
        phone.await(ExMessage.RECOVER_DATA_SUCCESS, 20);

        // the result's button opens the details: each kind under the picker's name, counted as the picker counted it
        receive.findViewById(R.id.navi_bt).performClick();
        Activity details = Robolectric.buildActivity(NatReceiveDetailsActivity.class,
                shadowOf(receive).getNextStartedActivity()).setup().get();
        ListView list = (ListView) details.findViewById(R.id.receive_details_lv);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Each row adds "name count;", so one assertion checks every kind, its count and the order
        // of the rows together.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.data_type_tv)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.data_count_tv)).getText()).append(';');
        }
        // Expected rows: one contact, two messages, two documents, one app; documents come before
        // the app although they were packed last.
        assertEquals(details.getString(R.string.contact) + " 1;" + details.getString(R.string.data_sms) + " 2;"
                + details.getString(R.string.doc) + " 2;" + details.getString(R.string.app) + " 1;", rows.toString());
    }

    @Test
    public void olderOldPhoneIsAVersionConflict() throws Exception {
        // Version 0 makes the old phone older, so the failure comes without any connect result,
        // and the navigation button turns into the app-sharing action.
        NatFindPhonesActivity find = findAndTap(0);
        phone.await(ExMessage.CS_CONNECT_FAILED, 10);
        assertEquals(find.getString(R.string.old_phone_version_lower), ExchangeLoopbackTest.text(find, R.id.phone_status_tv));
        assertEquals(find.getString(R.string.app_share_title_old_phone), ExchangeLoopbackTest.text(find, R.id.navi_bt));
    }

    @Test
    public void refusedByTheOldPhone() throws Exception {
        NatFindPhonesActivity find = findAndTap(1);
        // The refusal is sent as the error name Host_User_Refuse; the status text joins the
        // refusal and the failure with a full-width comma.
        oldPhoneAnswers("Host_User_Refuse");
        phone.await(ExMessage.CS_CONNECT_FAILED, 10);
        assertEquals(ClientConnectStatus.CONNECT_FAILED, ModelManager.getClientConnectModel().getConnectStatus());
        assertEquals(find.getString(R.string.old_phone_refused) + "，" + find.getString(R.string.connected_fail),
                ExchangeLoopbackTest.text(find, R.id.phone_status_tv));
    }

    @Test
    public void leavingTheUpgradeSendScreenLeavesTheOldPhonesNetwork() throws Exception {
        findAndTap(1);
        oldPhoneAnswers(null);
        phone.await(ExMessage.CS_CONNECT_SUCCESS, 10);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The connection leaves exactly one configured Wi-Fi network, the old phone's.
        assertEquals(1, wifi.getConfiguredNetworks().size());
        ActivityController<NatUpgradeSendActivity> send = Robolectric.buildActivity(NatUpgradeSendActivity.class,
                new Intent().putExtra("isNewPhone", true)).setup();
        // Going back must both finish the screen and remove that configured network.
        send.get().onBackPressed();
        assertTrue(send.get().isFinishing());
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
        // Destroyed here so the screen does not outlive the test.
        send.destroy();
    }

    @Test
    public void failedRestoreShowsTheDetailsButtonAgain() throws Exception {
        findAndTap(1);
        oldPhoneAnswers(null);
        phone.await(ExMessage.CS_CONNECT_SUCCESS, 10);
        ShadowChoreographer.setPaused(true);
        // Same frame clock as in the details test; the loops below advance the looper 100 ms at a
        // time to run past each frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        // a contacts file that is no contacts export: its restore fails
        File bad = tmp.newFile("contacts.json");
        Files.write(bad.toPath(), "no contacts".getBytes());
        TransportPackage contacts = new TransportPackage(DataType.CONTACT);
        contacts.getTransportItemList().add(new FileTransportItem(bad.getPath(), DataType.CONTACT));
        // A single package with the one bad contacts file.
        List<TransportPackage> sent = Arrays.asList(contacts);
        // a slow phone: the restore goes on once the screen has shown it
        final CountDownLatch shown = new CountDownLatch(1);
        // Blocks the thread that dispatches each RECOVER_DATA_PROCESS_UPDATE until the latch
        // opens, for at most 30 seconds, so the restore stays running while the screen is checked.
        MessageListener slow = new MessageListener() {
            @Override
            public void onMessage(IMessage message, Object data) {
                try {
                    shown.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        // Registered only for progress updates, so other messages still reach Phone without delay.
        RegisterManager.getInstance().registerListeners(Arrays.asList(ExMessage.RECOVER_DATA_PROCESS_UPDATE), slow);
        announce(sent);
        ActivityController<ReceiveDataActivity> receive = Robolectric.buildActivity(ReceiveDataActivity.class).setup();
        // The receive screen is set up before the files arrive, so it sees the restore from its
        // beginning.
        sendAll(sent);
        phone.await(ExMessage.RECOVER_DATA_BEGIN, 20);
        View bt = receive.get().findViewById(R.id.navi_bt);
        // Up to 100 rounds of 100 ms looper time and a 20 ms sleep, enough for the screen to hide
        // the button while the restore runs.
        for (int i = 0; i < 100 && bt.getVisibility() != View.INVISIBLE; i++) { // the screen's copy, past the next frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(View.INVISIBLE, bt.getVisibility());
        // Releases the held update, so the restore continues and fails on the bad file.
        shown.countDown();
        phone.await(ExMessage.RECOVER_DATA_FAILED, 20);
        String stopped = receive.get().getString(R.string.recover_stop);
        // Same bounded wait, this time for the status text to read the stopped message.
        for (int i = 0; i < 100 && !stopped.equals(ExchangeLoopbackTest.text(receive.get(), R.id.phone_status_tv)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Removed before the assertions, so a failing one still leaves no blocking listener behind
        // for later tests.
        RegisterManager.getInstance().removeListeners(Arrays.asList(ExMessage.RECOVER_DATA_PROCESS_UPDATE), slow);
        assertEquals(stopped, ExchangeLoopbackTest.text(receive.get(), R.id.phone_status_tv));
        // After the failure the hidden button must be visible again and offer to see the details.
        assertEquals(View.VISIBLE, bt.getVisibility());
        assertEquals(receive.get().getString(R.string.see_details), ((TextView) bt).getText().toString());
        receive.destroy();
    }
}
