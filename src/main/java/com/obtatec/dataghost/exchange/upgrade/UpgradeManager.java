package com.obtatec.dataghost.exchange.upgrade;

import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.msg.ExDispatcher;

/**
 * 换机时的升级状态；每次变化发 ExMessage.UPGRADING，升级界面据此刷新
 */
public class UpgradeManager {
    private static final UpgradeManager instance = new UpgradeManager();

    private volatile UpgradeStatus upgradeStatus = UpgradeStatus.NIL;

    public static UpgradeManager getInstance() {
        return instance;
    }

    public UpgradeStatus getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(UpgradeStatus upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
        ExDispatcher.dispatchMessage(ExMessage.UPGRADING);
    }
}
