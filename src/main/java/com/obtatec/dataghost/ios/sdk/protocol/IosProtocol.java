/*
 * Static helpers for the iOS parts of the exchange. checkProtocols checks the peer's protocol list
 * against the five request types this side needs. toPackages turns the peer's flat JSON item array
 * into per-type packages with the receive state reset, and toItems turns packages back into that
 * flat form for the reply. indexOf finds an item by id when a data request arrives. All JSON goes
 * through one shared ObjectMapper.
 */
package com.obtatec.dataghost.ios.sdk.protocol;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.transport.SystemDataTransportItem;
import com.obtatec.dataghost.ios.sdk.protocol.vo.IosFileTransportItem;
import com.obtatec.dataghost.ios.sdk.protocol.vo.SwapProtocolEntity;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.protocol.ProtocolType;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import com.obtatec.dataghost.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 苹果手机的协议（HostConnectManager.init(IOS)）：苹果端的应用是客户端，本机做主机并接收数据。
 * 帧、请求和回复与安卓相同，不同处：
 * 交换信息时双方的 SwapProtocolEntity 列表按协议名和版本判断兼容（不比较安卓的协议版本号）；
 * 传输信息是平铺的 IosFileTransportItem 列表 {"items":[...]}，本机按数据类型分包，回复填好接收路径、
 * 是否已存在、已传大小的同一批项；数据请求用项的 id 指明文件 {"id","offset"}。
 */
public class IosProtocol {
    /**
     * Unknown properties are skipped, so extra fields from the peer do not make parsing fail.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** 苹果端把数据发给本机要用到的协议 */
    private static final ProtocolType[] REQUIRED = { ProtocolType.REQUEST_SWAP_INFO,
            ProtocolType.REQUEST_CONNECT_RESULT, ProtocolType.REQUEST_TRANSPORT_INFO,
            ProtocolType.REQUEST_TRANSPORT_DATA, ProtocolType.REQUEST_TRANSPORT_END };

    /**
     * 以本机视角检查对方的协议列表：每个必需的协议都要有本机的版本；对方只有更高的版本为 Version_Conflict_Low
     * （本机太旧），缺少或只有更低的版本为 Version_Conflict_High（对方太旧），兼容为 null
     */
    public static AmiError.ConnectError checkProtocols(List<SwapProtocolEntity> remote) {
        for (ProtocolType type : REQUIRED) {
            List<Integer> versions = null;
            if (remote != null) {
                for (SwapProtocolEntity entity : remote) {
                    // If several entries share a name, the versions of the last one are used.
                    if (entity != null && type.name().equals(entity.getProtocolName())) {
                        versions = entity.getProtocolVersions();
                    }
                }
            }
            if (versions == null || versions.isEmpty()) {
                LogUtil.w("对方不支持 " + type);
                return AmiError.ConnectError.Version_Conflict_High;
            }
            // With local version 2, the peer's [3,4] gives Version_Conflict_Low; for [1,3], the
            // one lower entry makes it Version_Conflict_High, and a null entry does the same.
            if (!versions.contains(type.getVersion())) {
                boolean higher = true;
                for (Integer version : versions) {
                    higher &= version != null && version > type.getVersion();
                }
                LogUtil.w("协议 " + type + " 版本不一致：" + versions);
                return higher ? AmiError.ConnectError.Version_Conflict_Low : AmiError.ConnectError.Version_Conflict_High;
            }
        }
        return null;
    }

    /**
     * 平铺的项按数据类型分包（包的顺序为类型第一次出现的顺序）；项要有不重复的 id，类型要认得
     */
    public static List<TransportPackage> toPackages(JsonNode items) throws IOException {
        Map<DataType, TransportPackage> packages = new LinkedHashMap<DataType, TransportPackage>();
        Set<String> ids = new HashSet<String>();
        for (JsonNode node : items) {
            IosFileTransportItem iosItem = MAPPER.treeToValue(node, IosFileTransportItem.class);
            DataType type = iosItem.getDataType();
            // Set.add returns false for a repeated id, so a duplicate id rejects the whole list,
            // as does a missing type or id.
            if (type == null || iosItem.getID() == null || !ids.add(iosItem.getID())) {
                throw new IOException("传输项不合法：" + iosItem);
            }
            // System data types get a SystemDataTransportItem, so toItems later converts them with
            // the matching constructor.
            FileTransportItem item = type.isSystemData() ? new SystemDataTransportItem() : new FileTransportItem();
            item.getTransportItem(iosItem);
            // 接收路径由本机决定，续传位置由本机判断
            item.setReceivePath(null);
            item.setExisted(false);
            item.setRealTransportSize(0);
            TransportPackage transportPackage = packages.get(type);
            if (transportPackage == null) {
                transportPackage = new TransportPackage(type);
                packages.put(type, transportPackage);
            }
            transportPackage.getTransportItemList().add(item);
        }
        // LinkedHashMap keeps packages in order of first appearance: items IMAGE, CONTACT, IMAGE
        // give an IMAGE package with two items, then a CONTACT package.
        return new ArrayList<TransportPackage>(packages.values());
    }

    /** 回复苹果端的项：包里的各项转回平铺格式 */
    public static JsonNode toItems(List<TransportPackage> packages) {
        List<IosFileTransportItem> items = new ArrayList<IosFileTransportItem>();
        for (TransportPackage transportPackage : packages) {
            for (ITransportItem item : transportPackage.getTransportItemList()) {
                // The subclass is tested first because a SystemDataTransportItem is also a
                // FileTransportItem; items of any other kind are left out of the reply.
                if (item instanceof SystemDataTransportItem) {
                    items.add(new IosFileTransportItem((SystemDataTransportItem) item));
                } else if (item instanceof FileTransportItem) {
                    items.add(new IosFileTransportItem((FileTransportItem) item));
                }
            }
        }
        return MAPPER.valueToTree(items);
    }

    /** id 所指的项在包中的位置 {包, 项}；找不到为 {-1, -1} */
    public static int[] indexOf(List<TransportPackage> packages, String id) {
        // A null id ends the loop at once with {-1, -1}; otherwise the first match wins, so the
        // third item of the second package gives {1, 2}.
        for (int p = 0; id != null && p < packages.size(); p++) {
            List<ITransportItem> items = packages.get(p).getTransportItemList();
            for (int i = 0; i < items.size(); i++) {
                if (id.equals(items.get(i).getID())) {
                    return new int[] { p, i };
                }
            }
        }
        return new int[] { -1, -1 };
    }
}
