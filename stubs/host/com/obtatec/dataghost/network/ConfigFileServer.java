/*
 * Every /config/update answer lists all files put so far, with r fixed at 0 and wid at 1 whatever
 * the request asked, and stop() puts back the system property value that start() replaced, or
 * clears it if there was none.
 */
package com.obtatec.dataghost.network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's config-file server, on 127.0.0.1. POST /config/update: keeps the
 * request body and answers with every file it holds, its version and its download URL
 * (ConfigResponseVo fields). GET /files/NAME serves a file. start() points UpdateConfigFile at it
 * (system property dataghost.config.server).
 */
public class ConfigFileServer {
    private static final String PROPERTY = "dataghost.config.server";
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> downloads = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String[]> files = new LinkedHashMap<String, String[]>();
    private HttpServer server;
    private String previous;

    public ConfigFileServer put(String name, String version, String content) {
        files.put(name, new String[] {version, content});
        return this;
    }

    public ConfigFileServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config/update", this::update);
        server.createContext("/files/", this::file);
        server.start();
        previous = System.getProperty(PROPERTY);
        System.setProperty(PROPERTY, base());
        return this;
    }

    public void stop() {
        server.stop(0);
        if (previous == null) {
            System.clearProperty(PROPERTY);
        } else {
            System.setProperty(PROPERTY, previous);
        }
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void update(HttpExchange exchange) throws IOException {
        requests.add(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        StringBuilder json = new StringBuilder("{\"r\":\"0\",\"wid\":\"1\",\"configs\":[");
        for (Map.Entry<String, String[]> e : files.entrySet()) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"filename\":\"").append(e.getKey())
                    .append("\",\"serverVersion\":\"").append(e.getValue()[0])
                    .append("\",\"downloadurl\":\"").append(base()).append("/files/").append(e.getKey())
                    .append("\"}");
        }
        send(exchange, json.append("]}").toString().getBytes("UTF-8"));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        downloads.add(name);
        send(exchange, files.get(name)[1].getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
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
