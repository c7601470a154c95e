/*
 * Measures the size of each app in a list that has not yet been measured, then dispatches
 * LOAD_SIZE_COMPELETED with the data type. The work runs synchronously on the caller's thread.
 * computeSize asks StorageStatsManager for the package's app, data and cache bytes on the default
 * volume for the current user. It stores two sizes on the AppDataInfo: apk plus data, and apk plus
 * data plus cache.
 */
package com.obtatec.dataghost.data.ui.component;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Process;
import android.os.storage.StorageManager;

import com.obtatec.dataghost.data.AppDataInfo;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.util.LogUtil;

import java.util.List;

/**
 * 算出一组应用的大小（apk + 数据，最大占用再加缓存；已算过的不再算），在调用者的线程上执行，完成后发 LOAD_SIZE_COMPELETED。
 */
public class GetAppSizeTask {
    private final List<IDataInfo> dataInfoList;
    private final DataType dataType;

    public GetAppSizeTask(List<IDataInfo> dataInfoList, DataType dataType) {
        this.dataInfoList = dataInfoList;
        this.dataType = dataType;
    }

    public void execute() {
        // A null list skips measuring, but the completion message is still dispatched.
        if (dataInfoList != null) {
            for (IDataInfo info : dataInfoList) {
                // Only unmeasured AppDataInfo entries are measured, so running the task again
                // costs little for apps already done.
                if (info instanceof AppDataInfo && !((AppDataInfo) info).isSizeMeasured()) {
                    computeSize(DataGhostApp.getConext(), (AppDataInfo) info);
                }
            }
        }
        LogUtil.d(dataType + " 应用大小计算完成");
        ExDispatcher.dispatchMessage(DataMessage.LOAD_SIZE_COMPELETED, dataType);
    }

    /** 由存储统计得到应用的数据与缓存大小 */
    public static void computeSize(Context context, AppDataInfo info) {
        // The size the info already holds is kept as the apk size if the stats query fails.
        long apk = info.getSize();
        long data = 0;
        long cache = 0;
        try {
            StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            // The query can throw, for example when the package is gone or stats access is denied.
            // The catch then keeps the apk size, with zero data and zero cache.
            StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, (String) info.getID(),
                    Process.myUserHandle());
            // Takes the larger of the known size and the reported app bytes, so the apk size never
            // shrinks here.
            apk = Math.max(apk, stats.getAppBytes());
            data = stats.getDataBytes();
            cache = stats.getCacheBytes();
        } catch (Exception e) {
            LogUtil.e("取应用大小失败：" + info.getID() + " " + e);
        }
        // For example, apk 20 MB, data 5 MB and cache 3 MB store 25 MB and 28 MB. After a failed
        // query both sizes equal the apk size.
        info.setMeasuredSize(apk + data, apk + data + cache);
    }
}
