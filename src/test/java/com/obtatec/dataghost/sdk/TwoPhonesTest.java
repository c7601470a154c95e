package com.obtatec.dataghost.sdk;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;

import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.FileDataInfo;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.host.PhoneProvider;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.transport.TransportTask;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.exchange.model.HostConnectModel;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.SendStatus;
import com.obtatec.dataghost.sdk.host.OtherPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two phones, two JVMs, over loopback: this JVM is the old phone (host on 127.0.0.2), {@link NewPhoneSide}
 * runs the new phone (127.0.0.3) in another. The old phone hosts, accepts the new phone and sends two videos
 * and its call log as the picker's send does; the new phone receives and restores them.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoPhonesTest {
    private OtherPhone newPhone;

    @After
    public void tearDown() {
        if (newPhone != null) {
            newPhone.stop();
        }
        HostConnectManager.getInstance().stopHost();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        System.clearProperty("ami.port");
    }

    @Test
    public void oldPhoneSendsVideosAndCallLogNewPhoneReceivesAndRestores() throws Exception {
        String port = String.valueOf(SdkRecorder.freePort());
        System.setProperty("ami.port", port);
        System.setProperty("ami.hostIp", "127.0.0.2"); // as the build sets it

        // the old phone's data, made for the run
        PhoneProvider.register("call_log", "calls");
        for (String number : new String[]{"10086", "95555"}) {
            ContentValues v = new ContentValues();
            v.put(CallLog.Calls.NUMBER, number);
            v.put(CallLog.Calls.DATE, 1000L + number.length());
            v.put(CallLog.Calls.DURATION, 60);
            v.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
            RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
        }
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        List<IDataInfo> videos = new ArrayList<IDataInfo>();
        List<Object> videoIds = new ArrayList<Object>();
        StringBuilder hashes = new StringBuilder();
        Random random = new Random(3);
        for (int size : new int[]{1500000, 1}) {
            byte[] data = new byte[size];
            random.nextBytes(data);
            File file = new File(movies, "clip" + size + ".mp4");
            Files.write(file.toPath(), data);
            FileDataInfo info = new FileDataInfo(DataType.VIDEO, file);
            videos.add(info);
            videoIds.add(info.getID());
            hashes.append(hashes.length() == 0 ? "" : ",").append(sha256(file));
        }

        // "send to Android": host up, the new phone joins, the user accepts it
        HostConnectManager.getInstance().init(SDKConfig.SdkType.AMI);
        HostConnectManager.getInstance().startHost();
        final HostConnectModel host = ModelManager.getHostConnectModel();
        waitUntil(20, new Callable<Boolean>() {
            public Boolean call() { return host.getConnectStatus() == HostConnectStatus.CONNECT_WAITING; }
        });
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("ami.port", port);
        settings.put("ami.localIp", "127.0.0.3");
        settings.put("ami.aps", host.getApName() + "@127.0.0.2");
        settings.put("ami.expect", hashes.toString());
        newPhone = OtherPhone.start(NewPhoneSide.class, settings);
        try {
            waitUntil(150, new Callable<Boolean>() {
                public Boolean call() { return host.getConnectStatus() == HostConnectStatus.CONNECT_ASSURING; }
            });
        } catch (AssertionError e) {
            throw new AssertionError("new phone: " + newPhone.output(), e);
        }
        assertEquals("127.0.0.3", host.getPendingRemoteUserInfoList().get(0).getIp());
        HostConnectManager.getInstance().acceptClient(host.getPendingRemoteUserInfoList().get(0));

        // the picker's choice, then its send
        List<Object> callIds = new ArrayList<Object>();
        for (IDataInfo info : DaoFactory.getSystemDataDao(DataType.CALL).query(null)) {
            callIds.add(info.getID());
        }
        ItemsDataModel model = ItemsDataModel.getInstance();
        model.updateSelectedDataMap(DataType.CALL, callIds);
        Map<String, List<IDataInfo>> dirs = new LinkedHashMap<String, List<IDataInfo>>();
        dirs.put(movies.getPath(), videos);
        model.setItemsData(DataType.VIDEO, dirs);
        model.updateSelectedDataMap(DataType.VIDEO, videoIds);
        ModelManager.clearSendModel();
        Thread send = new Thread(new Runnable() {
            public void run() { new TransportTask().startTransport(); }
        });
        send.start();
        waitUntil(60, new Callable<Boolean>() {
            public Boolean call() { return SendStatus.SEND_SUCCESS == ModelManager.getSendModel().getSendStatus(); }
        });
        assertEquals(100, ModelManager.getSendModel().getTotalCompletedPercent());

        int exit = newPhone.waitFor(120);
        assertEquals(newPhone.output(), 0, exit);
    }

    /** Pumps the main looper until the condition holds; fails after the given seconds. */
    static void waitUntil(int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static String sha256(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
