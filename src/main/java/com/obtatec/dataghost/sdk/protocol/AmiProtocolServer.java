/*
 * Runs the TCP server that reads one framed JSON request per connection, dispatches it by protocol
 * name, writes one framed reply and closes the socket. launchServer binds and starts a daemon
 * accept thread, which starts a daemon thread per connection, so a long file upload does not hold
 * up heartbeats or cancels. Handlers reply through ProtocolExecutor's framing and hand results to
 * listeners from AmiListenerRegister. Receiving a transfer takes an order: a transport info
 * request stores the packages and sets receiving, then one data request per file locates its item
 * by index or id, then an end or cancel request clears receiving. The receiving flag and
 * lastRequestTime are shared across all these threads and the broken-stream watcher.
 */
package com.obtatec.dataghost.sdk.protocol;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obtatec.dataghost.ios.sdk.protocol.IosProtocol;
import com.obtatec.dataghost.sdk.AmiDataStorage;
import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.callback.IDataInfoListener;
import com.obtatec.dataghost.sdk.callback.INotifyListener;
import com.obtatec.dataghost.sdk.callback.IReceiveListener;
import com.obtatec.dataghost.sdk.env.AmiConfig;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.mgr.AmiModelManager;
import com.obtatec.dataghost.sdk.protocol.notify.NotifyType;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.sdk.util.AmiWifiUtil;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.connect.PrivateDataInfo;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import com.obtatec.dataghost.util.LogUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 协议服务：在本机地址上监听对方的请求（交换信息、连接结果、数据信息、通知、传输、心跳），每个连接一个请求
 */
public class AmiProtocolServer {
    /**
     * Non-null means the server is running; launchServer returns early on it, and closing it in
     * stopServer makes the accept loop exit.
     */
    private static ServerSocket serverSocket = null;
    /**
     * Success or failure is reported only by the path that finds this true and clears it, so a
     * late end, cancel or watcher timeout does not report a second outcome.
     */
    private static volatile boolean receiving = false; // 正在接收数据
    /**
     * Stamped for every request once its first frame is read; the watcher compares it with the
     * moment a stream broke to tell whether the sender retried.
     */
    private static volatile long lastRequestTime = 0; // 最近一次收到请求的时间
    /** 数据流中断后等待发送端重试的时长，过后仍无请求则接收失败 */
    static final long RETRY_WAIT = 30000L;

    /**
     * 启动服务：主机绑定设置的地址（未设置时为所有地址），客户端绑定本机Wi-Fi地址；已在运行时直接返回
     */
    public static synchronized boolean launchServer(AmiEnv.AmiRole role) {
        // The role is recorded before the early return, so a call while already running changes
        // the role but keeps the existing binding.
        AmiEnv.setAmiRole(role);
        if (serverSocket != null) {
            return true;
        }
        // A null address falls through to a wildcard bind on the configured port.
        String ip = role == AmiEnv.AmiRole.Host ? AmiConfig.getHostIp() : AmiWifiUtil.getLocalIpAddress();
        try {
            final ServerSocket server = new ServerSocket();
            // Lets the port be bound again soon after a previous server socket on it was closed.
            server.setReuseAddress(true);
            InetSocketAddress address = ip == null ? new InetSocketAddress(AmiConfig.getPort())
                    : new InetSocketAddress(InetAddress.getByName(ip), AmiConfig.getPort());
            server.bind(address);
            // Assigned only after bind succeeds, so a failed bind leaves it null and the next call
            // tries again.
            serverSocket = server;
            LogUtil.i("协议服务已启动：" + role + " " + address);
            Thread acceptThread = new Thread("AmiProtocolServer") {
                @Override
                public void run() {
                    // The loop watches this socket instance, so it ends when this server is closed
                    // even if a later launch creates a new one.
                    accept(server);
                }
            };
            acceptThread.setDaemon(true);
            acceptThread.start();
            return true;
        } catch (IOException e) {
            LogUtil.e(e);
            return false;
        }
    }

