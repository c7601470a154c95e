/*
 * Describes one file to move between devices: its send path, target path, size, bytes actually
 * sent and whether the receiver already has it. The path-only constructor checks the file on disk
 * and marks the item illegal when it is absent, not a regular file, or empty, while the size
 * constructor trusts its argument. getTransportItem overwrites every field from an
 * IosFileTransportItem and returns this same object. getTransportData hands the send path to
 * callers as the payload.
 */
package com.obtatec.dataghost.sdk.vo.transport;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.ios.sdk.protocol.vo.IosFileTransportItem;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;

public class FileTransportItem implements ITransportItem {
    private String ID = null;
    private DataType dataType = null;
    /**
     * Excluded from JSON, so a deserialized item keeps the default true whatever the sender had.
     */
    @JsonIgnore
    private boolean isLegal = true;
    private String sendPath = null;// 发送端路径
    private String receivePath = null;// 接收端路径
    private long size = 0;// 大小
    private long realTransportSize = 0;// 实际传输的大小
    private boolean isExisted = false;// 接收端是否已经存在

    public FileTransportItem() {
        super();
    }

    public FileTransportItem(String sendPath, DataType dataType) {
        super();
        this.sendPath = sendPath;
        this.dataType = dataType;
        // A null file means the path failed one of the checks in getTargetFile, so the item is
        // illegal and its size is forced to 0; for example, an existing but empty file gives
        // isLegal false and size 0.
        File file = getTargetFile(sendPath);

        if (null == file) {
            isLegal = false;
            size = 0;
        } else {
            isLegal = true;
            size = file.length();
        }

    }

    /**
     * Skips the disk check entirely, so isLegal stays true and size is whatever the caller passes,
     * even if the path does not exist.
     */
    public FileTransportItem(String sendPath, DataType dataType, long size) {
        super();
        this.sendPath = sendPath;
        this.dataType = dataType;
        this.size = size;
    }

    /**
     * Checks run in order: missing path, then not a regular file (a directory fails here), then
     * zero length; each failure logs a warning and returns null, otherwise the File itself is
     * returned.
     */
    private File getTargetFile(String sendPath) {
        File file = new File(sendPath);
        if (!file.exists()) {
            LogUtil.w("路径不存在：" + sendPath);
            file = null;
        } else if (!file.isFile()) {
            LogUtil.w("路径非文件：" + sendPath);
            file = null;
        } else if (file.length() == 0) {
            LogUtil.w("空文件：" + sendPath);
            file = null;
        }
        return file;
    }

    @Override
    @JsonIgnore
    public Object getTransportData() {
        // The payload is the send path string, not the file contents.
        return sendPath;
    }

    @Override
    @JsonIgnore
    public boolean isLegal() {
        return isLegal;
    }

    @Override
    public DataType getDataType() {
        return dataType;
    }

    public String getSendPath() {
        return sendPath;
    }

    public void setSendPath(String sendPath) {
        this.sendPath = sendPath;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public String getReceivePath() {
        return receivePath;
    }

    public void setReceivePath(String receivePath) {
        this.receivePath = receivePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public long getRealTransportSize() {
        return realTransportSize;
    }

    public void setRealTransportSize(long realTransportSize) {
        this.realTransportSize = realTransportSize;
    }

    public boolean isExisted() {
        return isExisted;
    }

    public void setExisted(boolean isExisted) {
        this.isExisted = isExisted;
    }

    @Override
    public String toString() {
        return "FileTransportItem [ID=" + ID + ", dataType=" + dataType + ", isLegal=" + isLegal + ", sendPath="
                + sendPath + ", receivePath=" + receivePath + ", size=" + size + ", realTransportSize="
                + realTransportSize + ", isExisted=" + isExisted + "]";
    }

    @Override
    public ITransportItem getTransportItem(IosFileTransportItem item) {
        // Copies all eight fields from the iOS item, including isLegal, into this instance instead
        // of creating a new one, so any previous state here is lost and the returned value is
        // this.
        this.ID = item.getID();
        this.dataType = item.getDataType();
        this.isLegal = item.isLegal();
        this.isExisted = item.isExisted();
        this.realTransportSize = item.getRealTransportSize();
        this.receivePath = item.getReceivePath();
        this.sendPath = item.getSendPath();
        this.size = item.getSize();
        return this;
    }
}
