/*
 * Upgrade lifecycle states, from the initial NIL through preparing, upgrading and data restore to
 * success or failure.
 */
package com.obtatec.dataghost.exchange.upgrade;

public enum UpgradeStatus {
    NIL,//初始状态
    UPGRADE_PREPARE, // 准备升级
    UPGRADING, //开始升级
    UPGRADE_RESTORING,//数据恢复
    UPGRADE_SUCCESS,//成功
    UPGRADE_FAILED,//失败
    ;
    /**
     * True only for UPGRADE_PREPARE and UPGRADING; restoring, final states and null return false.
     */
    public static boolean isUpgrading(UpgradeStatus status) {
        return status == UpgradeStatus.UPGRADE_PREPARE || status == UpgradeStatus.UPGRADING;
    }
}
