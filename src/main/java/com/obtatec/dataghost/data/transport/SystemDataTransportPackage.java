/*
 * Extends TransportPackage with one int, numberInPackage, which defaults to -1 and changes only
 * through its setter; the constructors forward to the parent.
 */
package com.obtatec.dataghost.data.transport;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;

public class SystemDataTransportPackage extends TransportPackage {

    private int numberInPackage = -1;//表示该package中的每种包的序号
    
    public SystemDataTransportPackage() {
        super();
    }
    
    public SystemDataTransportPackage(DataType dataType) {
        super(dataType);
    }

    public int getNumberInPackage() {
        return numberInPackage;
    }

    public void setNumberInPackage(int numberInPackage) {
        this.numberInPackage = numberInPackage;
    }
    
}
