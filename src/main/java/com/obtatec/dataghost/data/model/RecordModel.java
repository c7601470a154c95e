/*
 * Shares the resume state between threads through one volatile field. There is no lock, so a
 * read-then-set sequence is not atomic.
 */
package com.obtatec.dataghost.data.model;

/**
 * “继续上次未完成的传输”的状态，后台线程写、界面读。
 */
public class RecordModel {
    private static final RecordModel instance = new RecordModel();

    public enum RecordState {
        Normal, Analying, Analyse_completed, Record_Data_Loading, Load_Record_Data_Compeleted
    }

    private volatile RecordState recordState = RecordState.Normal;

    private RecordModel() {
    }

    public static RecordModel getInstance() {
        return instance;
    }

    public RecordState getRecordState() {
        return recordState;
    }

    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
    }
}
