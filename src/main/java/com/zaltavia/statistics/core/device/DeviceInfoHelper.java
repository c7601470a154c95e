/*
 * Single application-wide helper that reports the connectivity type name, the carrier's network
 * operator name and the active network's extra info as the APN. The serving cell location is
 * reported only after enable() and with fine-location permission. When the system service, a
 * network or the permission is missing, the getters fall back to "NONE" or an empty string, and
 * cell lookup failures are logged.
 */
package com.zaltavia.statistics.core.device;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import com.zaltavia.statistics.util.Logger;
import com.zaltavia.statistics.util.Utils;

/**
 * Network type, operator, APN and, while enabled, the cell the phone is in.
 */
public class DeviceInfoHelper {
    private static DeviceInfoHelper instance;
    private final Context context;
    /**
     * volatile so enable() or disable() on one thread is seen by getCellInfo on another; off until
     * enable() is called.
     */
    private volatile boolean cellEnabled = false;

    private DeviceInfoHelper(Context context) {
        this.context = context;
    }

    public static synchronized DeviceInfoHelper getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, not the caller's, so the singleton never holds on to
            // an Activity.
            instance = new DeviceInfoHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void enable() {
        cellEnabled = true;
    }

    public void disable() {
        cellEnabled = false;
    }

    private NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public String getNetworkType() {
        NetworkInfo info = getActiveNetwork();
        // A network that exists but is not connected also reports "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = Utils.getTelephonyManager(context);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public String getCellInfo() {
        if (!cellEnabled || !Utils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return "";
        }
        try {
            CellLocation location = Utils.getTelephonyManager(context).getCellLocation();
            return location == null ? "" : location.toString();
        } catch (Exception e) {
            Logger.error("DeviceInfoHelper", Logger.buildMessage("getCellInfo") + e);
            return "";
        }
    }

    public String getApn() {
        NetworkInfo info = getActiveNetwork();
        return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
    }
}
