/*
 * Extends FileTransportItem with the item's sequence number within its package and carries that
 * number over when an item is built from an IosFileTransportItem.
 */
package com.obtatec.dataghost.data.transport;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.ios.sdk.protocol.vo.IosFileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;

public class SystemDataTransportItem extends FileTransportItem {

    private int numberInItem = -1;//表示该item在一个package中每种数据包中的第几个序号
    
    public SystemDataTransportItem() {
        super();
    }
    
    public SystemDataTransportItem(String sendPath, DataType dataType) {
        super(sendPath, dataType);
    }

    public SystemDataTransportItem(String sendPath, DataType dataType, long size) {
        super(sendPath, dataType, size);
    }

    public int getNumberInItem() {
        return numberInItem;
    }

    public void setNumberInItem(int numberInitem) {
        this.numberInItem = numberInitem;
    }
    
    /**
     * Lets the parent build the item, then casts it to this class, which throws ClassCastException
     * if the parent returns another type, and copies numberInItem from the iOS item.
     */
    public ITransportItem getTransportItem(IosFileTransportItem fileTransportItem) {
        SystemDataTransportItem systemDataTransportItem = (SystemDataTransportItem) super.getTransportItem(fileTransportItem);
        systemDataTransportItem.numberInItem = fileTransportItem.getNumberInItem();
        return systemDataTransportItem;
    };
    
}
