package com.obtatec.dataghost.sdk;

import android.app.Application;
import android.os.Looper;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.host.OtherPhone;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two phones, two JVMs: this one is the old phone (host on 127.0.0.2), {@link NewPhoneSide} runs the new
 * phone (127.0.0.3) in another JVM; both sides are the SDK's own code, talking over loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwoPhonesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final SdkRecorder rec = new SdkRecorder();
    private OtherPhone newPhone;

    @After
    public void tearDown() {
        if (newPhone != null) {
            newPhone.stop();
        }
        AmiHostConnection.getInstance().stopHost();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        System.clearProperty("ami.port");
    }

    @Test
    public void oldPhoneHostsNewPhoneJoinsAndFilesCross() throws Exception {
        String port = String.valueOf(SdkRecorder.freePort());
        System.setProperty("ami.port", port);
        System.setProperty("ami.hostIp", "127.0.0.2"); // as the build sets it
        AmiEnv.setContext(RuntimeEnvironment.getApplication());
        rec.register();
        AmiHostConnection.getInstance().startHost();
        String apName = (String) rec.await("apUp");

        TransportPackage pkg = new TransportPackage(DataType.VIDEO);
        StringBuilder hashes = new StringBuilder();
        Random random = new Random(3);
        for (int size : new int[]{1500000, 200000, 1}) {
            byte[] data = new byte[size];
            random.nextBytes(data);
            File file = tmp.newFile("clip" + size + ".mp4");
            Files.write(file.toPath(), data);
            pkg.getTransportItemList().add(new FileTransportItem(file.getPath(), DataType.VIDEO));
            hashes.append(hashes.length() == 0 ? "" : ",").append(sha256(file));
        }

        Map<String, String> settings = new HashMap<String, String>();
        settings.put("ami.port", port);
        settings.put("ami.localIp", "127.0.0.3");
        settings.put("ami.aps", apName + "@127.0.0.2");
        settings.put("ami.expect", hashes.toString());
        newPhone = OtherPhone.start(NewPhoneSide.class, settings);

        AmiUserInfo remote = (AmiUserInfo) rec.await("request", 120);
        assertEquals("127.0.0.3", remote.getIp());
        ProtocolExecutor.sendConnectResult(remote, null);
        ProtocolExecutor.sendTransportInfo(remote, Collections.singletonList(pkg));
        ProtocolExecutor.sendTransportData(remote, Collections.singletonList(pkg), rec);
        assertEquals(1500000 + 200000 + 1, rec.bytes.get());

        int exit = newPhone.waitFor(120);
        assertEquals(newPhone.output(), 0, exit);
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
