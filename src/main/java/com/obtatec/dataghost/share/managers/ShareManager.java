/*
 * Lets another phone get this app: it opens a hotspot named after the app and runs a minimal HTTP
 * server that sends a page and the installed APK. startShare opens the hotspot first and then
 * starts the server; getAddress and getSsid give the other phone what it needs to join and
 * download. destroy closes the server socket, which ends the accept thread, and then stops the
 * hotspot. One accept thread waits for connections, and each connection gets its own thread that
 * answers a single request and then closes.
 */
package com.obtatec.dataghost.share.managers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Collections;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.sdk.env.AmiConfig;
import com.obtatec.dataghost.util.LogUtil;

/**
 * Zero-traffic share: opens a hotspot and serves a small page with this app's own APK over HTTP,
 * so a phone that joins the hotspot can install the app from its browser.
 */
public class ShareManager {
    private static final String TAG = "ShareManager";
    /** Setting: the port of the server; it listens on the host address of AmiConfig. */
    public static final String PORT_PROPERTY = "dataghost.share.port";
    private static final int DEFAULT_PORT = 8888;

    /**
     * Created on first use under the class lock.
     */
    private static ShareManager instance;
    /**
     * Non-null only while a server runs; startServer will not open a second one while it is set.
     */
    private ServerSocket server;
    /**
     * Null until openAp has run; it keeps the last name even after destroy.
     */
    private String ssid;

    private ShareManager() {
    }

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public synchronized void startShare(ShareType type) {
        // Any type other than WIFI returns without doing anything.
        if (type != ShareType.WIFI) {
            return;
        }
        // openAp logs its own failures, so the server starts even when the hotspot did not open.
        openAp();
        startServer();
    }

    /** Stops the server and closes the hotspot. */
    public synchronized void destroy() {
        if (server != null) {
            try {
                // Closing makes the blocked accept throw; the accept loop then sees that the
                // socket is closed and stops.
                server.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
            server = null;
        }
        closeAp();
    }

    private WifiManager getWifiManager() {
        return (WifiManager) DataGhostApp.getConext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** An open hotspot named after the app; Wi-Fi goes off first, as the hotspot needs. */
    private void openAp() {
        try {
            WifiManager wifiManager = getWifiManager();
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
            }
            Context context = DataGhostApp.getConext();
            WifiConfiguration config = new WifiConfiguration();
            // The app's visible label becomes the SSID and is kept for getSsid.
            config.SSID = ssid = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            // With no key management, the hotspot is an open network without a password.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiManager.setWifiApConfiguration(config);
            LogUtil.i(TAG, "hotspot " + config.SSID + ": " + wifiManager.startSoftAp(config));
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /** The hotspot's name, for the other phone to join. */
    public String getSsid() {
        return ssid;
    }

    /** The address the other phone opens to download the APK: this phone's hotspot address and the server's port. */
    public synchronized String getAddress() {
        // Before startShare or after destroy there is no address.
        if (server == null) {
            return null;
        }
        InetAddress address = server.getInetAddress();
        try {
            // bound to every address: the hotspot's is this phone's own IPv4 address that is not loopback
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(nif.getInetAddresses())) {
                    // Once address is replaced it is no longer the wildcard, so the first
                    // non-loopback IPv4 address found is kept. If none is found, the wildcard
                    // stays in the result.
                    if (address.isAnyLocalAddress() && a instanceof Inet4Address && !a.isLoopbackAddress()) {
                        address = a;
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.e(e);
        }
        return "http://" + address.getHostAddress() + ":" + server.getLocalPort() + "/"
                + DataGhostApp.getConext().getPackageName() + ".apk";
    }

    private void closeAp() {
        try {
            // Called even when no hotspot is open; any failure is only logged.
            getWifiManager().stopSoftAp();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    private void startServer() {
        if (server != null) {
            return;
        }
        try {
            // A null host binds the socket to every local address, which getAddress then resolves.
            String host = AmiConfig.getHostIp();
            // Backlog of 10 pending connections.
            final ServerSocket socket = new ServerSocket(Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT), 10,
                    host == null ? null : InetAddress.getByName(host));
            // Set before the thread starts, so destroy can close this socket at once; the thread
            // keeps its own reference.
            server = socket;
            LogUtil.i(TAG, "serving on " + socket.getLocalSocketAddress());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    accept(socket);
                }
            }).start();
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }

    private void accept(ServerSocket socket) {
        // Runs until destroy closes the socket, handing each client to a new thread so that a long
        // APK download does not hold up others.
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }).start();
            } catch (IOException e) {
                LogUtil.i(TAG, "server stopped");
            }
        }
    }

    /** Answers one GET: "/" is the page of assets/share, "/<package>.apk" the APK, anything else 404. */
    private void serve(Socket client) {
        Context context = DataGhostApp.getConext();
        String apkName = "/" + context.getPackageName() + ".apk";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            // Only the request line is used, for example "GET /index.html HTTP/1.1", whose second
            // token is the path.
            String request = reader.readLine();
            String line;
            // Headers are read up to the first blank line before anything is written back.
            while ((line = reader.readLine()) != null && line.length() > 0) {
                // headers are not needed
            }
            // The path is compared exactly, so "/?a=1" does not match "/" and gets a 404.
            String path = request == null ? "" : request.split(" ")[1];
            OutputStream out = client.getOutputStream();
            if ("/".equals(path) || "/index.html".equals(path)) {
                // The page is buffered first so that its length is known for Content-Length.
                ByteArrayOutputStream page = new ByteArrayOutputStream();
                copy(context.getAssets().open("share/appshare.html"), page);
                writeHead(out, "200 OK", "text/html; charset=utf-8", page.size());
                page.writeTo(out);
            } else if (apkName.equals(path)) {
                File apk = new File(context.getApplicationInfo().sourceDir);
                // The APK is streamed straight from the installed file, with its size taken from
                // the file.
                writeHead(out, "200 OK", "application/vnd.android.package-archive", apk.length());
                copy(new FileInputStream(apk), out);
            } else {
                // A 404 has no body, so its length is 0.
                writeHead(out, "404 Not Found", "text/plain", 0);
            }
            out.flush();
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            try {
                // Closing the socket ends each response, as the Connection: close header
                // announces.
                client.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        // The input stream is always closed, so callers hand it over right after opening it.
        try {
            byte[] buffer = new byte[64 * 1024];
            int n;
            // Stops at end of stream (-1), and also on a read of 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    private void writeHead(OutputStream out, String status, String type, long length) throws IOException {
        // Headers are terminated by CRLF, with a blank line before the body.
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
    }
}
