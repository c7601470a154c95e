/*
 * Each test starts by picking a free port and publishing it as ami.port. It then creates a Phone,
 * on which it awaits ExMessage codes, and a ScriptedPeer that plays the other phone.
 * connectAsOldPhone must run first: it hosts, lets the peer ask to join and accepts it, and only
 * then does startHeldSend begin a send that waits until its returned socket is closed.
 * stoppedEarlierSend, pickerOffer and acceptRestoresSelection run in that order and pass state
 * along through the wait and pickedContacts fields. tearDown stops both connections, closes the
 * peer and clears the selections and the ami properties, so the next test begins from scratch.
 */
package com.obtatec.dataghost.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.model.SendStatus;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.sdk.AmiClientConnection;
import com.obtatec.dataghost.sdk.AmiHostConnection;
import com.obtatec.dataghost.sdk.host.ScriptedPeer;

import android.os.Environment;
import android.os.Looper;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.OtherDataPickerTest;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.model.RecordModel;
import com.obtatec.dataghost.data.transport.TransportTask;
import com.obtatec.dataghost.data.ui.component.DataPickerAdapter;
import com.obtatec.dataghost.data.ui.DataPickerActivity;
import com.obtatec.dataghost.data.ui.nat.NatDataPickerActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatWaitPhonesActivity;
import com.obtatec.dataghost.exchange.mgr.SendManager;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.ui.SendDataActivity;
import com.obtatec.dataghost.exchange.ui.WaitPhonesActivity;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import java.time.Duration;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

