/*
 * Counts the entries of each private-space data type on its own thread and broadcasts the result.
 * Record types are counted through their DAO with no condition. File types are counted by listing
 * the subdirectory under the private space dir whose name is the lower-cased type. It then starts
 * DataPrepareManager and dispatches REFRESH_SYSTEM_DATA_INFO with the counts.
 */
package com.obtatec.dataghost.data.ui.component;

import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.mgr.DataPrepareManager;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.privatedata.model.PrivateDataUtils;
import com.obtatec.dataghost.msg.ExDispatcher;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 数出私密空间各种类的条数（私密记录问 DAO，私密文件数目录），发 REFRESH_SYSTEM_DATA_INFO；也启动应用大小的预计算。
 */
public class GetPrivateItemsDataCountTask extends Thread {

    @Override
    public void run() {
        // EnumMap iterates in enum declaration order, so anyone walking this map sees types in
        // that order.
        Map<DataType, Integer> counts = new EnumMap<DataType, Integer>(DataType.class);
        for (DataType type : PrivateDataUtils.PRIVATE_RECORD_TYPES) {
            counts.put(type, DaoFactory.getSystemDataDao(type).getCountByCondition(null));
        }
        for (DataType type : PrivateDataUtils.PRIVATE_FILE_TYPES) {
            // listFiles returns null when the directory does not exist or cannot be read, and that
            // case is stored as 0.
            File[] files = new File(PrivateDataUtils.getPrivateSpaceDir(), type.toString().toLowerCase()).listFiles();
            counts.put(type, files == null ? 0 : files.length);
        }
        // The preparation is started before the counts are dispatched, and both happen on this
        // worker thread rather than the UI thread.
        DataPrepareManager.getInstance().start();
        ExDispatcher.dispatchMessage(DataMessage.REFRESH_SYSTEM_DATA_INFO, counts);
    }
}
