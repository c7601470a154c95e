/*
 * Plays the old phone in one test. It picks a free port, writes two random documents and three
 * calls, hosts from the wait screen, and starts ExchangeNewPhone in a second JVM through
 * OtherPhone. It passes the port, the hotspot as name@ip, the client IP and the expected hashes to
 * that JVM as ami settings. After the user accepts the join, it selects every document and call,
 * filters through TransportManager and sends. It then waits for success here and for the other JVM
 * to exit with 0, and text and sha256 are package-visible so that ExchangeNewPhone reuses them.
 */
package com.obtatec.dataghost.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import android.content.ContentValues;
import android.os.Environment;
import android.provider.CallLog;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.ui.DataPickerActivity;
import com.obtatec.dataghost.exchange.ui.SendDataActivity;
import com.obtatec.dataghost.exchange.ui.WaitPhonesActivity;
import com.obtatec.dataghost.ui.EntranceActivity;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.host.PhoneProvider;
import com.obtatec.dataghost.data.mgr.ItemsDataManager;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.transport.TransportManager;
import com.obtatec.dataghost.data.transport.TransportTask;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.SendStatus;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.sdk.callback.IAmiFilterListener;
import com.obtatec.dataghost.sdk.AmiHostConnection;
import com.obtatec.dataghost.sdk.host.OtherPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Two phones on one machine: this JVM is the old phone, which hosts; {@link ExchangeNewPhone} runs the new
 * phone in a second JVM. Both start from the entrance screen and meet over loopback through the Wi-Fi stand-in; the
 * old phone's user accepts the new phone and sends two documents and the call log made for the run, and the new
 * phone checks that they arrive and are restored.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeLoopbackTest {
    /**
     * Used both as this JVM's ami.hostIp and as the address part of ami.aps.
     */
    static final String HOST_IP = "127.0.0.2";
    /**
     * Given to the new phone as its ami.localIp.
     */
    static final String CLIENT_IP = "127.0.0.3";
    private Phone phone;
    private OtherPhone newPhone;

    @After
    public void tearDown() {
        AmiHostConnection.getInstance().stopHost();
        AmiHostConnection.getInstance().unRegistHostApReceiver();
        System.clearProperty("ami.port");
        if (newPhone != null) {
            newPhone.stop();
        }
        if (phone != null) {
            phone.close();
        }
    }

    @Test
    public void oldPhoneSendsDocumentsAndCallLogToNewPhone() throws Exception {
        // The free port is taken from port 0, closed again, and handed to both JVMs through
        // ami.port.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        System.setProperty("ami.port", String.valueOf(port));
        System.setProperty("ami.hostIp", HOST_IP); // as the build sets it
        phone = new Phone();

        // the old phone's data: two documents and three calls
        File docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
        StringBuilder expect = new StringBuilder();
        // A fixed seed gives the same files on every run, each between 200000 and 499999 random
        // bytes.
        Random random = new Random(7);
        for (String name : new String[]{"report.txt", "notes.pdf"}) {
            byte[] bytes = new byte[200000 + random.nextInt(300000)];
            random.nextBytes(bytes);
            FileOutputStream out = new FileOutputStream(new File(docs, name));
            out.write(bytes);
            out.close();
            // expect reads name=hash; for each file, which is the form ExchangeNewPhone splits on
            // ';' and '='.
            expect.append(name).append('=').append(sha256(bytes)).append(';');
        }
        // The call log provider is registered before the inserts below.
        PhoneProvider.register("call_log", "calls");
        for (int i = 0; i < 3; i++) {
            ContentValues v = new ContentValues();
            // The numbers run from 13800000 to 13800002 with dates 1000 to 1002, so sorting by
            // date on the new phone gives 13800000;13800001;13800002;.
            v.put(CallLog.Calls.NUMBER, "1380000" + i);
            v.put(CallLog.Calls.DATE, 1000L + i);
            v.put(CallLog.Calls.DURATION, 30 + i);
            v.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
            RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
        }

        // "I am the old phone" on the entrance opens the wait screen and starts the host
        Activity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        entrance.findViewById(R.id.i_am_old_mobile_bt).performClick();
        WaitPhonesActivity wait = Robolectric.buildActivity(WaitPhonesActivity.class,
                shadowOf(entrance).getNextStartedActivity()).setup().get();
        phone.await(ExMessage.S_CONNCECT_WAIT, 30);
        assertEquals(wait.getString(R.string.connect_waiting_phone), text(wait, R.id.phone_status_tv));
        String apName = ModelManager.getHostConnectModel().getApName();

        Map<String, String> settings = new HashMap<String, String>();
        settings.put("ami.port", String.valueOf(port));
        settings.put("ami.aps", apName + "@" + HOST_IP);
        settings.put("ami.localIp", CLIENT_IP);
        settings.put("ami.expect", expect.toString());
        newPhone = OtherPhone.start(ExchangeNewPhone.class, settings);
        // the new phone asks to connect: the user accepts it in the dialog
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        phone.await(ExMessage.S_CONNCECT_ASSURE, 180);
        AlertDialog assure = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(assure != before && assure.isShowing());
        assure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.await(ExMessage.CS_CONNECT_SUCCESS, 10);
        assertEquals(HostConnectStatus.CONNECTED, ModelManager.getHostConnectModel().getConnectStatus());
        assertEquals(wait.getString(R.string.connect_success_can_send_data), text(wait, R.id.phone_status_tv));
        // "select data" analyses the records and opens the picker
        wait.findViewById(R.id.navi_bt).performClick();
        assertEquals(DataPickerActivity.class.getName(),
                shadowOf(wait).getNextStartedActivity().getComponent().getClassName());

        // the picker: select everything of both kinds, filter with the new phone, then send
        ItemsDataManager.initItemDatas(DataType.DOC);
        List<Object> docIds = new ArrayList<Object>();
        ItemsDataModel items = ItemsDataModel.getInstance();
        for (String dir : items.getDirNames(DataType.DOC)) {
            for (IDataInfo info : items.getItems(DataType.DOC, dir)) {
                docIds.add(info.getID());
            }
        }
        // Exactly the two written documents must be found.
        assertEquals(2, docIds.size());
        DaoFactory.getSelectedData().updateSelectedDataMap(DataType.DOC, docIds);
        List<Object> callIds = new ArrayList<Object>();
        for (IDataInfo info : DaoFactory.getSystemDataDao(DataType.CALL).query(null)) {
            callIds.add(info.getID());
        }
        DaoFactory.getSelectedData().updateSelectedDataMap(DataType.CALL, callIds);
        // A one-element array lets the anonymous listener record that the filter succeeded.
        final boolean[] filtered = new boolean[1];
        new TransportManager().startFilterForTrans(new IAmiFilterListener() {
            @Override
            public void onFilterSuccess() {
                filtered[0] = true;
                // The transport runs on a SessionThread, and onFilterFailed does nothing, so a
                // failed filter never leads to SEND_DATA_SUCCESS and the await below times out.
                new SessionThread() {
                    @Override
                    public void run() {
                        ModelManager.clearSendModel();
                        new TransportTask().startTransport();
                    }
                }.start();
            }

            @Override
            public void onFilterFailed() {
            }
        });
        // The send screen is built after the filter has started, and it shows the outcome checked
        // below.
        SendDataActivity send = Robolectric.buildActivity(SendDataActivity.class).setup().get();
        phone.await(ExMessage.SEND_DATA_SUCCESS, 120);
        assertTrue(filtered[0]);
        assertEquals(send.getString(R.string.data_send_success), text(send, R.id.phone_status_tv));
        assertEquals(SendStatus.SEND_SUCCESS, ModelManager.getSendModel().getSendStatus());
        assertEquals(100, ModelManager.getSendModel().getTotalCompletedPercent());
        assertEquals(3, ModelManager.getSendModel().getTotalCompleteCount());

        // The second JVM's exit code must be 0, and its output is the assertion message so that
        // its failure shows here.
        assertEquals(newPhone.output(), 0, newPhone.waitFor(120));
    }

    /**
     * Reads a TextView's text by id, and ExchangeNewPhone also uses it.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String sha256(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, giving 64 characters for SHA-256.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
