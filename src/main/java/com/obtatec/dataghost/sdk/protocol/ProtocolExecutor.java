/*
 * Sends protocol requests to the peer's server and reads the replies, one TCP connection per
 * request, using the same length-prefixed JSON framing that AmiProtocolServer reads. Connection
 * steps exchange user info, connect results, private data info, notifications and heartbeats;
 * transfer runs sendTransportInfo first so each file item gets the receiver's path and resume
 * size, then sendTransportData streams each file and finishes with an end request. Cancellation is
 * shared state: stopTransport sets the local error, the server sets the remote one, and the send
 * loop checks both between files and between buffers. Interrupted file sends are retried a fixed
 * number of times, with progress exposed through retryStatus.
 */
package com.obtatec.dataghost.sdk.protocol;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obtatec.dataghost.ios.sdk.protocol.vo.IosFileTransportItem;
import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.callback.IDataInfoListener;
import com.obtatec.dataghost.sdk.callback.ISendListener;
import com.obtatec.dataghost.sdk.env.AmiConfig;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.exception.AmiTransportException;
import com.obtatec.dataghost.sdk.exception.BreakAndRetryException;
import com.obtatec.dataghost.sdk.exception.SocketWaitTimeoutException;
import com.obtatec.dataghost.sdk.protocol.notify.NotifyType;
import com.obtatec.dataghost.sdk.retry.RetryStatus;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.sdk.util.AmiWifiUtil;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfoV2;
import com.obtatec.dataghost.sdk.vo.connect.PrivateDataInfo;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import com.obtatec.dataghost.util.LogUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 协议的请求端：每个请求一个 TCP 连接，帧为 4 字节长度加 UTF-8 JSON；
 * 请求 {"protocol","session","from"?,"body"}，回复 {"code","body"}；文件数据跟在数据请求之后。
 * 所有调用都会阻塞，不能在界面线程调用。
 */
public class ProtocolExecutor {
    /**
     * Unknown JSON properties are ignored, so fields this side does not know do not fail
     * deserialization.
     */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    static final int CODE_OK = 0;
    static final int CODE_ERROR = 1;
    static final int CODE_UNSUPPORTED = 2;
    /**
     * 64 KiB per read and write when streaming file bytes, on both the sending and receiving side.
     */
    static final int BUFFER_SIZE = 64 * 1024;
    /**
     * 64 MiB cap on a frame's declared length, checked before the byte array is allocated.
     */
    private static final int MAX_FRAME = 64 * 1024 * 1024;
    /**
     * Counts total attempts: failures at times 0, 1 and 2 reach 3 and give up, so three tries with
     * two 1000 ms pauses.
     */
    private static final int RETRY_TIMES = 3;
    private static final long RETRY_DELAY = 1000L;

    private static volatile AmiError.TransportError remoteCancelError = null; // 对方停止了传输
    /**
     * The local error takes priority over the remote one in getCancelError.
     */
    private static volatile AmiError.TransportError localCancelError = null; // 本机停止了传输
    /**
     * Moves NIL, then PREPARE_RETRY during the pause, then RETRYING during the next attempt,
     * ending at NIL on success or RETRY_FAILED.
     */
    private static volatile RetryStatus retryStatus = RetryStatus.NIL;

    // ---------------------------------------------------------------- 连接

    /**
     * 客户端把本机信息发给主机并取回主机信息；结果交给客户端监听 onSwapInfoResult（error 为 null 时等主机确认）
     */
    public static void swapInfo(AmiUserInfo remote) {
        try {
            JsonNode reply = request(remote, ProtocolType.REQUEST_SWAP_INFO, true, null);
            AmiUserInfo host = toUserInfo(reply.path("body").get("userInfo"));
            // The host's reported address and port are replaced with the ones this side actually
            // dialed.
            host.setIp(remote.getIp());
            host.setPort(remote.getPort());
            AmiError.ConnectError error = ProtocolType.checkVersion(host);
            LogUtil.i("交换信息：" + host + "，版本检查：" + error);
            AmiListenerRegister.getInstance().getClientConnectListener().onSwapInfoResult(host, error);
        } catch (Exception e) {
            LogUtil.e(e);
            // Any failure, including a missing userInfo, reaches the listener as NetWork_Lost with
            // a null host.
            AmiListenerRegister.getInstance().getClientConnectListener()
                    .onSwapInfoResult(null, AmiError.ConnectError.NetWork_Lost);
        }
    }

