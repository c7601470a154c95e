/*
 * Holds process-wide static settings that the SDK reads from anywhere: the application Context,
 * this device's connection role, the peer platform role, a session number and the access point
 * SSID prefix. The fields are plain statics with no synchronization, so setContext must run before
 * anything reads the Context, such as ClientScanReceiver's constructor.
 */
package com.obtatec.dataghost.sdk.env;

import android.content.Context;

public class AmiEnv {

    public enum AmiRole {Host, Client}

    public enum DataGhostRole {Ami, Ios}

    private static Context context = null;
    private static AmiRole amiRole = null;
    private static int session = 0;
    /**
     * Default prefix; ClientScanReceiver reads the current value on every scan, so changing it
     * affects later scans only.
     */
    private static String wifiApPrefix = "Ami换机_";
    private static DataGhostRole dataGhostRole = null;


    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AmiEnv.context = context;
    }

    public static AmiRole getAmiRole() {
        return amiRole;
    }

    public static void setAmiRole(AmiRole amiRole) {
        AmiEnv.amiRole = amiRole;
    }


    public static DataGhostRole getDataGhostRole() {
        return dataGhostRole;
    }

    public static void setDataGhostRole(DataGhostRole dataGhostRole) {
        AmiEnv.dataGhostRole = dataGhostRole;
    }

    /**
     * Returns false while the role is still null.
     */
    public static boolean isIosDataGhostRole() {
        return dataGhostRole == DataGhostRole.Ios;
    }

    public static int getSession() {
        return session;
    }

    public static void setSession(int session) {
        AmiEnv.session = session;
    }

    public static String getWifiApPrefix() {
        return wifiApPrefix;
    }

    public static void setWifiApPrefix(String wifiApPrefix) {
        AmiEnv.wifiApPrefix = wifiApPrefix;
    }
}