/**
 * Jobs of the exchange not covered elsewhere, each from its start against a scripted other phone on 127.0.0.1:
 * resuming an unfinished send from either family's picker, and stopping a send from either side.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeGapsTest {
    /**
     * This is set as ami.hostIp before anything starts, and every request the peer makes is
     * addressed to it.
     */
    private static final String HOST_IP = "127.0.0.2";
    private static final String CLIENT_IP = "127.0.0.3";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Phone phone;
    private ScriptedPeer peer;
    private int port;
    /**
     * The wait screen opened by stoppedEarlierSend, whose navi button pickerOffer clicks later.
     */
    private Activity wait;
    /**
     * The contact IDs selected before the stopped send, which are compared again after the
     * selection is restored.
     */
    private List<Object> pickedContacts;

    private void start() throws Exception {
        // Binding port 0 yields a free port number, and the socket is closed at once so that the
        // app can bind that number.
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        System.setProperty("ami.port", String.valueOf(port));
        phone = new Phone();
        peer = new ScriptedPeer("127.0.0.1", port, tmp.newFolder());
    }

    @After
    public void tearDown() throws Exception {
        // Both the client and the host are stopped whichever role the test used, then the shared
        // item selections and the four ami properties are cleared.
        AmiClientConnection.getInstance().stopClient();
        AmiHostConnection.getInstance().stopHost();
        AmiHostConnection.getInstance().unRegistHostApReceiver();
        phone.close();
        peer.close();
        ItemsDataModel.getInstance().clearItemsDatas();
        for (String key : new String[]{"ami.port", "ami.aps", "ami.localIp", "ami.hostIp"}) {
            System.clearProperty(key);
        }
    }

    private File doc(String name, int size) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** The app is the old phone: the wait screen is up and the user accepts the scripted new phone. */
    private <T extends Activity> T connectAsOldPhone(Class<T> screen) throws Exception {
        System.setProperty("ami.hostIp", HOST_IP);
        start();
        HostConnectManager.getInstance().init(SDKConfig.SdkType.AMI);
        T shown = Robolectric.buildActivity(screen).setup().get();
        HostConnectManager.getInstance().startHost();
        // Each await waits for the next stage: the host waiting, the peer's swap-info request
        // making the app ask, the accept and the peer's receipt of the connect result, and then
        // success.
        phone.await(ExMessage.S_CONNCECT_WAIT, 30);
        peer.request(HOST_IP, "REQUEST_SWAP_INFO", peer.userInfo("NewPhone", 1, 1), null);
        phone.await(ExMessage.S_CONNCECT_ASSURE, 10);
        // The first pending user is accepted through the manager rather than through a dialog
        // button.
        HostConnectManager.getInstance().acceptClient(ModelManager.getHostConnectModel().getPendingRemoteUserInfoList().get(0));
        assertEquals("REQUEST_CONNECT_RESULT", phone.poll(peer.requests, 10).path("protocol").asText());
        phone.await(ExMessage.CS_CONNECT_SUCCESS, 10);
        return shown;
    }

    private static TransportPackage docs(File... files) {
        TransportPackage pkg = new TransportPackage(DataType.DOC);
        for (File file : files) {
            FileTransportItem item = new FileTransportItem(file.getAbsolutePath(), DataType.DOC);
            // The absolute path also serves as the item ID, which is how document selections are
            // compared in acceptRestoresSelection.
            item.setID(file.getAbsolutePath());
            pkg.addTransportItem(item);
        }
        return pkg;
    }

    /** Starts a send as the picker does; the peer is kept busy so the send waits in its info step. */
    private Socket startHeldSend(TransportPackage... pkgs) throws Exception {
        Socket busy = new Socket();
        busy.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.9"), 0));
        busy.connect(new InetSocketAddress(InetAddress.getByName(peer.ip), port));
        final List<TransportPackage> sent = Arrays.asList(pkgs);
        ModelManager.clearSendModel();
        // startSend runs on a SessionThread, and the method returns once SEND_INFO_BEGIN shows
        // that the send has begun.
        new SessionThread() {
            @Override
            public void run() {
                SendManager.getInstance().startSend(sent);
            }
        }.start();
        phone.await(ExMessage.SEND_INFO_BEGIN, 10);
        return busy;
    }

    /** Three documents and the contacts; an earlier send of the first two and the contacts is stopped by the new phone before anything crossed. */
    private File[] stoppedEarlierSend(Class<? extends Activity> waitScreen) throws Exception {
        // The files live in the Documents folder of external storage, and only files[0] and
        // files[1] go into the send, so other.txt must not come back selected.
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
        dir.mkdirs();
        File[] files = {new File(dir, "plan.txt"), new File(dir, "notes.pdf"), new File(dir, "other.txt")};
        for (File f : files) {
            Files.write(f.toPath(), new byte[100]);
        }
        wait = connectAsOldPhone(waitScreen);
        OtherDataPickerTest.fillPhone();
        // All contacts are selected and their IDs are kept before the packages are built, and
        // get(0) of the built packages is sent as the contacts package.
        DataPickerAdapter.selectWhole(DataType.CONTACT, true);
        pickedContacts = ItemsDataModel.getInstance().getSelectedIds(DataType.CONTACT);
        Socket busy = startHeldSend(docs(files[0], files[1]), new TransportTask().buildPackages().get(0));
        // The peer cancels with Receive_Cancel while the send is held, and closing busy lets the
        // send go on to the failure.
        peer.request(HOST_IP, "REQUEST_TRANSPORT_CANCEL", null, ScriptedPeer.MAPPER.createObjectNode().put("error", "Receive_Cancel"));
        busy.close();
        phone.await(ExMessage.SEND_DATA_FAILED, 30);
        return files;
    }

    /** Next round: the wait screen's button analyses the records and opens the picker, which offers them. */
    private <T extends Activity> AlertDialog pickerOffer(Class<T> picker) throws Exception {
        // The navi button starts the record analysis and also opens the picker, and the picker is
        // built only after analysis completes so that its offer dialog shows on setup.
        wait.findViewById(R.id.navi_bt).performClick();
        Intent next = shadowOf(wait).getNextStartedActivity();
        assertEquals(picker.getName(), next.getComponent().getClassName());
        awaitRecord(RecordModel.RecordState.Analyse_completed);
        Robolectric.buildActivity(picker, next).setup();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals(wait.getString(R.string.is_retry_select_data),
                ((TextView) offer.findViewById(R.id.message)).getText().toString());
        return offer;
    }

    /** Accepting the offer loads the earlier selection back: the two documents, not the third, and the contacts, packed again. */
    private void acceptRestoresSelection(AlertDialog offer, File[] files) throws Exception {
        // Pressing the positive button starts loading the record's data, and the load is awaited
        // before any selection is read.
        offer.findViewById(R.id.positiveButton).performClick();
        awaitRecord(RecordModel.RecordState.Load_Record_Data_Compeleted);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the picker's message, past the next frame
        // The restored DOC IDs come back in the order files[1], files[0], and other.txt is absent.
        assertEquals(Arrays.<Object>asList(files[1].getAbsolutePath(), files[0].getAbsolutePath()),
                ItemsDataModel.getInstance().getSelectedIds(DataType.DOC));
        assertEquals(pickedContacts, ItemsDataModel.getInstance().getSelectedIds(DataType.CONTACT));
        // The first package built from the restored selection is again the contacts one.
        assertEquals(DataType.CONTACT, new TransportTask().buildPackages().get(0).getDataType());
        assertTrue(!offer.isShowing());
    }

    private static void awaitRecord(RecordModel.RecordState state) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, and on timeout it returns quietly, leaving the next
        // assertion to report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (RecordModel.getInstance().getRecordState() != state && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void unfinishedSendIsOfferedInThePickerAndAcceptingRestoresItsSelection() throws Exception {
        File[] files = stoppedEarlierSend(WaitPhonesActivity.class);
        acceptRestoresSelection(pickerOffer(DataPickerActivity.class), files);
    }

    @Test
    public void unfinishedSendIsOfferedInTheNatPickerAndAcceptingRestoresItsSelection() throws Exception {
        // frames wait for the clock: the Nat screens' endless animations would never let the looper idle
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        File[] files = stoppedEarlierSend(NatWaitPhonesActivity.class);
        acceptRestoresSelection(pickerOffer(NatDataPickerActivity.class), files);
    }

    @Test
    public void newPhoneStopsTheReceiveAndTheOldPhoneShowsWhy() throws Exception {
        connectAsOldPhone(WaitPhonesActivity.class);
        Socket busy = startHeldSend(docs(doc("a.txt", 1000)));
        SendDataActivity send = Robolectric.buildActivity(SendDataActivity.class).setup().get();
        // The dialog shown before the cancel is kept so that a new one can be told apart from it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The new phone's cancel carries Receive_Cancel, and the old phone must then show the text
        // saying the other side stopped receiving.
        peer.request(HOST_IP, "REQUEST_TRANSPORT_CANCEL", null, ScriptedPeer.MAPPER.createObjectNode().put("error", "Receive_Cancel"));
        busy.close();
        phone.await(ExMessage.SEND_DATA_FAILED, 30);
        AlertDialog shown = before;
        for (int i = 0; i < 100 && shown == before; i++) { // the screen's copy of the message may come later
            phone.await(ExMessage.SEND_DATA_FAILED, 1);
            shown = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertTrue(before != shown);
        assertEquals(send.getString(R.string.opposite_stop_receive_data), shadowOf(shown).getMessage().toString());
    }

    @Test
    public void oldPhoneStopsTheSendAndTheNewPhoneIsToldWhy() throws Exception {
        connectAsOldPhone(WaitPhonesActivity.class);
        Socket busy = startHeldSend(docs(doc("a.txt", 1000)));
        SendDataActivity send = Robolectric.buildActivity(SendDataActivity.class).setup().get();
        // The send screen's navi button asks to stop, and the dialog it opens must carry the
        // cancel-send text.
        send.findViewById(R.id.navi_bt).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(send.getString(R.string.ex_cancel_send_alert), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // busy stays open until the send has failed, so the peer is still held while the old phone
        // stops.
        phone.await(ExMessage.SEND_DATA_FAILED, 30);
        busy.close();
        JsonNode told;
        // Requests are polled until the cancel arrives, and any other requests before it are
        // skipped.
        do {
            told = phone.poll(peer.requests, 10);
        } while (!"REQUEST_TRANSPORT_CANCEL".equals(told.path("protocol").asText()));
        // Stopping from this side reports Send_Cancel, in contrast to the Receive_Cancel the peer
        // sends in the test above.
        assertEquals("Send_Cancel", told.path("body").path("error").asText());
        // the screen closes, the host stops, and nothing more is sent
        phone.await(ExMessage.S_AP_CLEARED, 10);
        assertTrue(send.isFinishing());
        assertEquals(SendStatus.SEND_FAILED, ModelManager.getSendModel().getSendStatus());
        assertTrue(!phone.messages.contains(ExMessage.SEND_DATA_SUCCESS));
        // Any request still in peer.requests must be the connect result, so no transport request
        // followed the stop.
        for (JsonNode later : peer.requests) {
            assertEquals("REQUEST_CONNECT_RESULT", later.path("protocol").asText());
        }
    }

}
