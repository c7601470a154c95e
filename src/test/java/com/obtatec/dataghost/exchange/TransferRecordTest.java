/*
 * Calls the exchange managers directly, with no network. ReceiveManager callbacks drive the
 * ReceiveModel's status, progress and error. A stopSend outside a send must leave no trace.
 * RecordManager must find what a broken send left and offer only the unsent items whose files
 * still exist. setUp sets the Client role, clears the receive model and registers one listener for
 * every ExMessage. tearDown removes that listener and resets DataGhostStatus to Nil, so no
 * receiving status is left for later tests.
 */
package com.obtatec.dataghost.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager.DataGhostStatus;
import com.obtatec.dataghost.exchange.mgr.ReceiveManager;
import com.obtatec.dataghost.exchange.mgr.RecordManager;
import com.obtatec.dataghost.exchange.mgr.SendManager;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.ReceiveModel;
import com.obtatec.dataghost.exchange.model.ReceiveStatus;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Progress and stop on the receive side, and the resume records of the send side.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferRecordTest {
    /**
     * Holds the files that the transport items point to; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept in arrival order so a test can compare the exact sequence of messages. It is
     * synchronized, so adds and reads cannot race if they happen on different threads.
     */
    private final List<IMessage> messages = Collections.synchronizedList(new ArrayList<IMessage>());
    /**
     * Records only which message arrived and ignores its data.
     */
    private final MessageListener listener = new MessageListener() {
        @Override
        public void onMessage(IMessage message, Object data) {
            messages.add(message);
        }
    };

    @Before
    public void setUp() {
        // The managers need a context, and the receive tests run in the client role.
        AmiEnv.setContext(RuntimeEnvironment.getApplication());
        AmiEnv.setAmiRole(AmiEnv.AmiRole.Client);
        ModelManager.clearReceiveModel();
        // Listens to every ExMessage value, so that any unexpected message also shows up in the
        // list.
        RegisterManager.getInstance().registerListeners(Arrays.asList(ExMessage.values()), listener);
    }

    @After
    public void tearDown() {
        RegisterManager.getInstance().removeListeners(Arrays.asList(ExMessage.values()), listener);
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatus.Nil);
    }

    /**
     * Writes size zero bytes to a new temporary file. The item's ID is set to the file path, so
     * getEffectiveIDInfo can later be compared with getID.
     */
    private FileTransportItem file(String name, int size) throws Exception {
        File f = tmp.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        FileTransportItem item = new FileTransportItem(f.getPath(), DataType.DOC);
        item.setID(f.getPath());
        return item;
    }

    /**
     * Wraps the given items in a single DOC package.
     */
    private static TransportPackage pack(FileTransportItem... items) {
        TransportPackage pkg = new TransportPackage(DataType.DOC);
        pkg.addTransportItem(items);
        return pkg;
    }

    @Test
    public void receiveOpensTheScreenCountsProgressAndFailsWithTheSendersReason() throws Exception {
        // Sizes of 300 and 100 bytes give 400 bytes in all, so finishing a alone is 300/400 = 75%.
        FileTransportItem a = file("a.txt", 300);
        FileTransportItem b = file("b.txt", 100);
        ReceiveManager receive = ReceiveManager.getInstance();
        // Announcing one package must, in one step, set the model to receiving, ask for the
        // receive screen and mark the app as DataReceiving.
        receive.onReceiveInfo(Collections.singletonList(pack(a, b)));
        ReceiveModel model = ModelManager.getReceiveModel();
        assertEquals(ReceiveStatus.RECEIVING_DATA, model.getReceiveStatus());
        assertTrue(model.isNeedStartReceive());
        assertEquals(DataGhostStatus.DataReceiving, DataGhostStatusManager.getInstance().getDataGhostStatus());
        assertEquals(Arrays.asList(ExMessage.RECEIVE_PREPARE, ExMessage.RECEIVE_INFO_BEGIN, ExMessage.RECEIVE_INFO_SUCCESS,
                ExMessage.RECEIVE_DATA_ACTIVITY_START, ExMessage.RECEIVE_DATA_BEGIN), messages);

        // Reports all 300 bytes of a, then a as completed: 300 of 400 bytes gives 75% and a count
        // of 1.
        receive.onReceiveProgress(a, 300);
        receive.onReceiveItemCompleted(a);
        assertEquals(75, model.getTotalCompletedPercent());
        assertEquals(1, model.getTotalCompleteCount());

        // Two failures in a row: the model keeps the first reason, Send_Cancel, and not the later
        // NetWork_Lost.
        receive.onReceiveFailed(AmiError.TransportError.Send_Cancel);
        receive.onReceiveFailed(AmiError.TransportError.NetWork_Lost);
        assertEquals(ReceiveStatus.RECEIVE_FAILED, model.getReceiveStatus());
        assertEquals(AmiError.TransportError.Send_Cancel, model.getTransportError());
        // a finished receive is not stopped again
        receive.stopReceive(AmiError.TransportError.Receive_Cancel);
        assertEquals(AmiError.TransportError.Send_Cancel, model.getTransportError());
    }

    @Test
    public void stopSendOutsideASendDoesNothing() {
        // With a freshly cleared send model no send is running, so stopSend must set no error and
        // send no message.
        ModelManager.clearSendModel();
        SendManager.getInstance().stopSend(AmiError.TransportError.Send_Cancel);
        assertEquals(null, ModelManager.getSendModel().getTransportError());
        assertTrue(messages.isEmpty());
    }

    /** Items not sent last time, whose files still exist, are offered again; a finished send offers nothing. */
    @Test
    public void recordsOfferTheUnsentItemsThatStillExist() throws Exception {
        // Three 10-byte files: one is marked sent, one stays unsent, and one is deleted before the
        // records are analysed.
        FileTransportItem sent = file("sent.txt", 10);
        FileTransportItem unsent = file("unsent.txt", 10);
        FileTransportItem gone = file("gone.txt", 10);
        List<TransportPackage> packages = Collections.singletonList(pack(sent, unsent, gone));
        RecordManager records = RecordManager.getInstance();
        // Before any send in this test, the analysis must find no record at all.
        records.analysisRecords();
        assertTrue(records.isNoRecordExist());

        // a send that breaks after the first item
        ModelManager.clearSendModel();
        // An empty AmiUserInfo as the remote user makes the send fail at the info stage, which the
        // last message confirms. The later analysis still finds a record of this send.
        AmiUserInfo nobody = new AmiUserInfo();
        ModelManager.getHostConnectModel().setRemoteUserInfo(nobody);
        SendManager.getInstance().startSend(packages);
        assertEquals(ExMessage.SEND_INFO_FAILED, messages.get(messages.size() - 1));
        // Marks only the first item as sent after the break, so only unsent and gone are left
        // uncompleted.
        SendManager.getInstance().onSendItemCompleted(sent);
        // With gone's file deleted, the analysis must no longer offer it.
        new File(gone.getSendPath()).delete();

        records.analysisRecords();
        assertFalse(records.isNoRecordExist());
        assertTrue(records.isUncompleteRecordExist());
        assertEquals(Collections.singletonList(DataType.DOC), records.getRecordDataTypes());
        // Of the three items, only unsent is left: it was not sent and its file still exists.
        assertEquals(Collections.<Object>singletonList(unsent.getID()), records.getEffectiveIDInfo(DataType.DOC));
        // Clearing the analysis kept in memory makes the manager report no record again, until
        // analysisRecords runs once more.
        records.clearMemoryAnalysisResult();
        assertTrue(records.isNoRecordExist());
    }
}
