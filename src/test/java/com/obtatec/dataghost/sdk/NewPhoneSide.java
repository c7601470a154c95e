package com.obtatec.dataghost.sdk;

import android.Manifest;
import android.app.Application;

import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.mgr.AmiModelManager;
import com.obtatec.dataghost.sdk.vo.connect.AmiHostInfo;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new phone of {@link TwoPhonesTest}, run in its own JVM (not a test on its own): scans, joins the
 * old phone's hotspot, swaps info, is accepted, receives, and checks the files against ami.expect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewPhoneSide {

    @Test
    @SuppressWarnings("unchecked")
    public void joinsTheOldPhoneAndReceives() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AmiEnv.setContext(RuntimeEnvironment.getApplication());
        SdkRecorder rec = new SdkRecorder().register();
        AmiClientConnection.getInstance().startScan();
        List<AmiHostInfo> hosts = (List<AmiHostInfo>) rec.await("scan");
        AmiClientConnection.getInstance().connectToHost(hosts.get(0));
        assertNull(rec.await("swapError", 30));
        assertNull(rec.await("resultError", 30));
        rec.await("received", 60);

        List<String> got = new ArrayList<String>();
        for (ITransportItem item : AmiModelManager.getAmiReceiveModel().getReceivedtransportPackages().get(0).getTransportItemList()) {
            got.add(TwoPhonesTest.sha256(new File(((FileTransportItem) item).getReceivePath())));
        }
        assertEquals(Arrays.asList(System.getProperty("ami.expect").split(",")), got);
        AmiClientConnection.getInstance().stopClient();
    }
}
