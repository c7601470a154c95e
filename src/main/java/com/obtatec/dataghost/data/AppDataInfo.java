/*
 * Mutable record for one app in a transfer list. Both sizes start at the apk size, and
 * setMeasuredSize replaces them together and marks them measured. setSize and setMaxSize each
 * change one value and leave the measured flag as it is.
 */
package com.obtatec.dataghost.data;

/**
 * 一个已安装的应用：ID 是包名；size 是 apk 加数据，maxSize 是打包时最多要占的空间。
 */
public class AppDataInfo implements IDataInfo {
    private final DataType type;
    private final String packageName;
    private final String label;
    private final String versionName;
    private final String apkPath;
    private final String dirName;
    private long size;
    private long maxSize;
    /**
     * Stays false until setMeasuredSize runs, so callers can tell an estimate based only on the
     * apk from a measured total.
     */
    private boolean sizeMeasured = false;

    public AppDataInfo(DataType type, String dirName, String packageName, String label, String versionName,
            String apkPath, long apkSize) {
        this.type = type;
        this.dirName = dirName;
        this.packageName = packageName;
        this.label = label;
        this.versionName = versionName;
        this.apkPath = apkPath;
        // Before measurement both sizes are the apk size, so a 20 MB apk gives size 20 MB and
        // maxSize 20 MB.
        this.size = apkSize;
        this.maxSize = apkSize;
    }

    public Object getID() {
        return packageName;
    }

    public DataType getType() {
        return type;
    }

    public String getName() {
        return label;
    }

    public String getDirName() {
        return dirName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** 大小已由存储统计算出 */
    public boolean isSizeMeasured() {
        return sizeMeasured;
    }

    public void setMeasuredSize(long size, long maxSize) {
        this.size = size;
        this.maxSize = maxSize;
        this.sizeMeasured = true;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }
}
