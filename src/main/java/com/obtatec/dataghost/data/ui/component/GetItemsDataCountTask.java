/*
 * Runs as a thread that counts each type in PICKER_TYPES. System data is counted through its DAO;
 * other types are reloaded and counted through ItemsDataManager. It then starts DataPrepareManager
 * and dispatches REFRESH_SYSTEM_DATA_INFO with the per-type counts, which a receiver such as
 * DataPickerAdapter.setCategoryCount can use as totals.
 */
package com.obtatec.dataghost.data.ui.component;

import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.mgr.DataPrepareManager;
import com.obtatec.dataghost.data.mgr.ItemsDataManager;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.systemdata.SystemDataDao;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.util.LogUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * 数出每种数据的条数（系统数据问 DAO，其它重新加载条目），发 REFRESH_SYSTEM_DATA_INFO；
 * 也顺带启动应用大小的预计算。
 */
public class GetItemsDataCountTask extends Thread {
    /** 选择界面列出的种类 */
    public static final DataType[] PICKER_TYPES = { DataType.CONTACT, DataType.SMS, DataType.CALL,
            DataType.CALENDAR, DataType.WIFI, DataType.IMAGE, DataType.VIDEO, DataType.MUSIC, DataType.DOC,
            DataType.RINGTONE, DataType.APP, DataType.OWNAPP };

    @Override
    public void run() {
        Map<DataType, Integer> counts = new EnumMap<DataType, Integer>(DataType.class);
        for (DataType type : PICKER_TYPES) {
            try {
                // A failure for one type is logged and recorded as 0, so the map always holds
                // every picker type.
                counts.put(type, count(type));
            } catch (Exception e) {
                LogUtil.e(e);
                counts.put(type, 0);
            }
        }
        // Started after all counts are done, and before the counts are dispatched.
        DataPrepareManager.getInstance().start();
        ExDispatcher.dispatchMessage(DataMessage.REFRESH_SYSTEM_DATA_INFO, counts);
    }

    static int count(DataType type) {
        if (type.isSystemData()) {
            SystemDataDao dao = DaoFactory.getSystemDataDao(type);
            // A type with no DAO counts as 0; a null condition is passed for the count.
            return dao == null ? 0 : dao.getCountByCondition(null);
        }
        // Loads the type's items first, so getItemsCount counts the freshly loaded data.
        ItemsDataManager.initItemDatas(type);
        return ItemsDataManager.getItemsCount(type);
    }
}
