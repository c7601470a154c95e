/*
 * Groups transport items under one data type. Only dataType takes part in JSON, since the item
 * list and isEmpty are ignored. Items are added by passing this package and the items to
 * TransportBuilder.
 */
package com.obtatec.dataghost.sdk.vo.transport;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.exchange.mgr.TransportBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TransportPackage {
    private DataType dataType = null;
    @JsonIgnore
    private List<ITransportItem> transportItemList = new ArrayList<ITransportItem>();

    public TransportPackage() {
        super();
    }

    public TransportPackage(DataType dataType) {
        super();
        this.dataType = dataType;
    }

    @JsonIgnore
    public boolean isEmpty() {
        return transportItemList.isEmpty();
    }

    /**
     * Both overloads hand this package and the items to TransportBuilder.addTransportItem rather
     * than adding to the list directly.
     */
    public void addTransportItem(ITransportItem...transportItems) {
        TransportBuilder.addTransportItem(this, transportItems);
    }

    public void addTransportItem(Collection<ITransportItem> transportItems) {
        TransportBuilder.addTransportItem(this, transportItems);
    }


    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    @JsonIgnore
    public List<ITransportItem> getTransportItemList() {
        return transportItemList;
    }

    @JsonIgnore
    public void setTransportItemList(List<ITransportItem> transportItemVOList) {
        this.transportItemList = transportItemVOList;
    }

    @Override
    public String toString() {
        return "TransportPackage [dataType=" + dataType + ", transportItemList=" + transportItemList + "]";
    }
}