    /** 停止服务 */
    public static synchronized void stopServer() {
        receiving = false;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
            serverSocket = null;
            LogUtil.i("协议服务已停止");
        }
    }

    static void setReceiving(boolean value) {
        receiving = value;
    }

    private static void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread thread = new Thread("AmiProtocolRequest") {
                    @Override
                    public void run() {
                        handle(socket);
                    }
                };
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // Closing the server makes accept throw; that case is expected and not logged.
                if (!server.isClosed()) {
                    LogUtil.e(e);
                }
            }
        }
    }

    private static void handle(Socket socket) {
        try {
            // The read timeout covers both the request frame and the file bytes that follow a data
            // request.
            socket.setSoTimeout(AmiConfig.READ_TIMEOUT);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            JsonNode request = ProtocolExecutor.readFrame(in);
            lastRequestTime = System.currentTimeMillis();
            String name = request.path("protocol").asText();
            JsonNode body = request.path("body");
            AmiUserInfo from = null;
            if (request.hasNonNull("from")) {
                from = ProtocolExecutor.toUserInfo(request.get("from"));
                // The peer's address is taken from the socket, overriding whatever address the
                // sender put in its own info.
                from.setIp(socket.getInetAddress().getHostAddress());
            }
            LogUtil.d("sdk_tag", "收到请求 " + name);
            ProtocolType type;
            try {
                type = ProtocolType.valueOf(name);
            } catch (IllegalArgumentException e) {
                // Unknown protocol names still get a reply, so the sender reads a code instead of
                // a dropped connection.
                ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_UNSUPPORTED, null));
                return;
            }
            switch (type) {
                case REQUEST_SWAP_INFO:
                    onSwapInfo(out, from);
                    break;
                case REQUEST_CONNECT_RESULT:
                    onConnectResult(out, from, body);
                    break;
                case REQUEST_SWAP_DATA_INFO:
                    onSwapDataInfo(out, body);
                    break;
                case REQUEST_NOTIFY:
                    onNotify(out, body);
                    break;
                case REQUEST_TRANSPORT_INFO:
                    onTransportInfo(out, body);
                    break;
                case REQUEST_TRANSPORT_DATA:
                    // A stream failure mid-file starts the retry watcher and is rethrown, so the
                    // outer handler logs it and closes the socket.
                    try {
                        onTransportData(in, out, body);
                    } catch (IOException e) {
                        watchBrokenReceive();
                        throw e;
                    }
                    break;
                case REQUEST_TRANSPORT_END:
                    // The OK is written before the success callback; a repeated end, or one after
                    // a cancel, gets OK with no callback.
                    ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_OK, null));
                    if (receiving) {
                        receiving = false;
                        getReceiveListener().onReceiveSuccess();
                    }
                    break;
                case REQUEST_TRANSPORT_CANCEL:
                    onTransportCancel(out, body);
                    break;
                case REQUEST_HEARTBEAT:
                    ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_OK, null));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
    }

    /** 客户端发来它的信息：回复本机信息，再交给主机监听（版本冲突时带错误） */
    private static void onSwapInfo(DataOutputStream out, AmiUserInfo from) throws IOException {
        ObjectNode body = ProtocolExecutor.MAPPER.createObjectNode();
        body.set("userInfo", ProtocolExecutor.MAPPER.valueToTree(AmiCommonUtil.getLocalUserInfo()));
        // The reply with local info is sent before the version check, so the client gets host info
        // even when versions conflict; the conflict reaches the listener as the error.
        ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_OK, body));
        AmiError.ConnectError error = AmiEnv.isIosDataGhostRole() ? IosProtocol.checkProtocols(from.getProtocols())
                : ProtocolType.checkVersion(from);
        LogUtil.i("连接请求：" + from + "，版本检查：" + error);
        AmiListenerRegister.getInstance().getHostConnectListener().onConnectRequest(from, error);
    }

    /** 对方发来连接结果：接受时记住对方 */
    private static void onConnectResult(DataOutputStream out, AmiUserInfo from, JsonNode body) throws IOException {
        // A missing or null error means accepted; a name that is not a ConnectError constant makes
        // valueOf throw, and the outer handler closes the connection without a reply.
        AmiError.ConnectError error = body.hasNonNull("error")
                ? AmiError.ConnectError.valueOf(body.get("error").asText()) : null;
        LogUtil.i("连接结果：" + from + "，" + error);
        if (error == null) {
            // Only an accepted result makes this side remember the peer.
            ProtocolType.setRemoteUserInfo(from);
        }
        if (AmiEnv.getAmiRole() == AmiEnv.AmiRole.Client) {
            AmiListenerRegister.getInstance().getClientConnectListener().onRemoteConnectResult(from, error);
        } else {
            AmiListenerRegister.getInstance().getHostConnectListener().onRemoteConnectResult(from, error);
        }
        ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_OK, null));
    }

    private static void onSwapDataInfo(DataOutputStream out, JsonNode body) throws IOException {
        IDataInfoListener listener = AmiListenerRegister.getInstance().getDataInfoListener();
        PrivateDataInfo local = null;
        // With no data info listener, the remote info is dropped and the reply carries a null
        // privateDataInfo.
        if (listener != null) {
            if (body.hasNonNull("privateDataInfo")) {
                listener.onRemoteDataInfo(ProtocolExecutor.MAPPER.treeToValue(body.get("privateDataInfo"), PrivateDataInfo.class));
            }
            local = listener.getLocalPrivateDataInfo();
        }
        ObjectNode reply = ProtocolExecutor.MAPPER.createObjectNode();
        reply.set("privateDataInfo", ProtocolExecutor.MAPPER.valueToTree(local));
        ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_OK, reply));
    }

    private static void onNotify(DataOutputStream out, JsonNode body) throws IOException {
        NotifyType type;
        try {
            type = NotifyType.swapNotifyType(body.path("notifyType").asText());
        } catch (IllegalArgumentException e) {
            // A notify type that cannot be parsed is answered with CODE_ERROR and no listener
            // call.
            ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_ERROR, null));
            return;
        }
        INotifyListener listener = AmiListenerRegister.getInstance().getNotifyListener();
        LogUtil.i("收到通知：" + type);
        if (listener != null) {
            // A missing arg is read as false.
            listener.onNotify(type, body.path("arg").asBoolean(false));
        }
        ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_OK, null));
    }

    /**
     * 收到传输信息：按默认目录填接收路径，交给接收监听，再按接收路径判断已存在和断点，回复给发送端
     */
    private static void onTransportInfo(DataOutputStream out, JsonNode body) throws IOException {
        boolean ios = AmiEnv.isIosDataGhostRole(); // 苹果端发来平铺的 IosFileTransportItem 列表
        List<TransportPackage> packages = ios ? IosProtocol.toPackages(body.path("items"))
                : ProtocolExecutor.toPackages(body.path("packages"));
        // 同一批里重名的文件加序号
        Set<String> usedPaths = new HashSet<String>();
        // The index counts every item across all packages, file or not, so a renamed duplicate
        // gets a prefix unique in this batch. Example: two a.jpg files of the same data type at
        // positions 0 and 1 get dir/a.jpg and dir/1_a.jpg.
        int index = 0;
        for (TransportPackage pkg : packages) {
            for (ITransportItem item : pkg.getTransportItemList()) {
                // Items that already carry a receive path are kept as given and do not take part
                // in the duplicate check.
                if (item instanceof FileTransportItem && ((FileTransportItem) item).getReceivePath() == null) {
                    FileTransportItem fileItem = (FileTransportItem) item;
                    String name = fileItem.getSendPath() == null ? "item" : new File(fileItem.getSendPath()).getName();
                    String dir = AmiDataStorage.getReceivePath() + "/" + fileItem.getDataType() + "/";
                    // Duplicates are checked only against paths chosen in this batch, not against
                    // files on disk; checkReceivedFile decides about files already there.
                    String path = usedPaths.contains(dir + name) ? dir + index + "_" + name : dir + name;
                    usedPaths.add(path);
                    fileItem.setReceivePath(path);
                }
                index++;
            }
        }
        // Clears a cancel left from an earlier transfer, so getCancelError on this device does not
        // stop the new one.
        ProtocolExecutor.setRemoteCancelError(null);
        // Run before the listener so it sees existed and resume sizes, and again after it so the
        // states match any receive paths the listener changed.
        checkReceivedFiles(packages);
        getReceiveListener().onReceiveInfo(packages);
        checkReceivedFiles(packages);
        // Stored so each later data request can find its item by package and item index.
        AmiModelManager.getAmiReceiveModel().setReceivedtransportPackages(packages);
        // Set before the reply is written, so a data request sent right after the reply finds
        // receiving already true.
        receiving = true;
        ObjectNode reply = ProtocolExecutor.MAPPER.createObjectNode();
        if (ios) {
            reply.set("items", IosProtocol.toItems(packages));
        } else {
            // One list per package holding one state per item, in the same order, which
            // sendTransportInfo reads back by index.
            reply.set("packages", ProtocolExecutor.MAPPER.valueToTree(ProtocolExecutor.toReceiveStates(packages)));
        }
        ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_OK, reply));
    }

    private static void checkReceivedFiles(List<TransportPackage> packages) {
        for (TransportPackage pkg : packages) {
            for (ITransportItem item : pkg.getTransportItemList()) {
                if (item instanceof FileTransportItem) {
                    checkReceivedFile((FileTransportItem) item);
                }
            }
        }
    }

    /** 接收路径上已有同样大小的文件为已存在；有未完成的临时文件时从它的长度续传 */
    private static void checkReceivedFile(FileTransportItem item) {
        File file = new File(item.getReceivePath());
        File part = getPartFile(item);
        // Only an exact size match counts as existing; a file of another size is replaced when the
        // part file is renamed over it.
        if (file.isFile() && file.length() == item.getSize()) {
            item.setExisted(true);
            item.setRealTransportSize(item.getSize());
        } else {
            item.setExisted(false);
            // A part file longer than the item is ignored. Example: size 1000 with a 400-byte part
            // resumes at 400; with a 1200-byte part it resumes at 0.
            item.setRealTransportSize(part.isFile() && part.length() <= item.getSize() ? part.length() : 0);
        }
    }

    private static File getPartFile(FileTransportItem item) {
        // Data goes to the receive path plus a .part suffix until the whole file has arrived.
        return new File(item.getReceivePath() + ".part");
    }

    /**
     * 接收一个文件：先回复实际续传位置，再读到文件末尾，完成后改名为接收路径
     */
    private static void onTransportData(DataInputStream in, DataOutputStream out, JsonNode body) throws IOException {
        List<TransportPackage> packages = AmiModelManager.getAmiReceiveModel().getReceivedtransportPackages();
        // iOS requests name the item by id; others send package and item indices, and a missing
        // field gives -1, which the range check rejects.
        int[] at = AmiEnv.isIosDataGhostRole() ? IosProtocol.indexOf(packages, body.path("id").asText(null))
                : new int[] { body.path("package").asInt(-1), body.path("item").asInt(-1) };
        int p = at[0];
        int i = at[1];
        // Data is refused while no transfer is active or when the indices fall outside the stored
        // packages.
        if (!receiving || p < 0 || p >= packages.size() || i < 0 || i >= packages.get(p).getTransportItemList().size()) {
            ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_ERROR, null));
            return;
        }
        FileTransportItem item = (FileTransportItem) packages.get(p).getTransportItemList().get(i);
        File part = getPartFile(item);
        // Creates the data type directory under the receive root on first use.
        part.getParentFile().mkdirs();
        // Resumes from the smaller of what is on disk and what the sender believes. Example: part
        // holds 500, sender says 800, so 500; sender says 300, so 300 and the part is cut back to
        // 300.
        long offset = Math.min(part.isFile() ? part.length() : 0, body.path("offset").asLong(0));
        ObjectNode reply = ProtocolExecutor.MAPPER.createObjectNode();
        reply.put("offset", offset);
        // The agreed offset is replied before any file bytes, so the sender seeks to it before
        // streaming.
        ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_OK, reply));

        RandomAccessFile raf = new RandomAccessFile(part, "rw");
        try {
            // Drops bytes past the agreed offset, so the part file holds exactly offset bytes
            // before appending.
            raf.setLength(offset);
            raf.seek(offset);
            byte[] buffer = new byte[ProtocolExecutor.BUFFER_SIZE];
            long remain = item.getSize() - offset;
            while (remain > 0) {
                // Each read is capped at the remaining size, so no bytes past this file's end are
                // consumed from the stream.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, remain));
                // Bytes already written stay in the part file, so a retry resumes from its length.
                if (n < 0) {
                    throw new IOException("数据流中断：" + item.getReceivePath());
                }
                raf.write(buffer, 0, n);
                remain -= n;
                item.setRealTransportSize(item.getSize() - remain);
                // After a cancel clears receiving, bytes are still written but no progress is
                // reported.
                if (receiving) {
                    getReceiveListener().onReceiveProgress(item, n);
                }
            }
        } finally {
            raf.close();
        }
        File target = new File(item.getReceivePath());
        // The old target is deleted first, since File.renameTo may fail when the destination
        // exists.
        target.delete();
        if (!part.renameTo(target)) {
            // A failed rename replies CODE_ERROR, which the sender turns into a retry.
            ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_ERROR, null));
            return;
        }
        getReceiveListener().onReceiveItemCompleted(item);
        ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_OK, null));
    }

    private static void onTransportCancel(DataOutputStream out, JsonNode body) throws IOException {
        // The error name must be a TransportError constant; otherwise valueOf throws and no reply
        // is written.
        AmiError.TransportError error = AmiError.TransportError.valueOf(body.path("error").asText());
        LogUtil.i("对方停止传输：" + error);
        // Recorded so a send running on this device stops at its next buffer as well.
        ProtocolExecutor.setRemoteCancelError(error);
        if (receiving) {
            receiving = false;
            getReceiveListener().onReceiveFailed(error);
        }
        ProtocolExecutor.writeFrame(out, ProtocolExecutor.response(ProtocolExecutor.CODE_OK, null));
    }

    /** 数据流中断：发送端会续传重试；一段时间内没有新的请求则认为连接已断 */
    private static void watchBrokenReceive() {
        final long brokenTime = System.currentTimeMillis();
        Thread watcher = new Thread("AmiReceiveWatcher") {
            @Override
            public void run() {
                try {
                    Thread.sleep(RETRY_WAIT);
                } catch (InterruptedException e) {
                    return;
                }
                // Fails only if still receiving and no request of any kind came after the break.
                // Example: break at t, retry data request at t+2s, so lastRequestTime is later and
                // the watcher stays silent.
                if (receiving && lastRequestTime <= brokenTime) {
                    LogUtil.e("接收中断，发送端没有重试");
                    receiving = false;
                    getReceiveListener().onReceiveFailed(AmiError.TransportError.NetWork_Lost);
                }
            }
        };
        watcher.setDaemon(true);
        watcher.start();
    }

    private static IReceiveListener getReceiveListener() {
        return AmiListenerRegister.getInstance().getReceiveListener();
    }

}
