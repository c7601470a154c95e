package com.obtatec.dataghost.sdk.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stands in for the other phone (an Android phone or an iPhone's peer app): a plain socket peer on
 * a loopback address that speaks the app's wire protocol (4-byte length + UTF-8 JSON frames, one
 * request per connection, file bytes after a data request). It answers requests from a script the
 * test gives (reply bodies by protocol name) and records every request it gets; files sent to it
 * are written under its own folder, and what a file there already holds is where a resume starts.
 */
public class ScriptedPeer implements Closeable {
    public static final ObjectMapper MAPPER = new ObjectMapper();

    public final String ip;
    public final int port;
    public final File folder;
    /** Every request received, in order. */
    public final BlockingQueue<JsonNode> requests = new LinkedBlockingQueue<JsonNode>();
    /** Reply bodies by protocol name (empty body when absent). */
    public final Map<String, JsonNode> replies = new ConcurrentHashMap<String, JsonNode>();
    private final ServerSocket server;

    public ScriptedPeer(String ip, int port, File folder) throws IOException {
        this.ip = ip;
        this.port = port;
        this.folder = folder;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(ip), port));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        serve(socket);
                    } catch (IOException e) {
                        // closed or broken connection
                    }
                }
            }
        }, "ScriptedPeer");
        thread.setDaemon(true);
        thread.start();
    }

    /** A user info as the peer app sends it. */
    public ObjectNode userInfo(String name, int protocolVersion, int compatibleVersion) {
        ObjectNode info = MAPPER.createObjectNode();
        info.put("name", name).put("deviceName", name).put("deviceManufacturer", "Peer").put("ip", ip)
                .put("port", port).put("versionCode", 1).put("protocolVersion", protocolVersion)
                .put("compatibleVersion", compatibleVersion);
        for (String protocol : new String[]{"REQUEST_SWAP_INFO", "REQUEST_CONNECT_RESULT", "REQUEST_NOTIFY",
                "REQUEST_TRANSPORT_INFO", "REQUEST_TRANSPORT_DATA", "REQUEST_TRANSPORT_END", "REQUEST_HEARTBEAT"}) {
            info.withArray("protocols").addObject().put("protocolName", protocol).putArray("protocolVersions").add(1);
        }
        return info;
    }

    private void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        JsonNode request = read(in);
        requests.add(request);
        String protocol = request.path("protocol").asText();
        JsonNode body = replies.get(protocol);
        if ("REQUEST_TRANSPORT_DATA".equals(protocol)) {
            // the bytes go to folder/<package>_<item>; what that file already holds is the resume offset
            JsonNode header = request.path("body");
            File file = new File(folder, header.path("package").asInt() + "_" + header.path("item").asInt());
            long offset = Math.min(file.length(), header.path("offset").asLong());
            write(out, reply(MAPPER.createObjectNode().put("offset", offset)));
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(offset);
                raf.seek(offset);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    raf.write(buffer, 0, n);
                    if (raf.length() >= header.path("size").asLong(Long.MAX_VALUE)) {
                        break;
                    }
                }
            }
        }
        write(out, reply(body));
    }

    private static ObjectNode reply(JsonNode body) {
        ObjectNode reply = MAPPER.createObjectNode();
        reply.put("code", 0);
        reply.set("body", body == null ? MAPPER.createObjectNode() : body);
        return reply;
    }

    /** Sends one request to the app at ip:port and returns its reply. */
    public JsonNode request(String toIp, String protocol, JsonNode from, JsonNode body) throws IOException {
        try (Socket socket = connect(toIp)) {
            write(new DataOutputStream(socket.getOutputStream()), envelope(protocol, from, body));
            return read(new DataInputStream(socket.getInputStream()));
        }
    }

    /** Sends a data request for one item, then the file's bytes from the offset the app answers. */
    public JsonNode sendFile(String toIp, int pkg, int item, File file) throws IOException {
        try (Socket socket = connect(toIp); FileInputStream fis = new FileInputStream(file)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            ObjectNode body = MAPPER.createObjectNode().put("package", pkg).put("item", item).put("offset", file.length());
            write(out, envelope("REQUEST_TRANSPORT_DATA", null, body));
            long offset = read(in).path("body").path("offset").asLong();
            fis.skip(offset);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = fis.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return read(in);
        }
    }

    private Socket connect(String toIp) throws IOException {
        Socket socket = new Socket();
        socket.bind(new InetSocketAddress(InetAddress.getByName(ip), 0));
        socket.connect(new InetSocketAddress(InetAddress.getByName(toIp), port), 5000);
        socket.setSoTimeout(20000);
        return socket;
    }

    private static ObjectNode envelope(String protocol, JsonNode from, JsonNode body) {
        ObjectNode request = MAPPER.createObjectNode();
        request.put("protocol", protocol).put("version", 1).put("session", 1);
        if (from != null) {
            request.set("from", from);
        }
        request.set("body", body == null ? MAPPER.createObjectNode() : body);
        return request;
    }

    private static void write(DataOutputStream out, JsonNode node) throws IOException {
        byte[] bytes = MAPPER.writeValueAsBytes(node);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    private static JsonNode read(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return MAPPER.readTree(new String(bytes, StandardCharsets.UTF_8));
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
