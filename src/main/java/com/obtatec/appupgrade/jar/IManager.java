/*
 * Common root of the check, download and install managers, whose one shared operation is cancel.
 */
package com.obtatec.appupgrade.jar;

/** 检查、下载、安装管理器的共同接口 */
public interface IManager {
    void cancel();
}
