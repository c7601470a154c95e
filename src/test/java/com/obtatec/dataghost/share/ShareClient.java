/*
 * Acts as the other phone's HTTP client for the share tests, using the address in the "ami.hostIp"
 * system property. setUp picks a free port on that address and stores it under
 * ShareManager.PORT_PROPERTY, so it must run before the share screen starts its server. get and
 * assertShownAddressGivesTheApk then download through fetch, which requires an HTTP 200 response
 * and returns the whole body.
 */
package com.obtatec.dataghost.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.obtatec.dataghost.R;

import com.obtatec.dataghost.share.managers.ShareManager;

/** The other phone's browser, on this machine: the hotspot address is the build's ami.hostIp, on a free port. */
class ShareClient {
    /**
     * Read once when the class loads; null if the property is not set.
     */
    static final String HOST = System.getProperty("ami.hostIp");

    static void setUp() throws Exception {
        // Binding port 0 on HOST with a backlog of 1 gives a port that is free on that address.
        // The socket is closed again so the server under test can bind the same port.
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName(HOST));
        System.setProperty(ShareManager.PORT_PROPERTY, String.valueOf(probe.getLocalPort()));
        probe.close();
    }

    static byte[] get(String path) throws Exception {
        return fetch("http://" + HOST + ":" + System.getProperty(ShareManager.PORT_PROPERTY) + path);
    }

    /** What the other phone downloads from the address the sharing phone shows, and that it must be the APK. */
    static void assertShownAddressGivesTheApk(android.app.Activity a, String shown) throws Exception {
        Matcher m = Pattern.compile("Hotspot: (.+)\nAddress: (\\S+)").matcher(shown);
        assertTrue(shown, m.find());
        assertEquals(a.getString(R.string.app_name), m.group(1));
        File apk = new File(a.getApplicationInfo().sourceDir);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), fetch(m.group(2)));
    }

    static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // getResponseCode makes the request, so any status other than 200 fails the test before
        // the body is read.
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Copies the body in 8 KB chunks until read reports the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
