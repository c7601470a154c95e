/*
 * Immutable summary of one data source, fixed at construction; the size is a long byte count while
 * the count is an int record count.
 */
package com.obtatec.dataghost.data;

/**
 * 一个数据源的概况：种类、条数、字节数。
 */
public class BasicInfo {
    private DataType type;
    private int count;
    private long size;

    public BasicInfo(DataType type, int count, long size) {
        this.type = type;
        this.count = count;
        this.size = size;
    }

    public DataType getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public long getSize() {
        return size;
    }
}
