/*
 * Extends FileTransportItem with an int numberInItem and two type-name constants; the constructors
 * only forward to the parent.
 */
package com.obtatec.dataghost.data.transport;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;

public class PrivateCallTransportItem extends FileTransportItem {

    public static final String privateCallItemsType = "private_call_items";
    public static final String privateCallSessionsType = "private_call_sessions";
    /**
     * Starts at -1, and within this class only setNumberInItem changes it.
     */
    private int numberInItem = -1;

    public PrivateCallTransportItem() {
        super();
    }
    
    public PrivateCallTransportItem(String sendPath, DataType dataType) {
        super(sendPath, dataType);
    }

    public PrivateCallTransportItem(String sendPath, DataType dataType, long size) {
        super(sendPath, dataType, size);
    }

    public int getNumberInItem() {
        return numberInItem;
    }

    public void setNumberInItem(int numberInItem) {
        this.numberInItem = numberInItem;
    }
    
}
