/*
 * Hotspot changes and joins finish inside the call that starts them, each state broadcast
 * synchronously and in order with no failure path, whereas the platform performs both
 * asynchronously.
 */
package com.obtatec.dataghost.sdk.host;

import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the phone's Wi-Fi radio and hotspot, on this machine's loopback addresses.
 * The hidden hotspot calls (startSoftAp, stopSoftAp, getWifiApState, isWifiApEnabled) become the
 * platform's WIFI_AP_STATE_CHANGED broadcasts and state; a scan reports the hotspots named by the
 * setting "ami.aps" ("SSID@127.0.0.x;..."); joining one of them sets the connection info (own
 * address from "ami.localIp") and DHCP gateway (that hotspot's address) and broadcasts
 * NETWORK_STATE_CHANGED as connected. Scan results, connection info and DHCP are Robolectric's own.
 * It is the Wi-Fi of every run (robolectric.properties).
 */
@Implements(WifiManager.class)
public class ShadowAmiWifiManager extends ShadowWifiManager {
    private static final String AP_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private int apState = WifiManager.WIFI_AP_STATE_DISABLED;
    private final Map<Integer, String> ssids = new HashMap<Integer, String>();

    @Implementation
    protected boolean startSoftAp(WifiConfiguration config) {
        setApState(WifiManager.WIFI_AP_STATE_ENABLING);
        setApState(WifiManager.WIFI_AP_STATE_ENABLED);
        return true;
    }

    @Implementation
    protected boolean stopSoftAp() {
        if (apState == WifiManager.WIFI_AP_STATE_ENABLED) {
            setApState(WifiManager.WIFI_AP_STATE_DISABLING);
            setApState(WifiManager.WIFI_AP_STATE_DISABLED);
        }
        return true;
    }

    @Implementation
    protected int getWifiApState() {
        return apState;
    }

    @Implementation
    protected boolean isWifiApEnabled() {
        return apState == WifiManager.WIFI_AP_STATE_ENABLED;
    }

    private void setApState(int state) {
        apState = state;
        // Only the new state is put as an extra; the platform's broadcast also carries the
        // previous state.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AP_ACTION).putExtra("wifi_state", state));
    }

    @Implementation
    protected boolean startScan() {
        List<ScanResult> results = new ArrayList<ScanResult>();
        int i = 0;
        for (String[] ap : getAps()) {
            results.add(ShadowScanResult.newInstance(ap[0], "02:00:00:00:00:0" + (i++), "[ESS]", -40, 2437));
        }
        if (!results.isEmpty()) {
            setScanResults(results);
        }
        return super.startScan();
    }

    @Implementation
    protected int addNetwork(WifiConfiguration config) {
        int netId = super.addNetwork(config);
        ssids.put(netId, config.SSID.replace("\"", ""));
        return netId;
    }

    @Implementation
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        boolean result = super.enableNetwork(netId, attemptConnect);
        String ssid = ssids.get(netId);
        for (String[] ap : getAps()) {
            if (attemptConnect && ap[0].equals(ssid)) {
                join(ssid, ap[1], netId);
            }
        }
        return result;
    }

    private void join(String ssid, String gateway, int netId) {
        try {
            WifiInfo info = ShadowWifiInfo.newInstance();
            ShadowWifiInfo shadowInfo = shadowOf(info);
            shadowInfo.setSSID(ssid);
            shadowInfo.setNetworkId(netId);
            shadowInfo.setInetAddress(InetAddress.getByName(System.getProperty("ami.localIp", "127.0.0.3")));
            setConnectionInfo(info);
            DhcpInfo dhcpInfo = new DhcpInfo();
            dhcpInfo.gateway = toInt(gateway);
            dhcpInfo.serverAddress = dhcpInfo.gateway;
            dhcpInfo.ipAddress = toInt(System.getProperty("ami.localIp", "127.0.0.3"));
            setDhcpInfo(dhcpInfo);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // A single CONNECTED broadcast stands for the whole join, where the platform first passes
        // through intermediate detailed states.
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, networkInfo));
    }

    private static int toInt(String ip) throws Exception {
        byte[] b = InetAddress.getByName(ip).getAddress();
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    /** "SSID@ip;SSID@ip" from the setting ami.aps */
    private static List<String[]> getAps() {
        List<String[]> aps = new ArrayList<String[]>();
        String setting = System.getProperty("ami.aps", "");
        for (String entry : setting.split(";")) {
            int at = entry.lastIndexOf('@');
            if (at > 0) {
                aps.add(new String[]{entry.substring(0, at), entry.substring(at + 1)});
            }
        }
        return aps;
    }
}
