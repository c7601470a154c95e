/*
 * Declares IMessage constants for data events such as load and analysis completions, selection
 * changes, confirm, cancel and refreshes; none carries fields.
 */
package com.obtatec.dataghost.data.msg;

import com.obtatec.dataghost.msg.IMessage;

public enum DataMessage implements IMessage{
    INIT_DATA_COMPLETE, ITEMS_SELECTED_CHANGE, ITEMS_DATA_SHOW,
    REFRESH_SYSTEM_DATA_INFO, CANCEL, CONFIRM, SELECTED_ALL, SELECTED_NONE, REFRESH_SIZE_AND_TIME,
    REFRESH_APK_MANAGER_ACTIVITY, ANALYSE_RECORD_COMPLETED,LOAD_RECORD_DATA_COMPELETED,FILTER_DATA_COMPELETED,
    LOAD_SIZE_COMPELETED, REMOTE_STATUS_NOT_OK, LOAD_PRIVATE_DATA_COMPELETED,LOAD_PRI_APP_SIZE_COMPELETED, 
}
