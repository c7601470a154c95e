/*
 * Common view of files, apps and records, used by the selection model to match IDs.
 */
package com.obtatec.dataghost.data;

/**
 * 一条可选的数据（文件、应用或一条记录）的概要。getID() 是选择表里存的键。
 */
public interface IDataInfo {

    Object getID();

    DataType getType();

    String getName();

    /** 所在目录的键（文件的父目录，应用为 "app"） */
    String getDirName();

    long getSize();

    void setSize(long size);
}
