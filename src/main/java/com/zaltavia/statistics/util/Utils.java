/*
 * Static helpers for a statistics reporter that gather device and SIM identifiers, clean up
 * strings before they are reported, build a user-agent string and compare timestamps by local day.
 * The IMEI, device ID and test-mode flag live in static fields that keep their defaults until
 * loadImei, loadDeviceId or checkTestMode fills them, so those calls must come before the matching
 * getters. SIM data comes from SimInfo, and getConnectionType decides how getPhoneNumber and
 * getSimCarrier read it. Text bound for reports passes through limitLength and sanitizeString,
 * which turns newlines into tabs.
 */
package com.zaltavia.statistics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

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
    public static long localDay(long timeMillis) {
        // Adding the zone offset before dividing counts days at local midnight: with an offset of
        // +8 hours, 16:00 UTC on day 0 becomes 24 hours of local time, which is day 1.
        return (TimeZone.getDefault().getOffset(timeMillis) + timeMillis) / DateUtils.DAY_IN_MILLIS;
    }

    public static String getVersionInfo() {
        try {
            return "App version: " + AppInfo.getAppVersion() + " ";
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to read the app version gives a fixed fallback prefix instead of an
            // exception.
            return "Unkown version: ";
        }
    }

    public static String getSimInfo(int index) {
        String value = "";
        // With a comma-separated SimInfo value the index picks a field; otherwise index 0 and 1
        // call separate SimInfo getters, and any other index returns "".
        if (hasMultipleSims()) {
            value = getSimInfoField(index);
        } else {
            switch (index) {
                case 0:
                    value = SimInfo.getValue("");
                    break;
                case 1:
                    value = SimInfo.getSecondValue("");
                    break;
            }
        }
        return value;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            // When the system has no ANDROID_ID, a fixed fallback identifier is returned.
            androidId = "123456789012345";
        }
        return androidId;
    }

    public static final String getClassName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    public static String getCsvField(String csv, int index) {
        if (TextUtils.isEmpty(csv)) {
            return "";
        }
        // Text without a comma is returned whole, whatever the index.
        if (!isCommaSeparated(csv)) {
            return csv;
        }
        String[] fields = csv.split(",");
        // split drops trailing empty fields, so for "a," index 1 returns "" just like an index
        // past the end; for "a,b" index 1 returns "b".
        return (fields == null || fields.length < index + 1) ? "" : fields[index];
    }

    public static String readLineContaining(String path, String text) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(path);
            // Returns the first line that contains the text, or "" when no line does or reading
            // fails; the finally block closes both readers on every path.
            bufferedReader = new BufferedReader(fileReader, 2048);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains(text)) {
                    return line;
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

    public static String stackTraceToString(Throwable throwable) {
        PrintWriter printWriter = null;
        StringWriter stringWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            // The writer is flushed before the buffer is read, so the whole trace is present in
            // the result.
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
        // Takes at most 30 entries in the input map's iteration order, cuts keys to 32 characters
        // and value strings to 256, and stores null values as ""; two keys that match in their
        // first 32 characters collapse into one entry but still count toward the limit.
        Map hashMap = new HashMap();
        int count = 0;
        for (String key : map.keySet()) {
            if (count == 30) {
                break;
            }
            String limitedKey = limitLength(key, 32);
            Object value = map.get(key);
            String limitedValue = "";
            if (value != null) {
                limitedValue = limitLength(value.toString(), 256);
            }
            hashMap.put(limitedKey, limitedValue);
            count++;
        }
        // The finished JSON is sanitized again as a whole.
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

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isCommaSeparated(String value) {
        return value.contains(",");
    }

    public static int getConnectionType() {
        // The B flag is checked first, so a SIM flagged as both types reports 2; no flag gives 3.
        if (SimInfo.dualSimTypeB) {
            return 2;
        }
        return SimInfo.dualSimTypeA ? 1 : 3;
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getSimInfoAt(int index) {
        return getSimInfoField(index);
    }

    public static String getUserAgent(String id) {
        try {
            Class cls = Class.forName("com.amigo.utils.ProductConfiguration");
            // The helper is looked up by reflection, and a missing class or method, or a failed
            // call, falls through to the manual build below.
            return (String) cls.getMethod("getUAString", new Class[]{String.class}).invoke(cls, new Object[]{id});
        } catch (Exception e) {
            // Build the user agent by hand when the system helper is not available
            String brand = SystemProperties.get("ro.product.brand", "ExampleBrand");
            String model = SystemProperties.get("ro.product.model", "Phone");
            String extModel = SystemProperties.get("ro.gn.extmodel", "Phone");
            String romVersion = getRomVersion();
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry().toLowerCase(Locale.CHINESE);
            // The Id field holds the hex ciphertext of the id, or "" if encryption fails.
            String encryptedId = CryptoUtils.encryptWithDefaultKey(id);
            // The ROM version is appended right after the id with no separator.
            String userAgent = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + language + "-" + country + ";" + brand + "-" + model + "/" + extModel + " Build/IMM76D) AppleWebKit534.30(KHTML,like Gecko)Version/4.0 Mobile Safari/534.30 Id/" + encryptedId + romVersion;
            Logger.debug("uaString", "uaString=" + userAgent);
            return userAgent;
        }
    }

    public static String limitLength(String text, int maxLength) {
        // Null or empty text gives ""; otherwise the text is cut to maxLength characters before
        // sanitizing, which can shorten it further.
        return TextUtils.isEmpty(text) ? "" : sanitizeString(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    public static boolean isRecentDay(long timeMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - timeMillis;
        // Both checks must pass: a time 23 hours ago that fell on the previous local day gives
        // false, as does any time at least 24 hours away in either direction.
        return elapsed < DateUtils.DAY_IN_MILLIS && elapsed > -DateUtils.DAY_IN_MILLIS && localDay(currentTimeMillis) == localDay(timeMillis);
    }

    public static int getPhoneType(Context context) {
        return getTelephonyManager(context).getPhoneType();
    }

    public static int firstMatchIndex(String text) {
        Matcher matcher = Pattern.compile("").matcher(text);
        if (!matcher.find() || "".equals(matcher.group())) {
            return 0;
        }
        // Returns the start of the first non-empty match and 0 otherwise, so getRomVersion keeps
        // the whole string when nothing matches.
        return matcher.start();
    }

    public static String getDeviceId() {
        return deviceId;
    }

    private static String getSimInfoField(int index) {
        return getCsvField(SimInfo.getValue(""), index);
    }

    public static String getImei() {
        // Falls back to the default when loadImei never stored a value.
        return !TextUtils.isEmpty(imei) ? imei : "000000000000000";
    }

    public static String sanitizeString(String text) {
        String result;
        if (TextUtils.isEmpty(text)) {
            result = "";
        } else {
            try {
                // Newlines become tabs before the matched characters are removed; if removal
                // throws, the tab-replaced text is returned.
                text = text.replaceAll("\n", "\t");
                result = removeMatchedChars(text);
            } catch (Exception e) {
                result = text;
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void loadImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (telephonyManager != null) {
                // The stored value changes only for a non-empty id, so a missing service or a
                // thrown exception, such as one caused by a missing phone-state permission, keeps
                // the previous value.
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
        String romVersion = SystemProperties.get("ro.gn.gnromvernumber", "");
        return romVersion.substring(firstMatchIndex(romVersion));
    }

    public static void loadDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A null manager throws here and is caught, so every failure and every invalid IMEI
            // ends with the Android ID; a valid IMEI is stored without sanitizing, unlike in
            // loadImei.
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

    public static boolean isInvalidImei(String imei) {
        boolean invalid = true;
        // Empty input and the two all-zero forms are rejected first; anything else needs at least
        // 14 characters, so "12345" is invalid and gets logged.
        if (TextUtils.isEmpty(imei) || "000000000000000".equals(imei) || "00000000000000".equals(imei)) {
            return true;
        }
        if ("00000000000000".length() <= imei.length()) {
            invalid = false;
        } else {
            Logger.error("Utils", "error imei is " + imei);
        }
        return invalid;
    }

    public static void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    public static void checkTestMode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("", PackageManager.GET_ACTIVITIES);
            // The flag is set only when the package lookup succeeds; a NameNotFoundException
            // leaves it unchanged, and nothing here resets it to false.
            testMode = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public static boolean isValidImei(String imei) {
        return !isInvalidImei(imei);
    }

    public static boolean isTestMode() {
        if (testMode) {
            Logger.debug("Utils", "is test mode");
        }
        return testMode;
    }

    public static boolean isOutdated(Context context) {
        // Reports outdated when the previous upload is not on the same local day and within 24
        // hours.
        return !isRecentDay(PreferenceOperator.getInstance(context).getPreviousUploadTime());
    }

    public static final boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static String getPhoneNumber() {
        String phoneNumber;
        switch (getConnectionType()) {
            case 1:
                phoneNumber = getSimInfoAt(0);
                break;
            case 2:
                phoneNumber = getSimInfo(0);
                break;
            default:
                phoneNumber = SimInfo.getValue("");
                break;
        }
        if (isValidValue(phoneNumber)) {
            // Only the first field of a comma list is kept, and missing or "null" values become
            // "**".
            return isCommaSeparated(phoneNumber) ? getCsvField(phoneNumber, 0) : phoneNumber;
        } else {
            return "**";
        }
    }

    private static String removeMatchedChars(String text) {
        Matcher matcher = Pattern.compile("").matcher(text);
        // Each match other than a tab is deleted everywhere in the text, while the matcher keeps
        // scanning the original string.
        while (matcher.find()) {
            String group = matcher.group();
            if (!"\t".equals(group)) {
                text = text.replaceAll(group, "");
            }
        }
        return text;
    }

    public static String getSimCarrier() {
        String carrier;
        switch (getConnectionType()) {
            case 1:
                carrier = getSimInfoAt(1);
                break;
            case 2:
                carrier = getSimInfo(1);
                break;
            default:
                // Other connection types have no carrier field and report "**".
                carrier = "**";
                break;
        }
        return !isValidValue(carrier) ? "**" : carrier;
    }

    private static boolean isValidValue(String value) {
        // Treats null, empty and any casing of "null" as missing.
        return (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) ? false : true;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static boolean hasMultipleSims() {
        // A comma in the SimInfo value is taken to mean the value lists more than one SIM.
        return SimInfo.getValue("").contains(",");
    }
}
