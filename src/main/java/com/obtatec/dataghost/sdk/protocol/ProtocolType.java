/*
 * Lists the swap protocol's message kinds, each with its own version, and holds the peer's
 * AmiUserInfo in one static field that every caller shares. getLocalProtocols turns all the
 * constants into the list that is sent during the handshake. isProtocolSupported and
 * isNeedVersionValidate read the peer stored by setRemoteUserInfo and return false until one is
 * set. checkVersion takes the peer as an argument instead, so it can run before that peer is
 * stored.
 */
package com.obtatec.dataghost.sdk.protocol;

import com.obtatec.dataghost.ios.sdk.protocol.vo.SwapProtocolEntity;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议名称和版本；握手后记住对方的用户信息和支持的协议
 */
public enum ProtocolType {
    REQUEST_SWAP_INFO(1),
    REQUEST_CONNECT_RESULT(1),
    REQUEST_SWAP_DATA_INFO(1),
    REQUEST_NOTIFY(1),
    REQUEST_TRANSPORT_INFO(1),
    REQUEST_TRANSPORT_DATA(1),
    REQUEST_TRANSPORT_END(1),
    REQUEST_TRANSPORT_CANCEL(1),
    REQUEST_HEARTBEAT(1);

    /** 本机协议版本，以及能兼容的对方最低协议版本 */
    public static final int PROTOCOL_VERSION = 1;
    public static final int COMPATIBLE_VERSION = 1;

    /**
     * Volatile so that other threads see the latest peer. Readers copy it to a local once, so a
     * concurrent set to null cannot strike between the null check and the use.
     */
    private static volatile AmiUserInfo remoteUserInfo = null;

    private final int version;

    ProtocolType(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    /** 本机支持的协议列表（握手时发给对方） */
    public static List<SwapProtocolEntity> getLocalProtocols() {
        List<SwapProtocolEntity> list = new ArrayList<SwapProtocolEntity>();
        for (ProtocolType type : values()) {
            // The name sent is the constant's identifier, so renaming a constant changes what the
            // peer receives and what isProtocolSupported matches.
            list.add(new SwapProtocolEntity(type.name(), type.version));
        }
        return list;
    }

    /** 记住已建立连接的对方；null 表示断开 */
    public static void setRemoteUserInfo(AmiUserInfo userInfo) {
        remoteUserInfo = userInfo;
    }

    public static AmiUserInfo getRemoteUserInfo() {
        return remoteUserInfo;
    }

    /** 对方是否支持该协议 */
    public static boolean isProtocolSupported(String name) {
        AmiUserInfo remote = remoteUserInfo;
        if (remote == null || remote.getProtocols() == null) {
            return false;
        }
        for (SwapProtocolEntity entity : remote.getProtocols()) {
            // The match is on the exact, case-sensitive name only; the entity's version is not
            // compared, and a null name throws.
            if (entity != null && name.equals(entity.getProtocolName())) {
                return true;
            }
        }
        return false;
    }

    /** 对方应用版本比本机低，需要提示升级 */
    public static boolean isNeedVersionValidate() {
        AmiUserInfo remote = remoteUserInfo;
        // getVersionCode returns 0 when it cannot read the package, and then this is never true.
        return remote != null && remote.getVersionCode() < AmiCommonUtil.getVersionCode();
    }

    /**
     * 以本机视角检查协议版本：对方太旧为 Version_Conflict_High，本机太旧为 Version_Conflict_Low，兼容为 null
     */
    public static AmiError.ConnectError checkVersion(AmiUserInfo remote) {
        // With both constants at 1: a peer whose protocolVersion is 0 gives High, a peer whose
        // compatibleVersion is 2 gives Low, and a null peer throws.
        if (remote.getProtocolVersion() < COMPATIBLE_VERSION) {
            return AmiError.ConnectError.Version_Conflict_High;
        }
        if (PROTOCOL_VERSION < remote.getCompatibleVersion()) {
            return AmiError.ConnectError.Version_Conflict_Low;
        }
        return null;
    }
}
