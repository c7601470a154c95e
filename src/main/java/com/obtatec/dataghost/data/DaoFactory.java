/*
 * Maps a DataType to a fresh DAO and exposes the shared selection state. Each DAO call builds a
 * new instance with the context from DataGhostApp.getConext(), so callers own what they get back.
 * getSelectedData hands out the ItemsDataModel singleton itself, so selections made through the
 * returned ISelectedData are the same state the rest of the code reads from ItemsDataModel.
 */
package com.obtatec.dataghost.data;

import com.obtatec.dataghost.data.model.ISelectedData;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.privatedata.dao.PrivateCallLogDao;
import com.obtatec.dataghost.data.privatedata.dao.PrivateContactDao;
import com.obtatec.dataghost.data.privatedata.dao.PrivateSmsDao;
import com.obtatec.dataghost.data.systemdata.SystemDataDao;
import com.obtatec.dataghost.data.systemdata.dao.CalendarDao;
import com.obtatec.dataghost.data.systemdata.dao.CallLogDao;
import com.obtatec.dataghost.data.systemdata.dao.ContactDao;
import com.obtatec.dataghost.data.systemdata.dao.SmsDao;
import com.obtatec.dataghost.data.systemdata.dao.WifiDao;
import com.obtatec.dataghost.env.DataGhostApp;

/**
 * 数据种类到 DAO 的对应；已选数据就是 ItemsDataModel。
 */
public class DaoFactory {

    public static ISelectedData getSelectedData() {
        return ItemsDataModel.getInstance();
    }

    /** 系统数据的 DAO，其它种类为 null */
    public static SystemDataDao getSystemDataDao(DataType type) {
        // Switching on a null type throws NullPointerException rather than reaching the default
        // branch.
        switch (type) {
        case CONTACT:
            return new ContactDao(DataGhostApp.getConext());
        case SMS:
            return new SmsDao(DataGhostApp.getConext());
        case CALL:
            return new CallLogDao(DataGhostApp.getConext());
        case CALENDAR:
            return new CalendarDao(DataGhostApp.getConext());
        case WIFI:
            return new WifiDao(DataGhostApp.getConext());
        // The private-space DAOs are returned through the same SystemDataDao type as the ordinary
        // record types.
        case PRIVATE_CONTACT:
            return new PrivateContactDao(DataGhostApp.getConext());
        case PRIVATE_SMS:
            return new PrivateSmsDao(DataGhostApp.getConext());
        case PRIVATE_CALL:
            return new PrivateCallLogDao(DataGhostApp.getConext());
        // Reached for the file and app types (IMAGE, VIDEO, APP, PRIVATE_IMAGE and so on), which
        // are not read through a DAO.
        default:
            return null;
        }
    }
}
