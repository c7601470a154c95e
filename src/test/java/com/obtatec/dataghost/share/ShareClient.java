package com.obtatec.dataghost.share;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import com.obtatec.dataghost.share.managers.ShareManager;

/** The other phone's browser, on this machine: the hotspot address is the build's ami.hostIp, on a free port. */
class ShareClient {
    static final String HOST = System.getProperty("ami.hostIp");

    static void setUp() throws Exception {
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName(HOST));
        System.setProperty(ShareManager.PORT_PROPERTY, String.valueOf(probe.getLocalPort()));
        probe.close();
    }

    static byte[] get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":"
                + System.getProperty(ShareManager.PORT_PROPERTY) + path).openConnection();
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
