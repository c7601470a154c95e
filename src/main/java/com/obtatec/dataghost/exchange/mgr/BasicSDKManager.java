/*
 * Tears down the transfer SDK for whichever role is active. It stops the client or the host
 * connection, clears the role and the send model, and sets the global status back to Nil.
 */
package com.obtatec.dataghost.exchange.mgr;

import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.sdk.AmiClientConnection;
import com.obtatec.dataghost.sdk.AmiHostConnection;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.util.LogUtil;

/**
 * 离开换机入口时拆掉 SDK：停扫描、断开、关热点和服务，状态回到空闲
 */
public class BasicSDKManager {
    private static BasicSDKManager instance = new BasicSDKManager();

    public static BasicSDKManager getInstance() {
        return instance;
    }

    public void destorySDK() {
        LogUtil.i("BasicSDKManager", "destorySDK, role=" + AmiEnv.getAmiRole());
        if (AmiEnv.getAmiRole() == AmiEnv.AmiRole.Client) {
            AmiClientConnection.getInstance().stopClient();
        } else if (AmiEnv.getAmiRole() == AmiEnv.AmiRole.Host) {
            AmiHostConnection.getInstance().stopHost();
        }
        // Cleared only after the stop calls, because the branch above reads the role. With a null
        // role, a second call stops neither side.
        AmiEnv.setAmiRole(null);
        ModelManager.clearSendModel();
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.Nil);
    }
}
