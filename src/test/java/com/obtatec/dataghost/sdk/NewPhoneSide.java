package com.obtatec.dataghost.sdk;

import android.Manifest;
import android.database.Cursor;
import android.provider.CallLog;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.host.PhoneProvider;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.model.ClientConnectModel;
import com.obtatec.dataghost.exchange.model.ClientConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.ReceiveStatus;
import com.obtatec.dataghost.exchange.model.RecoverStatus;
import com.obtatec.dataghost.sdk.mgr.AmiModelManager;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new phone of {@link TwoPhonesTest}, run in its own JVM (not a test on its own): "receive from
 * Android" scans, joins the old phone, is accepted, receives and restores; then checks the videos against
 * ami.expect and the call log against the old phone's.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPhoneSide {

    @Test
    public void joinsTheOldPhoneReceivesAndRestores() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PhoneProvider.register("call_log", "calls");
        ClientConnectManager.getInstance().startClient();
        final ClientConnectModel client = ModelManager.getClientConnectModel();
        TwoPhonesTest.waitUntil(30, new Callable<Boolean>() {
            public Boolean call() { return !client.getScanHostInfoList().isEmpty(); }
        });
        ClientConnectManager.getInstance().connectToHost(client.getScanHostInfoList().get(0));
        TwoPhonesTest.waitUntil(60, new Callable<Boolean>() {
            public Boolean call() { return client.getConnectStatus() == ClientConnectStatus.CONNECTED; }
        });
        TwoPhonesTest.waitUntil(90, new Callable<Boolean>() {
            public Boolean call() { return ModelManager.getRecoverModel().getRecoverStatus() == RecoverStatus.RECOVER_SUCCESS; }
        });
        assertEquals(ReceiveStatus.RECEIVE_SUCCESS, ModelManager.getReceiveModel().getReceiveStatus());

        List<String> videos = new ArrayList<String>();
        for (TransportPackage pkg : AmiModelManager.getAmiReceiveModel().getReceivedtransportPackages()) {
            for (ITransportItem item : pkg.getTransportItemList()) {
                if (pkg.getDataType() == DataType.VIDEO) {
                    videos.add(TwoPhonesTest.sha256(new File(((FileTransportItem) item).getReceivePath())));
                }
            }
        }
        assertEquals(Arrays.asList(System.getProperty("ami.expect").split(",")), videos);
        List<String> numbers = new ArrayList<String>();
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER}, null, null, CallLog.Calls.NUMBER);
        while (c.moveToNext()) {
            numbers.add(c.getString(0));
        }
        c.close();
        assertEquals(Arrays.asList("10086", "95555"), numbers);
        ClientConnectManager.getInstance().stopClient();
    }
}
