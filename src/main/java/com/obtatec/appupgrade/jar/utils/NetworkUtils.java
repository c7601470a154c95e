/*
 * Answers network questions for the upgrade flow from the active network that ConnectivityManager
 * reports, and delegates the availability and Wi-Fi checks to HttpUtils. The wap host and port
 * describe the mobile gateway used for wap access.
 */
package com.obtatec.appupgrade.jar.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obtatec.appupgrade.jar.net.HttpUtils;

/** 网络状态：是否可用、类型、是否 wap 接入 */
public class NetworkUtils {
    // 移动 wap 网关；系统属性 appupgrade.wap.host 可改指
    public static final String CONNECTION_MOBILE_DEFAULT_HOST = System.getProperty("appupgrade.wap.host", "10.0.0.172");
    public static final int CONNECTION_MOBILE_DEFAULT_PORT = 80;

    public static boolean isNetworkAvailable(Context context) {
        return HttpUtils.isNetworkAvailable(context);
    }

    /**
     * Returns wifi, the lower-cased mobile subtype name such as lte, mobile when the subtype is
     * empty, or an empty string when there is no connection.
     */
    public static String getNetworkType(Context context) {
        if (HttpUtils.isWIFIConnection(context)) {
            return "wifi";
        }
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        String sub = info.getSubtypeName();
        return sub == null || sub.length() == 0 ? "mobile" : sub.toLowerCase();
    }

    public static boolean isWapConnection(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Only a mobile network can count as wap. Its extra info text is matched without regard to
        // case, so CMWAP matches.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String extra = info.getExtraInfo();
        return extra != null && extra.toLowerCase().contains("wap");
    }

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
