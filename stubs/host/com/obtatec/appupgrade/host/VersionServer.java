package com.obtatec.appupgrade.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the maker's version server (update.vendor.example): a JDK HTTP server on 127.0.0.1.
 * Given a package file and its versionCode/versionName, it answers /synth/open/checkUpgrade.do with
 * that version (size, MD5, download path) when the client's "version" is lower, else an empty body,
 * and serves the file under /dl/ honouring Range. Point the app at it with {@link #install()}.
 * It records what it was sent; a test may make it answer an HTTP error or cut a download short.
 */
public class VersionServer {
    private final HttpServer mServer;
    private String previousHost;
    private final File mFile;
    private final int mVersionCode;
    private final String mVersionName;
    public String releaseNote = "bug fixes";
    /** checks received, each as its query parameters */
    public final List<Map<String, String>> checks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Range header of each download request ("" when none) */
    public final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /** status the next requests get instead of an answer (0: answer normally) */
    public volatile int failWith;
    /** the next download stops after this many bytes (-1: whole file) */
    public volatile long cutAfter = -1;
    /** after a cut download, later requests get this status (0: answer normally) */
    public volatile int failAfterCut;
    /** Content-Type of a download (a captive portal answers text/html) */
    public volatile String downloadType = "application/vnd.android.package-archive";
    /** a download stalls after this many bytes until {@link #release} counts down (-1: no stall) */
    public volatile long holdAfter = -1;
    public final CountDownLatch release = new CountDownLatch(1);

    public VersionServer(File file, int versionCode, String versionName) throws IOException {
        mFile = file;
        mVersionCode = versionCode;
        mVersionName = versionName;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/synth/open/checkUpgrade.do", this::check);
        mServer.createContext("/dl/", this::download);
        mServer.start();
    }

    public String base() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** the setting that points the upgrade host names at this server */
    public VersionServer install() {
        previousHost = System.setProperty("appupgrade.host", base());
        return this;
    }

    public void stop() {
        if (previousHost == null) {
            System.clearProperty("appupgrade.host");
        } else {
            System.setProperty("appupgrade.host", previousHost);
        }
        mServer.stop(0);
    }

    private void check(HttpExchange ex) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        checks.add(query);
        if (failWith != 0) {
            send(ex, failWith, "text/plain", new byte[0]);
            return;
        }
        String body = "";
        if (Integer.parseInt(query.getOrDefault("version", "0")) < mVersionCode) {
            body = "{\"releaseNote\":\"" + releaseNote + "\",\"displayVersion\":\"" + mVersionName
                    + "\",\"version\":" + mVersionCode + ",\"upgrademode\":0,\"models\":[{\"path\":\""
                    + base() + "/dl/" + mFile.getName() + "\",\"size\":" + mFile.length()
                    + (mFile.length() < (1 << 30) ? ",\"md5\":\"" + md5() + "\"" : "") + ",\"patch\":false}]}";
        }
        send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ranges.add(range == null ? "" : range);
        if (failWith != 0) {
            send(ex, failWith, "text/plain", new byte[0]);
            return;
        }
        long start = 0;
        if (range != null && range.startsWith("bytes=")) {
            start = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        long length = mFile.length() - start;
        ex.getResponseHeaders().set("Content-Type", downloadType);
        if (start > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (mFile.length() - 1) + "/" + mFile.length());
        }
        long cut = cutAfter;
        cutAfter = -1;
        if (cut >= 0) {
            failWith = failAfterCut;
        }
        long toSend = cut >= 0 ? Math.min(cut, length) : length;
        // a cut download announces no length and simply ends, as a dropped transfer does
        ex.sendResponseHeaders(start > 0 ? 206 : 200, cut >= 0 ? 0 : length);
        try (RandomAccessFile in = new RandomAccessFile(mFile, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(start);
            byte[] buf = new byte[8192];
            long sent = 0;
            while (toSend > 0) {
                long hold = holdAfter;
                int n = in.read(buf, 0, (int) Math.min(buf.length, hold > sent ? Math.min(toSend, hold - sent) : toSend));
                out.write(buf, 0, n);
                toSend -= n;
                sent += n;
                if (sent == hold) {
                    out.flush();
                    release.await(30, TimeUnit.SECONDS);
                }
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private String md5() throws IOException {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(mFile.toPath()))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
