/*
 * Runs one background thread that first measures APP and OWNAPP items, then private-space app
 * items, filling in sizes in ItemsDataModel. The three volatile flags let other threads poll
 * progress without locking. The second phase runs even if the first threw, and each completion
 * flag and message is sent whether or not its phase failed.
 */
package com.obtatec.dataghost.data.mgr;

import com.obtatec.dataghost.data.AppDataInfo;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.privatedata.model.PrivateDataUtils;
import com.obtatec.dataghost.data.ui.component.GetAppSizeTask;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.util.LogUtil;

import java.util.List;

/**
 * 后台预先算好已安装应用、自有应用（及私密空间应用，先由 PrivateDataUtils 读入）的大小。start() 只起一次；完成后发 LOAD_SIZE_COMPELETED，
 * 私密应用完成后发 LOAD_PRI_APP_SIZE_COMPELETED（私密数据界面与选择界面等的是它）。
 */
public class DataPrepareManager {
    private static final DataPrepareManager instance = new DataPrepareManager();

    private volatile boolean appSizeDoing = false;
    private volatile boolean appSizeCompleted = false;
    private volatile boolean priAppSizeCompleted = false;

    private DataPrepareManager() {
    }

    public static DataPrepareManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two concurrent calls cannot both start a thread. appSizeCompleted is
     * never reset, so after one full run later calls do nothing.
     */
    public synchronized void start() {
        if (appSizeDoing || appSizeCompleted) {
            return;
        }
        appSizeDoing = true;
        new Thread("DataPrepare") {
            public void run() {
                try {
                    measure(DataType.APP, ItemsDataManager.APP_DIR);
                    measure(DataType.OWNAPP, ItemsDataManager.OWNAPP_DIR);
                } catch (Exception e) {
                    LogUtil.e(e);
                }
                // Completed is set before doing is cleared, so a poller never sees both flags
                // false once the run has finished.
                appSizeCompleted = true;
                appSizeDoing = false;
                ExDispatcher.dispatchMessage(DataMessage.LOAD_SIZE_COMPELETED, DataType.APP);
                try {
                    PrivateDataUtils.initPrivateAppsData();
                    for (DataType type : DataType.getPrivateAppTypes()) {
                        for (String dir : ItemsDataModel.getInstance().getDirNames(type)) {
                            measure(type, dir);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
                priAppSizeCompleted = true;
                ExDispatcher.dispatchMessage(DataMessage.LOAD_PRI_APP_SIZE_COMPELETED, null);
            }
        }.start();
    }

    /**
     * APP and OWNAPP lists are loaded on demand if nothing is loaded yet. Other types, such as
     * PRIVATE_APP, must already be in the model, otherwise getItems returns an empty list and
     * nothing is measured.
     */
    private void measure(DataType type, String dir) {
        ItemsDataModel model = ItemsDataModel.getInstance();
        if ((type == DataType.APP || type == DataType.OWNAPP) && model.getDirNames(type).isEmpty()) {
            ItemsDataManager.initItemDatas(type);
        }
        List<IDataInfo> items = model.getItems(type, dir);
        for (IDataInfo info : items) {
            // Items already measured, for example sizes kept across a reload by
            // ItemsDataManager.keepSizes, are skipped; non-app items are never measured.
            if (info instanceof AppDataInfo && !((AppDataInfo) info).isSizeMeasured()) {
                GetAppSizeTask.computeSize(DataGhostApp.getConext(), (AppDataInfo) info);
            }
        }
        LogUtil.d(type + " 应用大小预计算完成：" + items.size());
    }

    public boolean isGetAppSizeCompleted() {
        return appSizeCompleted;
    }

    public boolean isGetAppSizeDoing() {
        return appSizeDoing;
    }

    public boolean isGetPriAppSizeCompleted() {
        return priAppSizeCompleted;
    }
}
