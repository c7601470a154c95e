/*
 * Tracks the host's hotspot by feeding AP state broadcasts into the shared ApStateManager. An
 * enabled event advances the state only from INIT, which initState sets, or which an enabling
 * event sets while the manager is waiting. INIT becomes ENABLED once the hotspot is up, and
 * ENABLED drops to DISABLED when it turns off, each followed by a delayed update. If the manager
 * reports the AP was quit, an enabling or enabled event unregisters this receiver and destroys the
 * AP.
 */
package com.obtatec.dataghost.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.obtatec.dataghost.sdk.AmiHostConnection;
import com.obtatec.dataghost.sdk.mgr.ApStateManager;
import com.obtatec.dataghost.util.LogUtil;

public class HostApReceiver extends BroadcastReceiver {

    /**
     * Shared singleton, so every state set here is seen by other ApStateManager users.
     */
    ApStateManager apStateManager = ApStateManager.getInstance();

    public void initState() {
        apStateManager.setApState(ApStateManager.ApState.INIT);
    }

    public void clearState() {
        apStateManager.setApState(ApStateManager.ApState.NULL);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("HostApReceiver 收到广播:"+intent.getAction());

        // The action and the extra name are written literally; they must keep matching the
        // platform's AP broadcast.
        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {

            // 11: 热点已关闭（默认值）
            int wifiState = intent.getIntExtra("wifi_state", WifiManager.WIFI_AP_STATE_DISABLED);
            LogUtil.i("wifi ap state changed, state=" + wifiState + ",current ap state=" + apStateManager.getApState());

            switch (wifiState) {
                case WifiManager.WIFI_AP_STATE_DISABLED: // 热点已关闭
                    // Only a hotspot previously seen enabled counts as dropped; a disable during
                    // setup is ignored.
                    if (apStateManager.getApState() == ApStateManager.ApState.ENABLED) {
                        apStateManager.setApState(ApStateManager.ApState.DISABLED);
                        LogUtil.e("热点断开");
                        apStateManager.update(1000L);
                    }
                    break;

                case WifiManager.WIFI_AP_STATE_ENABLING: // 热点正在开启
                    // A hotspot coming up after the user quit is torn down, and this receiver
                    // stops taking events.
                    if (apStateManager.isApQuited()) {
                        AmiHostConnection.getInstance().unRegistHostApReceiver();
                        AmiHostConnection.getInstance().destoryAP();
                    } else if (apStateManager.isWaiting()) {
                        apStateManager.setApState(ApStateManager.ApState.INIT);
                    }
                    break;

                case WifiManager.WIFI_AP_STATE_ENABLED: // 热点已开启
                    if (apStateManager.isApQuited()) {
                        AmiHostConnection.getInstance().unRegistHostApReceiver();
                        AmiHostConnection.getInstance().destoryAP();
                    } else if (apStateManager.getApState() == ApStateManager.ApState.INIT) {
                        apStateManager.setApState(ApStateManager.ApState.ENABLED);
                        apStateManager.update(1000L);
                    }
                    break;

                case WifiManager.WIFI_AP_STATE_FAILED: // 热点开启失败
                    // A start failure moves INIT to DISABLED, with an update delay of 2000 rather
                    // than the 1000 used for the other transitions.
                    if (apStateManager.getApState() == ApStateManager.ApState.INIT) {
                        apStateManager.setApState(ApStateManager.ApState.DISABLED);
                        apStateManager.update(2000L);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
