/*
 * Listens for client-side Wi-Fi scan and Wi-Fi state broadcasts. While enabled, each batch of scan
 * results is filtered to the access points that AmiApUtil recognises. The batch also cancels the
 * client connection's scan timer, and the filtered list is converted to host info with the current
 * SSID prefix and handed to the registered client listener. Once a scan has been forwarded, a
 * Wi-Fi disabled broadcast starts a delayed check that reports a closed-Wi-Fi scan failure if
 * Wi-Fi is still off.
 */
package com.obtatec.dataghost.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.sdk.AmiClientConnection;
import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.util.AmiApUtil;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;
import com.obtatec.dataghost.sdk.vo.connect.AmiHostInfo;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ClientScanReceiver extends BroadcastReceiver {

    private WifiManager mWifiManager = null;
    /**
     * Gates whether scan results reach the listener; it starts true.
     */
    private boolean isEnable = true;
    /**
     * Set by the first forwarded scan, and required before Wi-Fi state changes are acted on, so
     * Wi-Fi turning off before any scan is not reported.
     */
    private boolean isStartScan = false;


    public ClientScanReceiver() {
        // AmiEnv.setContext must already have run, otherwise getContext returns null and
        // construction throws.
        mWifiManager = (WifiManager) AmiEnv.getContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isStartScan() {
        return isStartScan;
    }

    public void setStartScan(boolean startScan) {
        isStartScan = startScan;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("ClientScanReceiver action=" + intent.getAction());



        // Skips the sticky broadcast replayed at registration, so only fresh events are handled.
        if (isInitialStickyBroadcast()) {
            return;
        }


        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {

            if (isEnable()) {
                setStartScan(true);
                List<ScanResult> scanResultList = mWifiManager.getScanResults();
                List<AmiHostInfo> hostInfoList = getHostInfo(scanResultList);
                AmiListenerRegister.getInstance().getClientConnectListener().onScanResult(hostInfoList);
            }

        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()) && isStartScan()) {

            // A missing extra defaults to enabled, which matches no handled case and is ignored.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED);
            LogUtil.d("ClientScanReceiver wifiState=" + wifiState);

            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    new SessionThread() {
                        @Override
                        public void run() {
                            //ugly code: 3S之后如果没有被重启，就认为是wifi被关闭了
                            try {
                                sleep(3000);
                            } catch (Exception e) {
                                LogUtil.e(e);
                            }

                            // Reads the live state after the wait rather than the broadcast value,
                            // so Wi-Fi that came back within 3 seconds produces no failure.
                            if (WifiManager.WIFI_STATE_DISABLED == mWifiManager.getWifiState()) {
                                AmiListenerRegister.getInstance().getClientConnectListener().onScanFailed(AmiError.ScanError.Wifi_Closed);
                            }
                        }
                    }.start();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 从扫描结果中筛选出Ami热点，并转换为主机信息
     *
     * @param scanResultList
     * @return
     */
    private List<AmiHostInfo> getHostInfo(List<ScanResult> scanResultList) {

        List<ScanResult> amiScanResultList = new ArrayList<>();
        // When CommonUtil.isEmpty reports the list empty, the timer is left running and an empty
        // list goes to conversion.
        if (!CommonUtil.isEmpty(scanResultList)) {
            for (ScanResult scanResult : scanResultList) {

                if (AmiApUtil.isAmiAP(scanResult.SSID)) {
                    amiScanResultList.add(scanResult);
                }
            }
            try {
                // Cancelled after any non-empty scan, even one with no matching access point; any
                // exception here is swallowed so the results are still returned.
                AmiClientConnection.getInstance().scanTimer.cancel();
            } catch (Exception e) {
            }
        }
        LogUtil.d("sdk_tag","SDK扫描结果"+amiScanResultList.size()+"个："+amiScanResultList);
        return AmiCommonUtil.convertToHostInfo(amiScanResultList, AmiEnv.getWifiApPrefix());
    }
}
