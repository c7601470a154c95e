/*
 * Describes one item to transfer: its payload, whether it is valid, its DataType, its id, and how
 * to build one from an IosFileTransportItem.
 */
package com.obtatec.dataghost.sdk.vo.transport;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.ios.sdk.protocol.vo.IosFileTransportItem;

/**
 * 传输项
 */
public interface ITransportItem {
    Object getTransportData();

    boolean isLegal();

    DataType getDataType();

    String getID();

    ITransportItem getTransportItem(IosFileTransportItem item);
}
