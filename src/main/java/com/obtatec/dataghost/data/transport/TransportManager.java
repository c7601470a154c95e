/*
 * Checks on a background SessionThread whether the current selection can still be sent. If the
 * host connection is not CONNECTED, it dispatches REMOTE_STATUS_NOT_OK and reports failure.
 * Otherwise filterSelection rewrites the selected ids of each non-system type in ItemsDataModel.
 * It drops file entries whose path is no longer a regular file and app entries whose package
 * PackageManager cannot find. The listener gets success only if DaoFactory.getSelectedData() still
 * reports some effective selected type, and both callbacks run on the worker thread, not the UI
 * thread.
 */
package com.obtatec.dataghost.data.transport;

import com.obtatec.dataghost.data.AppDataInfo;
import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.FileDataInfo;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.sdk.callback.IAmiFilterListener;
import com.obtatec.dataghost.util.LogUtil;

import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送前的过滤：对方未连接时发 REMOTE_STATUS_NOT_OK 并失败；否则从选择里去掉已不存在的文件与已卸载的应用，
 * 留下有内容的种类后回调成功。
 */
public class TransportManager {

    /**
     * Returns at once. The listener is called exactly once from the worker: onFilterFailed for a
     * missing connection, for any exception while filtering, or when nothing effective remains,
     * and onFilterSuccess otherwise.
     */
    public void startFilterForTrans(final IAmiFilterListener listener) {
        new SessionThread() {
            public void run() {
                if (ModelManager.getHostConnectModel().getConnectStatus() != HostConnectStatus.CONNECTED) {
                    LogUtil.e("对方未连接，不能发送");
                    ExDispatcher.dispatchMessage(DataMessage.REMOTE_STATUS_NOT_OK, null);
                    listener.onFilterFailed();
                    // Returning here keeps filterSelection from touching the selection while no
                    // peer is connected.
                    return;
                }
                try {
                    filterSelection();
                } catch (Exception e) {
                    LogUtil.e(e);
                    listener.onFilterFailed();
                    return;
                }
                // Filtering can empty every type, for example when all selected files were
                // deleted, so this check comes after filterSelection.
                if (DaoFactory.getSelectedData().getEffectiveSelectedDataType().isEmpty()) {
                    listener.onFilterFailed();
                } else {
                    listener.onFilterSuccess();
                }
            }
        }.start();
    }

    /** 去掉已不存在的条目 */
    static void filterSelection() {
        ItemsDataModel model = ItemsDataModel.getInstance();
        PackageManager pm = DataGhostApp.getConext().getPackageManager();
        // System-data types are left as selected; only file and app entries are pruned here.
        for (DataType type : model.getSelectedDataType()) {
            if (type.isSystemData()) {
                continue;
            }
            // Collects ids rather than info objects, because updateSelectedDataMap takes the list
            // of ids to keep.
            List<Object> kept = new ArrayList<Object>();
            for (IDataInfo info : model.getSelectedItems(type)) {
                // isFile is false both for a path that is gone and for one that is now a
                // directory, so either drops the entry.
                if (info instanceof FileDataInfo && !new File(((FileDataInfo) info).getPath()).isFile()) {
                    LogUtil.d("文件已不存在：" + info.getID());
                    continue;
                }
                if (info instanceof AppDataInfo) {
                    try {
                        // The app id is cast to String and used as a package name; an unknown
                        // package throws NameNotFoundException, which drops the entry.
                        pm.getPackageInfo((String) info.getID(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtil.d("应用已卸载：" + info.getID());
                        continue;
                    }
                }
                kept.add(info.getID());
            }
            // Replaces the type's selection even when kept is empty, which makes the type drop out
            // of the effective selection.
            model.updateSelectedDataMap(type, kept);
        }
    }
}
