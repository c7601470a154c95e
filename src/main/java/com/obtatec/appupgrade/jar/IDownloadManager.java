/*
 * Control interface for a running download that adds pause, resume, path and interrupt reason to
 * cancel.
 */
package com.obtatec.appupgrade.jar;

/** 下载管理器：暂停、恢复、取消、下载路径与中断原因（10001 网络，10002 存储，-1 未中断） */
public interface IDownloadManager extends IManager {
    void pause();

    void restart();

    String getDownloadPath();

    int getInterruptReason();
}
