/*
 * Enumerates every kind of transferable data with two fixed flags per kind. All record kinds,
 * private ones included, are system data and need packaging; files are neither, and app kinds are
 * packaged but not system data.
 */
package com.obtatec.dataghost.data;

/**
 * 数据种类。系统数据（按记录计数，经 DAO 读写）与需要打包的种类各有标记。
 */
public enum DataType {
    CONTACT(true, true), SMS(true, true), CALL(true, true), CALENDAR(true, true), WIFI(true, true),
    IMAGE(false, false), VIDEO(false, false), MUSIC(false, false), DOC(false, false), RINGTONE(false, false),
    APP(false, true), OWNAPP(false, true),
    PRIVATE_CONTACT(true, true), PRIVATE_SMS(true, true), PRIVATE_CALL(true, true),
    PRIVATE_IMAGE(false, false), PRIVATE_APP(false, true), PRIVATE_OWNAPP(false, true);

    private final boolean systemData;
    private final boolean needPackaged;

    DataType(boolean systemData, boolean needPackaged) {
        this.systemData = systemData;
        this.needPackaged = needPackaged;
    }

    /** 按记录计数、由 DAO 读写的种类 */
    public boolean isSystemData() {
        return systemData;
    }

    /** 发送前要先在本机写成文件的种类 */
    public boolean isNeedPackaged() {
        return needPackaged;
    }

    /** toString() 的逆运算，未知的名字返回 null */
    public static DataType swapDataType(String name) {
        for (DataType type : values()) {
            if (type.toString().equals(name)) {
                return type;
            }
        }
        return null;
    }

    /** 私密空间里按应用算大小的种类 */
    public static DataType[] getPrivateAppTypes() {
        return new DataType[] { PRIVATE_APP };
    }
}
