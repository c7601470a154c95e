/*
 * Extends AmiUserInfo with a single long capacity, which stays 0 until setCapacity is called.
 */
package com.obtatec.dataghost.sdk.vo.connect;

public class AmiUserInfoV2 extends AmiUserInfo {

    private long capacity = 0;

    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

}
