/*
 * Holds the recovery status, the type being recovered and its reminder text, which RecoverManager
 * sets before dispatching each progress message.
 */
package com.obtatec.dataghost.exchange.model;

import com.obtatec.dataghost.data.DataType;

/**
 * 恢复模型：RecoverManager 更新
 */
public class RecoverModel {
    private volatile RecoverStatus recoverStatus = RecoverStatus.NIL;
    private volatile DataType currentDataType;
    private volatile String currentDataTypeReminderString;

    public RecoverStatus getRecoverStatus() {
        return recoverStatus;
    }

    public void setRecoverStatus(RecoverStatus recoverStatus) {
        this.recoverStatus = recoverStatus;
    }

    public DataType getCurrentDataType() {
        return currentDataType;
    }

    public String getCurrentDataTypeReminderString() {
        return currentDataTypeReminderString;
    }

    /** 正在恢复的类型及其提示语 */
    public void setCurrentDataType(DataType dataType, String reminderString) {
        this.currentDataType = dataType;
        this.currentDataTypeReminderString = reminderString;
    }
}
