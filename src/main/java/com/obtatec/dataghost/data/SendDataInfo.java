/*
 * Immutable description of one packaged file ready to send. All six values are set in the
 * constructor and have no setters.
 */
package com.obtatec.dataghost.data;

/**
 * 打包好的一份待发送数据：一个文件，及它装了几条记录、是第几份。
 */
public class SendDataInfo {
    private DataType type;
    private String id;
    private String path;
    private long size;
    /**
     * Number of records packed into this file.
     */
    private int count;
    /**
     * Position of this file among the parts of the same data, as the class comment describes.
     */
    private int number;

    public SendDataInfo(DataType type, String id, String path, long size, int count, int number) {
        this.type = type;
        this.id = id;
        this.path = path;
        this.size = size;
        this.count = count;
        this.number = number;
    }

    public DataType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }

    public int getNumber() {
        return number;
    }
}
