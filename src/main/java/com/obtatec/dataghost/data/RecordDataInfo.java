/*
 * Wraps one system record for selection; it carries no size of its own.
 */
package com.obtatec.dataghost.data;

/**
 * 系统数据的一条记录（联系人、短信、通话记录、日程、Wi-Fi）：ID 是它在 provider 里的 _id。
 */
public class RecordDataInfo implements IDataInfo {
    private final DataType type;
    private final long id;
    private final String name;

    public RecordDataInfo(DataType type, long id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public Object getID() {
        return id;
    }

    public DataType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Every record of a type shares one directory key, the type name, matching where
     * ItemsDataModel stores system-data selections.
     */
    public String getDirName() {
        return type.toString();
    }

    /**
     * Records always report 0, so they add nothing to selected-size totals, and setSize below
     * discards any value.
     */
    public long getSize() {
        return 0;
    }

    public void setSize(long size) {
    }
}
