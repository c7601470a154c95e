package com.zaltavia.statistics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaltavia.statistics.core.AppInfo;
import com.zaltavia.statistics.core.PreferenceOperator;
import com.zaltavia.statistics.core.data.ReportParams;
import com.zaltavia.statistics.core.device.DeviceInfoHelper;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class Utils {
    private static boolean testMode = false;
    private static String imei = "000000000000000";
    private static String deviceId = "000000000000000";

    // Number of days since the epoch in the local time zone
    public static long localDay(long j) {
        return (TimeZone.getDefault().getOffset(j) + j) / 86400000;
    }

    public static String getVersionInfo() {
        try {
            return "App version: " + AppInfo.getAppVersion() + " ";
        } catch (Exception e) {
            e.printStackTrace();
            return "Unkown version: ";
        }
    }

    public static String getSimInfo(int i) {
        String str = "";
        if (hasMultipleSims()) {
            str = getSimInfoField(i);
        } else {
            switch (i) {
                case 0:
                    str = SimInfo.getValue("");
                    break;
                case 1:
                    str = SimInfo.getSecondValue("");
                    break;
            }
        }
        return str;
    }

    public static String getAndroidId(Context context) {
        String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (TextUtils.isEmpty(string)) {
            string = "123456789012345";
        }
        return string;
    }

    public static final String getClassName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    public static String getCsvField(String str, int i) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (!isCommaSeparated(str)) {
            return str;
        }
        String[] split = str.split(",");
        return (split == null || split.length < i + 1) ? "" : split[i];
    }

    public static String readLineContaining(String str, String str2) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(str);
            bufferedReader = new BufferedReader(fileReader, 2048);
            String readLine;
            while ((readLine = bufferedReader.readLine()) != null) {
                if (readLine.contains(str2)) {
                    return readLine;
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(bufferedReader);
            closeQuietly(fileReader);
        }
    }

    public static String stackTraceToString(Throwable th) {
        PrintWriter printWriter = null;
        StringWriter stringWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            th.printStackTrace(printWriter);
            printWriter.flush();
            return stringWriter.toString();
        } finally {
            closeQuietly(printWriter);
            closeQuietly(stringWriter);
        }
    }

    public static String mapToSafeJson(Map<String, Object> map) {
        if (map == null) {
            return "";
        }
        Map hashMap = new HashMap();
        int i = 0;
        for (String str : map.keySet()) {
            if (i == 30) {
                break;
            }
            String limitLength = limitLength(str, 32);
            Object obj = map.get(str);
            String str2 = "";
            if (obj != null) {
                str2 = limitLength(obj.toString(), 256);
            }
            hashMap.put(limitLength, str2);
            i++;
        }
        return sanitizeString(new JSONObject(hashMap).toString());
    }

    public static void fillDeviceInfo(ReportParams reportParams, Context context) {
        reportParams.setDeviceModel(DeviceInfo.getDeviceModel(context));
        reportParams.setNetworkType(DeviceInfoHelper.getInstance(context).getNetworkType());
        reportParams.setOperator(DeviceInfoHelper.getOperator(context));
        reportParams.setCellInfo(DeviceInfoHelper.getInstance(context).getCellInfo());
        reportParams.setApn(DeviceInfoHelper.getInstance(context).getApn());
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean hasPermission(Context context, String str) {
        return context.checkCallingOrSelfPermission(str) == 0;
    }

    public static boolean isCommaSeparated(String str) {
        return str.contains(",");
    }

    public static int getConnectionType() {
        if (SimInfo.dualSimTypeB) {
            return 2;
        }
        return SimInfo.dualSimTypeA ? 1 : 3;
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService("phone");
    }

    public static String getSimInfoAt(int i) {
        return getSimInfoField(i);
    }

    public static String getUserAgent(String str) {
        try {
            Class cls = Class.forName("com.amigo.utils.ProductConfiguration");
            return (String) cls.getMethod("getUAString", new Class[]{String.class}).invoke(cls, new Object[]{str});
        } catch (Exception e) {
            // Build the user agent by hand when the system helper is not available
            String str3 = SystemProperties.get("ro.product.brand", "ExampleBrand");
            String str4 = SystemProperties.get("ro.product.model", "Phone");
            String str5 = SystemProperties.get("ro.gn.extmodel", "Phone");
            String romVersion = getRomVersion();
            String language = Locale.getDefault().getLanguage();
            String toLowerCase = Locale.getDefault().getCountry().toLowerCase(Locale.CHINESE);
            String encryptedId = CryptoUtils.encryptWithDefaultKey(str);
            String str2 = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + language + "-" + toLowerCase + ";" + str3 + "-" + str4 + "/" + str5 + " Build/IMM76D) AppleWebKit534.30(KHTML,like Gecko)Version/4.0 Mobile Safari/534.30 Id/" + encryptedId + romVersion;
            Logger.debug("uaString", "uaString=" + str2);
            return str2;
        }
    }

    public static String limitLength(String str, int i) {
        return TextUtils.isEmpty(str) ? "" : sanitizeString(str.length() > i ? str.substring(0, i) : str);
    }

    public static boolean isRecentDay(long j) {
        long currentTimeMillis = System.currentTimeMillis();
        long j2 = currentTimeMillis - j;
        return j2 < 86400000 && j2 > -86400000 && localDay(currentTimeMillis) == localDay(j);
    }

    public static int getPhoneType2(Context context) {
        return getTelephonyManager(context).getPhoneType();
    }

    public static int firstMatchIndex(String str) {
        Matcher matcher = Pattern.compile("").matcher(str);
        if (!matcher.find() || "".equals(matcher.group())) {
            return 0;
        }
        return matcher.start();
    }

    public static String getDeviceId() {
        return deviceId;
    }

    private static String getSimInfoField(int i) {
        return getCsvField(SimInfo.getValue(""), i);
    }

    public static String getImei() {
        return !TextUtils.isEmpty(imei) ? imei : "000000000000000";
    }

    public static String sanitizeString(String str) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            str2 = "";
        } else {
            try {
                str = str.replaceAll("\n", "\t");
                str2 = removeMatchedChars(str);
            } catch (Exception e) {
                str2 = str;
                e.printStackTrace();
            }
        }
        return str2;
    }

    public static void loadImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        try {
            if (telephonyManager != null) {
                String deviceId = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    imei = sanitizeString(deviceId);
                }
            }
        } catch (Exception e) {
            Logger.error("Utils", Logger.buildMessage("setImei") + e.toString());
        }
    }

    public static String getRomVersion() {
        String str = SystemProperties.get("ro.gn.gnromvernumber", "");
        return str.substring(firstMatchIndex(str));
    }

    public static void loadDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        try {
            String deviceId = telephonyManager.getDeviceId();
            if (isValidImei(deviceId)) {
                Utils.deviceId = deviceId;
                return;
            }
        } catch (Exception e) {
            Logger.error("Utils", Logger.buildMessage("") + e.toString());
        }
        deviceId = getAndroidId(context);
    }

    public static boolean isInvalidImei(String str) {
        boolean z = true;
        if (TextUtils.isEmpty(str) || "000000000000000".equals(str) || "00000000000000".equals(str)) {
            return true;
        }
        if ("00000000000000".length() <= str.length()) {
            z = false;
        } else {
            Logger.error("Utils", "error imei is " + str);
        }
        return z;
    }

    public static void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    public static void checkTestMode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("", 1);
            testMode = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public static boolean isValidImei(String str) {
        return !isInvalidImei(str);
    }

    public static boolean isTestMode() {
        if (testMode) {
            Logger.debug("Utils", "is test mode");
        }
        return testMode;
    }

    public static boolean isOutdated(Context context) {
        return !isRecentDay(PreferenceOperator.getInstance(context).getPreviousUploadTime());
    }

    public static final boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static String getPhoneNumber() {
        String simInfoAt;
        switch (getConnectionType()) {
            case 1:
                simInfoAt = getSimInfoAt(0);
                break;
            case 2:
                simInfoAt = getSimInfo(0);
                break;
            default:
                simInfoAt = SimInfo.getValue("");
                break;
        }
        if (isValidValue(simInfoAt)) {
            return isCommaSeparated(simInfoAt) ? getCsvField(simInfoAt, 0) : simInfoAt;
        } else {
            return "**";
        }
    }

    private static String removeMatchedChars(String str) {
        Matcher matcher = Pattern.compile("").matcher(str);
        while (matcher.find()) {
            String group = matcher.group();
            if (!"\t".equals(group)) {
                str = str.replaceAll(group, "");
            }
        }
        return str;
    }

    public static String getSimCarrier() {
        String simInfoAt;
        switch (getConnectionType()) {
            case 1:
                simInfoAt = getSimInfoAt(1);
                break;
            case 2:
                simInfoAt = getSimInfo(1);
                break;
            default:
                simInfoAt = "**";
                break;
        }
        return !isValidValue(simInfoAt) ? "**" : simInfoAt;
    }

    private static boolean isValidValue(String str) {
        return (TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str)) ? false : true;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static boolean hasMultipleSims() {
        return SimInfo.getValue("").contains(",");
    }
}
