/*
 * Gathers static helpers used across the app: null-tolerant string and collection checks, and
 * device queries through the application context (network, keyguard, storage, packages). It also
 * has a shared click throttle, MD5 hex hashing, and JSON through one Jackson mapper. Two helpers
 * read the free space the connected phone reported, and one compares it with the selected data.
 */
package com.obtatec.dataghost.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.TypedValue;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.model.ISelectedData;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfoV2;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.List;

/**
 * 通用工具
 */
public class CommonUtil {
    /**
     * Unknown JSON properties are skipped rather than failing, so getEntity tolerates extra
     * fields.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    // 两次点击的最短间隔
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Shared by every caller of isFastDoubleClick, so a click anywhere counts against the next
     * click anywhere else.
     */
    private static long lastClickTime = 0;

    private static Context context() {
        return DataGhostApp.getConext();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static String getString(String str) {
        return str == null ? "" : str;
    }

    public static boolean hasNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 非Amigo系统上以兼容模式运行 */
    public static boolean isCompatible() {
        // Decided only by whether the build display string contains amigo, ignoring case.
        return !android.os.Build.DISPLAY.toLowerCase().contains("amigo");
    }

    /** 解压出的busybox没有执行权限时加上 */
    public static void setBusyboxExecutableIfNeed() {
        File busybox = new File(context().getFilesDir(), "busybox");
        if (busybox.exists() && !busybox.canExecute()) {
            // The false owner-only flag grants execute to all users; the result is only logged.
            boolean ok = busybox.setExecutable(true, false);
            LogUtil.d("busybox setExecutable " + ok);
        }
    }

    public static int sp2px(Context context, int sp) {
        // Adding 0.5 before the int cast rounds to nearest. Example at a scaled density of 1.5: 13
        // sp gives 19.5, which becomes 20.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static boolean isKeyguardOn(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /** 500毫秒内的第二次点击算作连击 */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Every call moves lastClickTime, even a rejected one, so steady taps under 500 ms apart
        // keep counting as fast.
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static boolean isStorageEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 路径所在分区的可用字节数，路径无效时为0 */
    public static long getSDAvailableSize(String path) {
        // Keeps StatFs away from empty or missing paths.
        if (isEmpty(path) || !new File(path).exists()) {
            return 0;
        }
        StatFs statFs = new StatFs(path);
        return statFs.getAvailableBytes();
    }

    /** 对方（新手机）报来的可用空间，单位GB；对方没报容量时为0 */
    public static double getRemotePhoneSize() {
        AmiUserInfo info = ModelManager.getHostConnectModel().getRemoteUserInfo();
        // Only the V2 user info carries a capacity, taken here as bytes. Example: 2147483648 gives
        // 2.0.
        long capacity = info instanceof AmiUserInfoV2 ? ((AmiUserInfoV2) info).getCapacity() : 0;
        return capacity / (1024.0 * 1024 * 1024);
    }

    /** 要发的有效数据（应用按apk加数据的最大占用）超过对方可用空间；对方没报容量时不拦 */
    public static boolean isRemoteStorageSizeNotEnough() {
        AmiUserInfo info = ModelManager.getHostConnectModel().getRemoteUserInfo();
        // A peer without the V2 info, and so without a capacity, never blocks sending.
        if (!(info instanceof AmiUserInfoV2)) {
            return false;
        }
        ISelectedData selectedData = DaoFactory.getSelectedData();
        long total = 0;
        // Sums the largest possible size of each effective selected type, so the total is an upper
        // bound of what will be sent.
        for (DataType type : selectedData.getEffectiveSelectedDataType()) {
            total += selectedData.getSelectedMaxSize(type);
        }
        LogUtil.d("对方可用空间：" + ((AmiUserInfoV2) info).getCapacity() + "，要发送：" + total);
        return ((AmiUserInfoV2) info).getCapacity() < total;
    }

    public static int getUID(String packageName) throws PackageManager.NameNotFoundException {
        return context().getPackageManager().getApplicationInfo(packageName, 0).uid;
    }

    public static PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context().getPackageManager().getPackageInfo(packageName, flags);
    }

    public static List<PackageInfo> getInstalledPackages(int flags) {
        return context().getPackageManager().getInstalledPackages(flags);
    }

    /** 应用私有数据目录，如 /data/data/包名 */
    public static String getDataDir(String packageName) {
        try {
            return context().getPackageManager().getApplicationInfo(packageName, 0).dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
            // Falls back to the usual /data/data path when the package is not installed, so
            // callers get a path either way.
            return "/data/data/" + packageName;
        }
    }

    public static String getMd5Value(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(getString(str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, so %02x always writes two lowercase
                // hex digits. A null input is hashed as the empty string.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so these checked exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String serialize(Object obj) throws IOException {
        return MAPPER.writeValueAsString(obj);
    }

    public static <T> T getEntity(String content, Class<T> clazz) throws IOException {
        // Malformed JSON throws IOException, while extra fields are ignored because of the mapper
        // configuration.
        return MAPPER.readValue(content, clazz);
    }
}
