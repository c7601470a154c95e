package com.zaltavia.statistics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaltavia.statistics.util.EncryptUtils;
import com.zaltavia.statistics.util.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the statistics server, on 127.0.0.1. Upload (/stats/uploadData): takes off the
 * upload cipher (16-byte IV, then AES/CBC under the shared key), gunzips, keeps the text and
 * answers with header "status" = uploadStatus. Config sync (/stats/sysncfg): when the client's
 * "v" is older than configVersion it answers status 901 with configJson, else status 900.
 * start() points the SDK's host names at it (system property zaltavia.stats.server).
 */
public class StatsServer {
    public final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public volatile String uploadStatus = "901";
    public volatile int configVersion = 0;
    public volatile String configJson;
    private HttpServer server;
    private String previous;

    public StatsServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stats/uploadData", this::upload);
        server.createContext("/stats/sysncfg", this::sync);
        server.start();
        previous = System.getProperty(HttpUtils.SERVER_PROPERTY);
        System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return this;
    }

    public void stop() {
        server.stop(0);
        if (previous == null) {
            System.clearProperty(HttpUtils.SERVER_PROPERTY);
        } else {
            System.setProperty(HttpUtils.SERVER_PROPERTY, previous);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(EncryptUtils.KEY.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(Arrays.copyOf(body, 16)));
            byte[] zipped = cipher.doFinal(body, 16, body.length - 16);
            uploads.add(new String(readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(zipped))), "UTF-8"));
            exchange.getResponseHeaders().add("status", uploadStatus);
        } catch (Exception e) {
            e.printStackTrace();
            exchange.getResponseHeaders().add("status", "500");
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private void sync(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestURI().toString());
        int clientVersion = -1;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("v=")) {
                clientVersion = Integer.parseInt(pair.substring(2));
            }
        }
        if (configJson != null && clientVersion < configVersion) {
            byte[] body = configJson.getBytes("UTF-8");
            exchange.getResponseHeaders().add("status", "901");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.getResponseHeaders().add("status", "900");
            exchange.sendResponseHeaders(200, -1);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
