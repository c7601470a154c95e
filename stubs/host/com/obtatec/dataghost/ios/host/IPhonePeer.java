package com.obtatec.dataghost.ios.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obtatec.dataghost.ios.sdk.protocol.vo.IosFileTransportItem;
import com.obtatec.dataghost.ios.sdk.protocol.vo.SwapProtocolEntity;
import com.obtatec.dataghost.sdk.host.ScriptedPeer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stands in for an iPhone running the peer app, after its user has joined the Android phone's
 * hotspot: a scripted peer on a loopback address that speaks the iOS flavour of the app's protocol
 * (its info with a SwapProtocolEntity list, a flat IosFileTransportItem list, file data by item id).
 * Its own server (ScriptedPeer) records what the Android phone sends back.
 */
public class IPhonePeer extends ScriptedPeer {
    public IPhonePeer(String ip, int port, File folder) throws IOException {
        super(ip, port, folder);
    }

    /** Sends the iPhone's info with its protocol list; returns the host's reply. */
    public JsonNode swapInfo(String hostIp, String name, List<SwapProtocolEntity> protocols) throws IOException {
        ObjectNode from = MAPPER.createObjectNode();
        from.put("name", name).put("deviceName", "iPhone").put("deviceManufacturer", "Apple")
                .put("ip", ip).put("port", port);
        from.set("protocols", MAPPER.valueToTree(protocols));
        return request(hostIp, "REQUEST_SWAP_INFO", from, null);
    }

    /** Announces the files to send; returns the host's reply. */
    public JsonNode sendInfo(String hostIp, List<IosFileTransportItem> items) throws IOException {
        ObjectNode body = MAPPER.createObjectNode();
        body.set("items", MAPPER.valueToTree(items));
        return request(hostIp, "REQUEST_TRANSPORT_INFO", null, body);
    }

    /** Sends one item's bytes from the offset the host answers; returns the host's last reply. */
    public JsonNode sendFile(String hostIp, IosFileTransportItem item) throws IOException {
        try (Socket socket = new Socket(); FileInputStream fis = new FileInputStream(item.getSendPath())) {
            socket.bind(new InetSocketAddress(InetAddress.getByName(ip), 0));
            socket.connect(new InetSocketAddress(InetAddress.getByName(hostIp), port), 5000);
            socket.setSoTimeout(20000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            ObjectNode request = MAPPER.createObjectNode().put("protocol", "REQUEST_TRANSPORT_DATA").put("version", 1);
            request.putObject("body").put("id", item.getID()).put("offset", item.getRealTransportSize());
            write(out, request);
            JsonNode reply = read(in);
            if (reply.path("code").asInt() != 0) {
                return reply;
            }
            fis.skip(reply.path("body").path("offset").asLong());
            byte[] buffer = new byte[8192];
            int n;
            while ((n = fis.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return read(in);
        }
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
}
