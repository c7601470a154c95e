package com.zaltavia.statistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class DeviceInfo {

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static boolean isMobileNetwork(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWifiNetwork(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }
}