    /**
     * 把连接结果告诉对方：error 为 null 表示接受（双方随后都记住对方），否则为拒绝、占用、放弃等
     */
    public static boolean sendConnectResult(AmiUserInfo remote, AmiError.ConnectError error) {
        if (error == null) {
            // The peer is remembered before the request is sent, so it stays remembered even if
            // sending fails.
            ProtocolType.setRemoteUserInfo(remote);
        }
        ObjectNode body = MAPPER.createObjectNode();
        // Acceptance is sent as a JSON null, which the server reads as no error.
        body.put("error", error == null ? null : error.name());
        return isOk(remote, ProtocolType.REQUEST_CONNECT_RESULT, true, body);
    }

    /**
     * 交换数据信息：发出本机私密空间信息（为 null 时取数据信息监听给的），对方的回复交给数据信息监听
     */
    public static void swapDataInfo(AmiUserInfo remote, PrivateDataInfo privateDataInfo) {
        IDataInfoListener listener = AmiListenerRegister.getInstance().getDataInfoListener();
        // An explicitly passed info takes priority over the listener's.
        if (privateDataInfo == null && listener != null) {
            privateDataInfo = listener.getLocalPrivateDataInfo();
        }
        ObjectNode body = MAPPER.createObjectNode();
        body.set("privateDataInfo", MAPPER.valueToTree(privateDataInfo));
        try {
            JsonNode reply = request(remote, ProtocolType.REQUEST_SWAP_DATA_INFO, false, body);
            JsonNode info = reply.path("body").get("privateDataInfo");
            if (listener != null && info != null && !info.isNull()) {
                listener.onRemoteDataInfo(MAPPER.treeToValue(info, PrivateDataInfo.class));
            }
        } catch (Exception e) {
            // Failures are only logged; the listener gets no callback.
            LogUtil.e(e);
        }
    }

    public static boolean notify(AmiUserInfo remote, NotifyType type) {
        return notify(remote, type, false);
    }

    /** 发通知给对方，arg 为附带的结果（如验证结果） */
    public static boolean notify(AmiUserInfo remote, NotifyType type, boolean arg) {
        ObjectNode body = MAPPER.createObjectNode();
        body.put("notifyType", type.name());
        body.put("arg", arg);
        return isOk(remote, ProtocolType.REQUEST_NOTIFY, false, body);
    }

    /** 心跳：对方服务有回复为 true */
    public static boolean heartbeat(AmiUserInfo remote) {
        return isOk(remote, ProtocolType.REQUEST_HEARTBEAT, false, null);
    }

    // ---------------------------------------------------------------- 传输

