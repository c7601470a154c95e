/*
 * Describes one file as an IDataInfo, using its absolute path as both ID and lookup key.
 */
package com.obtatec.dataghost.data;

import java.io.File;

/**
 * 一个文件：ID 是它的绝对路径，目录键是父目录的路径。
 */
public class FileDataInfo implements IDataInfo {
    private final DataType type;
    private final String path;
    private long size;
    private final long modified;

    /**
     * Size and modification time are read once here and are not refreshed; for a file that does
     * not exist, File returns 0 for both.
     */
    public FileDataInfo(DataType type, File file) {
        this.type = type;
        this.path = file.getAbsolutePath();
        this.size = file.length();
        this.modified = file.lastModified();
    }

    public Object getID() {
        return path;
    }

    public DataType getType() {
        return type;
    }

    public String getName() {
        return new File(path).getName();
    }

    /**
     * Derived from the stored path, so it matches the directory key ItemsDataManager.scan files
     * the item under.
     */
    public String getDirName() {
        return new File(path).getParent();
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getModified() {
        return modified;
    }
}
