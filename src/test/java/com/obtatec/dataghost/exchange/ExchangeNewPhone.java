package com.obtatec.dataghost.exchange;

import static org.junit.Assert.assertEquals;

import android.provider.CallLog;

import com.obtatec.dataghost.data.host.PhoneProvider;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.exchange.model.ClientConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.sdk.AmiDataStorage;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The new phone of {@link ExchangeLoopbackTest}, run in its own JVM by OtherPhone (not a test of its own): it finds the old
 * phone's hotspot, joins, connects, receives and restores, then checks what arrived against ami.expect.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeNewPhone {

    @Test
    public void newPhoneReceivesAndRestores() throws Exception {
        Phone phone = new Phone();
        PhoneProvider.register("call_log", "calls");
        // "receive from Android": as the entrance does
        AmiCommonUtil.increaseSession();
        HostConnectManager.getInstance().init(SDKConfig.SdkType.AMI);
        ClientConnectManager.getInstance().startClient();
        phone.await(ExMessage.C_SCAN_SUCCESS, 60);
        ClientConnectManager.getInstance().connectToHost(ModelManager.getClientConnectModel().getScanHostInfoList().get(0));
        phone.await(ExMessage.CS_CONNECT_SUCCESS, 60);
        assertEquals(ClientConnectStatus.CONNECTED, ModelManager.getClientConnectModel().getConnectStatus());
        phone.await(ExMessage.RECEIVE_DATA_SUCCESS, 120);
        phone.await(ExMessage.RECOVER_DATA_SUCCESS, 60);

        for (String entry : System.getProperty("ami.expect").split(";")) {
            String[] nameHash = entry.split("=");
            File file = new File(AmiDataStorage.getReceivePath() + "/DOC/" + nameHash[0]);
            assertEquals(entry, nameHash[1], ExchangeLoopbackTest.sha256(Files.readAllBytes(file.toPath())));
        }
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE);
        StringBuilder numbers = new StringBuilder();
        while (c.moveToNext()) {
            numbers.append(c.getString(c.getColumnIndex(CallLog.Calls.NUMBER))).append(';');
        }
        c.close();
        assertEquals("13800000;13800001;13800002;", numbers.toString());
        phone.close();
    }
}