    /**
     * 发送传输信息；对方回复的接收路径、是否已存在、已传大小写回各文件项
     */
    public static void sendTransportInfo(AmiUserInfo remote, List<TransportPackage> packages)
            throws AmiTransportException {
        // Both cancel errors are reset here, so a new transfer starts unstopped.
        remoteCancelError = null;
        localCancelError = null;
        ObjectNode body = MAPPER.createObjectNode();
        body.set("packages", fromPackages(packages));
        try {
            JsonNode reply = request(remote, ProtocolType.REQUEST_TRANSPORT_INFO, false, body);
            JsonNode states = reply.path("body").path("packages");
            for (int p = 0; p < packages.size(); p++) {
                List<ITransportItem> items = packages.get(p).getTransportItemList();
                for (int i = 0; i < items.size(); i++) {
                    // A missing state leaves the item unchanged, since path on an absent index
                    // yields a missing node.
                    JsonNode state = states.path(p).path(i);
                    if (items.get(i) instanceof FileTransportItem && !state.isMissingNode()) {
                        FileTransportItem item = (FileTransportItem) items.get(i);
                        item.setReceivePath(state.path("receivePath").asText(null));
                        item.setExisted(state.path("existed").asBoolean(false));
                        item.setRealTransportSize(state.path("realTransportSize").asLong(0));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
            // Any failure, including a bad reply, is thrown as NetWork_Lost.
            throw new AmiTransportException(AmiError.TransportError.NetWork_Lost, String.valueOf(e));
        }
    }

    /**
     * 逐个发送文件（已存在的跳过，未完成的从断点续传，中断时重试）；全部发完后通知对方结束。
     * 失败时抛出带原因的 AmiTransportException（本机或对方停止，或网络断开）
     */
    public static void sendTransportData(AmiUserInfo remote, List<TransportPackage> packages, ISendListener listener)
            throws AmiTransportException {
        AmiError.TransportError error = doSendTransportData(remote, packages, listener);
        if (error != null) {
            throw new AmiTransportException(error, "传输停止：" + error);
        }
    }

    private static AmiError.TransportError doSendTransportData(AmiUserInfo remote, List<TransportPackage> packages,
                                                               ISendListener listener) {
        for (int p = 0; p < packages.size(); p++) {
            List<ITransportItem> items = packages.get(p).getTransportItemList();
            for (int i = 0; i < items.size(); i++) {
                ITransportItem item = items.get(i);
                // Checked before each item, so a cancel stops the loop before the next file
                // starts.
                AmiError.TransportError error = getCancelError();
                if (error != null) {
                    return error;
                }
                if (!(item instanceof FileTransportItem)) {
                    continue;
                }
                FileTransportItem fileItem = (FileTransportItem) item;
                // A file the receiver already has is reported as fully sent and completed without
                // opening a connection.
                if (fileItem.isExisted()) {
                    listener.onSendProgress(item, fileItem.getSize());
                    listener.onSendItemCompleted(item);
                    continue;
                }
                error = sendFileWithRetry(remote, p, i, fileItem, listener);
                if (error != null) {
                    // Only a network loss sends a cancel to the peer here; a local cancel already
                    // went out through stopTransport, and a remote one came from the peer.
                    if (error == AmiError.TransportError.NetWork_Lost) {
                        stopTransport(remote, error);
                    }
                    return error;
                }
                listener.onSendItemCompleted(item);
            }
        }
        // Checked again after the last file, so no end request goes out after a cancel.
        AmiError.TransportError error = getCancelError();
        if (error != null) {
            return error;
        }
        return isOk(remote, ProtocolType.REQUEST_TRANSPORT_END, false, null) ? null : AmiError.TransportError.NetWork_Lost;
    }

    /**
     * 停止传输：本机正在进行的发送随即停下，并告诉对方原因
     */
    public static boolean stopTransport(AmiUserInfo remote, AmiError.TransportError error) {
        // Set first so a sendFile loop on another thread stops at its next buffer, and receive
        // progress stops being reported, even if the cancel request fails.
        localCancelError = error;
        AmiProtocolServer.setReceiving(false);
        ObjectNode body = MAPPER.createObjectNode();
        body.put("error", error.name());
        return isOk(remote, ProtocolType.REQUEST_TRANSPORT_CANCEL, false, body);
    }

    public static RetryStatus getRetryStatus() {
        return retryStatus;
    }

    static void setRemoteCancelError(AmiError.TransportError error) {
        remoteCancelError = error;
    }

    private static AmiError.TransportError getCancelError() {
        return localCancelError != null ? localCancelError : remoteCancelError;
    }

    private static AmiError.TransportError sendFileWithRetry(AmiUserInfo remote, int p, int i, FileTransportItem item,
                                                             ISendListener listener) {
        // Reset per file so a failure status from an earlier file does not show.
        retryStatus = RetryStatus.NIL;
        // 对方已有的部分算作已发送
        listener.onSendProgress(item, item.getRealTransportSize());
        for (int times = 0; ; times++) {
            try {
                sendFile(remote, p, i, item, listener);
                retryStatus = RetryStatus.NIL;
                return null;
            } catch (BreakAndRetryException e) {
                // A break caused by a cancel returns that cancel's error instead of retrying.
                AmiError.TransportError error = getCancelError();
                if (error != null) {
                    retryStatus = RetryStatus.NIL;
                    return error;
                }
                LogUtil.w("发送中断，第" + (times + 1) + "次：" + e.getMessage());
                if (times + 1 >= RETRY_TIMES) {
                    retryStatus = RetryStatus.RETRY_FAILED;
                    return AmiError.TransportError.NetWork_Lost;
                }
                retryStatus = RetryStatus.PREPARE_RETRY;
                try {
                    Thread.sleep(RETRY_DELAY);
                } catch (InterruptedException ie) {
                    return AmiError.TransportError.NetWork_Lost;
                }
                retryStatus = RetryStatus.RETRYING;
            }
        }
    }

    /** 发一个文件：对方先回复实际的续传位置，再从那里发到文件末尾 */
    private static void sendFile(AmiUserInfo remote, int p, int i, FileTransportItem item, ISendListener listener)
            throws BreakAndRetryException {
        Socket socket = null;
        RandomAccessFile raf = null;
        try {
            socket = connect(remote);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            ObjectNode body = MAPPER.createObjectNode();
            body.put("package", p);
            body.put("item", i);
            // Our resume point; the receiver answers with the smaller of this and its part file
            // length.
            body.put("offset", item.getRealTransportSize());
            body.put("size", item.getSize());
            writeFrame(out, buildRequest(ProtocolType.REQUEST_TRANSPORT_DATA, false, body));
            JsonNode reply = readFrame(in);
            if (reply.path("code").asInt(CODE_ERROR) != CODE_OK) {
                throw new BreakAndRetryException("对方拒绝接收：" + item.getSendPath());
            }
            long offset = reply.path("body").path("offset").asLong(0);
            // 之前已报告到 realTransportSize，这里按对方的续传位置校正
            listener.onSendProgress(item, offset - item.getRealTransportSize());
            item.setRealTransportSize(offset);
            // Opened only after the receiver agrees, so a refused request never opens the file.
            raf = new RandomAccessFile(new File(item.getSendPath()), "r");
            raf.seek(offset);
            byte[] buffer = new byte[BUFFER_SIZE];
            long remain = item.getSize() - offset;
            while (remain > 0) {
                // Checked every buffer, so a cancel from either side interrupts a large file
                // quickly.
                if (getCancelError() != null) {
                    throw new BreakAndRetryException("传输已停止");
                }
                int n = raf.read(buffer, 0, (int) Math.min(buffer.length, remain));
                if (n < 0) {
                    throw new IOException("文件变短了：" + item.getSendPath());
                }
                out.write(buffer, 0, n);
                remain -= n;
                item.setRealTransportSize(item.getSize() - remain);
                listener.onSendProgress(item, n);
            }
            // After the last byte, the receiver's second reply says whether it saved the file; a
            // non-OK code is retried like a break.
            out.flush();
            reply = readFrame(in);
            if (reply.path("code").asInt(CODE_ERROR) != CODE_OK) {
                throw new BreakAndRetryException("对方保存失败：" + item.getSendPath());
            }
        } catch (IOException e) {
            // IO failures and timeouts alike become retryable breaks.
            throw new BreakAndRetryException(String.valueOf(e));
        } catch (SocketWaitTimeoutException e) {
            throw new BreakAndRetryException(e.getMessage());
        } finally {
            close(raf);
            close(socket);
        }
    }

    // ---------------------------------------------------------------- 帧与序列化

    private static boolean isOk(AmiUserInfo remote, ProtocolType type, boolean withFrom, JsonNode body) {
        try {
            JsonNode reply = request(remote, type, withFrom, body);
            // A reply without a code counts as an error.
            return reply.path("code").asInt(CODE_ERROR) == CODE_OK;
        } catch (Exception e) {
            LogUtil.e(type + " 失败：" + e);
            return false;
        }
    }

    /** 发一个请求并读回复 */
    static JsonNode request(AmiUserInfo remote, ProtocolType type, boolean withFrom, JsonNode body)
            throws IOException, SocketWaitTimeoutException {
        // Without a peer address no connection is tried.
        if (remote == null || remote.getIp() == null) {
            throw new IOException("对方地址未知");
        }
        Socket socket = connect(remote);
        try {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            writeFrame(out, buildRequest(type, withFrom, body));
            JsonNode reply = readFrame(new DataInputStream(socket.getInputStream()));
            LogUtil.d("sdk_tag", type + " 回复：" + reply.path("code").asInt());
            return reply;
        } finally {
            close(socket);
        }
    }

    /** 连接对方服务；客户端绑定本机Wi-Fi地址，让对方看到本机地址 */
    private static Socket connect(AmiUserInfo remote) throws IOException {
        Socket socket = new Socket();
        if (AmiEnv.getAmiRole() == AmiEnv.AmiRole.Client) {
            String local = AmiWifiUtil.getLocalIpAddress();
            if (local != null) {
                socket.bind(new InetSocketAddress(InetAddress.getByName(local), 0));
            }
        } else if (AmiConfig.getHostIp() != null) {
            socket.bind(new InetSocketAddress(InetAddress.getByName(AmiConfig.getHostIp()), 0));
        }
        // Falls back to the configured port when the peer's port is unset or not positive.
        int port = remote.getPort() > 0 ? remote.getPort() : AmiConfig.getPort();
        socket.connect(new InetSocketAddress(InetAddress.getByName(remote.getIp()), port), AmiConfig.CONNECT_TIMEOUT);
        socket.setSoTimeout(AmiConfig.READ_TIMEOUT);
        return socket;
    }

    private static ObjectNode buildRequest(ProtocolType type, boolean withFrom, JsonNode body) {
        ObjectNode request = MAPPER.createObjectNode();
        request.put("protocol", type.name());
        request.put("version", type.getVersion());
        request.put("session", AmiEnv.getSession());
        if (withFrom) {
            request.set("from", MAPPER.valueToTree(AmiCommonUtil.getLocalUserInfo()));
        }
        // An empty object is sent instead of no body, so receivers can call path on it.
        request.set("body", body == null ? MAPPER.createObjectNode() : body);
        return request;
    }

    static ObjectNode response(int code, JsonNode body) {
        ObjectNode response = MAPPER.createObjectNode();
        response.put("code", code);
        response.set("body", body == null ? MAPPER.createObjectNode() : body);
        return response;
    }

    static void writeFrame(DataOutputStream out, JsonNode node) throws IOException {
        byte[] bytes = MAPPER.writeValueAsBytes(node);
        // The 4-byte big-endian length from writeInt precedes the UTF-8 JSON bytes, matching
        // readInt in readFrame.
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    static JsonNode readFrame(DataInputStream in) throws IOException, SocketWaitTimeoutException {
        try {
            int length = in.readInt();
            if (length < 0 || length > MAX_FRAME) {
                throw new IOException("帧长度错误：" + length);
            }
            byte[] bytes = new byte[length];
            in.readFully(bytes);
            return MAPPER.readTree(new String(bytes, StandardCharsets.UTF_8));
        } catch (SocketTimeoutException e) {
            throw new SocketWaitTimeoutException("等待对方超时");
        } catch (EOFException e) {
            throw new IOException("连接已断开", e);
        }
    }

    static AmiUserInfo toUserInfo(JsonNode node) throws IOException {
        if (node == null || node.isNull()) {
            throw new IOException("缺少用户信息");
        }
        // Always read as AmiUserInfoV2, whichever subtype the peer sent.
        return MAPPER.treeToValue(node, AmiUserInfoV2.class);
    }

    /**
     * 传输包转为 JSON：包和项都带类名，以便对方还原成同样的类型
     */
    static ArrayNode fromPackages(List<TransportPackage> packages) {
        ArrayNode array = MAPPER.createArrayNode();
        for (TransportPackage pkg : packages) {
            ObjectNode pkgNode = array.addObject();
            // The class name lets toPackages rebuild the same concrete package and item types on
            // the peer.
            pkgNode.put("cls", pkg.getClass().getName());
            pkgNode.set("pkg", MAPPER.valueToTree(pkg));
            ArrayNode items = pkgNode.putArray("items");
            for (ITransportItem item : pkg.getTransportItemList()) {
                ObjectNode itemNode = items.addObject();
                itemNode.put("cls", item.getClass().getName());
                itemNode.set("item", MAPPER.valueToTree(item));
            }
        }
        return array;
    }

    /**
     * 还原传输包；没有类名的项按 iOS 的平铺格式（IosFileTransportItem）读入再转为 FileTransportItem
     */
    static List<TransportPackage> toPackages(JsonNode array) throws IOException {
        List<TransportPackage> packages = new ArrayList<TransportPackage>();
        for (JsonNode pkgNode : array) {
            TransportPackage pkg;
            if (pkgNode.has("cls")) {
                pkg = MAPPER.treeToValue(pkgNode.get("pkg"), appClass(pkgNode.get("cls").asText(), TransportPackage.class));
            } else {
                pkg = MAPPER.treeToValue(pkgNode.path("pkg"), TransportPackage.class);
            }
            List<ITransportItem> items = new ArrayList<ITransportItem>();
            for (JsonNode itemNode : pkgNode.path("items")) {
                if (itemNode.has("cls")) {
                    items.add(MAPPER.treeToValue(itemNode.get("item"), appClass(itemNode.get("cls").asText(), ITransportItem.class)));
                } else {
                    // An item without a class name is read from the node itself as a flat iOS
                    // item, then converted.
                    IosFileTransportItem iosItem = MAPPER.treeToValue(itemNode, IosFileTransportItem.class);
                    items.add(new FileTransportItem().getTransportItem(iosItem));
                }
            }
            pkg.setTransportItemList(items);
            packages.add(pkg);
        }
        return packages;
    }

    /** 回复给发送端的接收状态：每项的接收路径、是否已存在、已传大小 */
    static List<List<ObjectNode>> toReceiveStates(List<TransportPackage> packages) {
        List<List<ObjectNode>> states = new ArrayList<List<ObjectNode>>();
        for (TransportPackage pkg : packages) {
            List<ObjectNode> list = new ArrayList<ObjectNode>();
            for (ITransportItem item : pkg.getTransportItemList()) {
                ObjectNode node = MAPPER.createObjectNode();
                // Non-file items get an empty object, so every state keeps its item's index.
                if (item instanceof FileTransportItem) {
                    FileTransportItem fileItem = (FileTransportItem) item;
                    node.put("receivePath", fileItem.getReceivePath());
                    node.put("existed", fileItem.isExisted());
                    node.put("realTransportSize", fileItem.getRealTransportSize());
                }
                list.add(node);
            }
            states.add(list);
        }
        return states;
    }

    /** 只接受本应用包内、且是所需类型的类 */
    private static <T> Class<? extends T> appClass(String name, Class<T> type) throws IOException {
        try {
            // Rejects names outside the app's package or not assignable to the requested type;
            // both cases end in the IOException below.
            if (name.startsWith("com.obtatec.dataghost.")) {
                Class<?> cls = Class.forName(name);
                if (type.isAssignableFrom(cls)) {
                    return cls.asSubclass(type);
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtil.e(e);
        }
        throw new IOException("不支持的类型：" + name);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
    }
}
