/*
 * Progress shared by sending and receiving. startProgress fixes the byte total and the start time,
 * setCompletedSize feeds in the bytes done, and the percent and the remaining-minute estimate are
 * worked out from these whenever they are read. Item counts are kept apart from bytes:
 * addCompleted adds to a per-type count in a concurrent map and to a running total. The fields are
 * volatile, so a UI thread can read values written by a transfer thread.
 */
package com.obtatec.dataghost.exchange.model;

import android.os.SystemClock;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.sdk.env.AmiError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 发送、接收共用的进度：字节数算百分比和预计剩余时间，条数按数据类型累计
 */
public class TransportModel {
    private volatile AmiError.TransportError transportError;
    private volatile long totalSize;
    private volatile long completedSize;
    private volatile long startTime;
    private volatile long totalCompleteCount;
    private final Map<DataType, Long> dataTypeTotalCompletedCountMap = new ConcurrentHashMap<DataType, Long>();

    public AmiError.TransportError getTransportError() {
        return transportError;
    }

    public void setTransportError(AmiError.TransportError transportError) {
        this.transportError = transportError;
    }

    /** 开始传输：记下总字节数和起始时间 */
    public void startProgress(long totalSize) {
        this.totalSize = totalSize;
        this.completedSize = 0;
        // elapsedRealtime counts from boot and does not move when the wall clock is changed, so
        // the elapsed time stays correct.
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    /** 一项传完：该类型条数加一 */
    public void addCompleted(DataType dataType) {
        Long count = dataTypeTotalCompletedCountMap.get(dataType);
        dataTypeTotalCompletedCountMap.put(dataType, count == null ? 1L : count + 1);
        totalCompleteCount++;
    }

    public int getTotalCompletedPercent() {
        if (totalSize <= 0) {
            return 0;
        }
        // Capped at 100 in case the completed bytes pass the total; for example, 250 of 1000 bytes
        // gives 250*100/1000 = 25.
        return (int) Math.min(100, completedSize * 100 / totalSize);
    }

    /** 预计剩余分钟数，尚无进度时为空串 */
    public String getCompletedExpectedTimeMinute() {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        if (completedSize <= 0 || completedSize >= totalSize || elapsed <= 0) {
            return "";
        }
        // Extrapolates from the rate so far: 200 of 1000 bytes in 30000 ms leaves 800*30000/200 =
        // 120000 ms. Adding 59999 rounds up to 2 minutes, and the floor of 1 stops a short
        // remainder from showing 0.
        long remainMillis = (totalSize - completedSize) * elapsed / completedSize;
        return String.valueOf(Math.max(1, (remainMillis + 59999) / 60000));
    }

    public long getTotalCompleteCount() {
        return totalCompleteCount;
    }

    public Map<DataType, Long> getDataTypeTotalCompletedCountMap() {
        return dataTypeTotalCompletedCountMap;
    }
}
