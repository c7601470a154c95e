/*
 * Static helpers for the upgrade flow that read this app's version, find its installed apk, hash
 * files, check free space and validate a downloaded apk before install. Most helpers do not throw
 * on failure but return null, 0, false or the given context, so callers must check for those
 * values.
 */
package com.obtatec.appupgrade.jar.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/** 升级库的公共工具：版本、安装包路径、MD5、存储空间与文件校验 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    /**
     * Looks up the context's own package, not a client package name. A missing package is logged
     * and gives null, which the callers turn into 0 or null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package not found: " + context.getPackageName());
            return null;
        }
    }

    /** 返回包名 packageName 的 Context；就是本应用或取不到时返回传入的 context */
    public static Context getClientContext(Context context, String packageName) {
        // An empty name or this app's own name needs no package context, so passing the app's own
        // package returns the same object.
        if (TextUtils.isEmpty(packageName) || packageName.equals(context.getPackageName())) {
            return context;
        }
        try {
            // Flags 0 give a context for the other app's resources without loading its code.
            return context.createPackageContext(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "client not found: " + packageName);
            return context;
        }
    }

    public static String getClientApkPath(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        // A null sourceDir becomes an empty path, which isIncUpgradeSupport then treats as no
        // file.
        return path == null ? "" : path;
    }

    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            // The file is streamed in 16 KiB chunks, so a large apk is hashed without being loaded
            // into memory.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[16 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lower-case hex digits with a leading zero, so byte 0x0a
                // gives 0a and the full hash is 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.e(TAG, "md5 failed: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    /** 增量升级需要本机的旧安装包 */
    public static boolean isIncUpgradeSupport(Context context) {
        // Checks the installed apk of the context's own app.
        return new File(getClientApkPath(context)).isFile();
    }

    public static String getUaString(String imei) {
        // An absent imei leaves the field empty, so the string ends in imei/ with nothing after
        // it.
        return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + ") AppUpgrade/1.0 imei/" + (imei == null ? "" : imei);
    }

    /** path 所在卷的可用空间是否不小于 size */
    public static boolean isStorageAvailableSpaceEnough(long size, String path) {
        File dir = new File(path);
        // Walks up to the nearest existing ancestor because the target directory may not exist
        // yet. For example, /sdcard/upgrade/new is measured on /sdcard if only /sdcard exists. A
        // path with no existing ancestor gives false.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir != null && dir.getUsableSpace() >= size;
    }

    /** 文件存在、长度等于 size，且是版本名为 displayVersion 的安装包 */
    public static boolean verifyFile(String path, long size, Context context, String displayVersion) {
        File file = new File(path);
        // The length check runs first because it is cheap and rules out a partial file before the
        // archive is parsed.
        if (!file.isFile() || file.length() != size) {
            Log.d(TAG, "verifyFile size error: " + file.length() + " != " + size);
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null) {
            Log.d(TAG, "verifyFile not an apk: " + path);
            return false;
        }
        // An empty or null expected version skips the version check, so any readable apk of the
        // right size passes.
        return TextUtils.isEmpty(displayVersion) || displayVersion.equals(info.versionName);
    }

    public static boolean verifyFileByMd5(String path, String md5) {
        String fileMd5 = getFileMd5(new File(path));
        // The comparison ignores case, so an upper-case server hash still matches, and a null
        // expected md5 never matches.
        return fileMd5 != null && fileMd5.equalsIgnoreCase(md5);
    }

    public static boolean deleteDownloadFile(String path) {
        File file = new File(path);
        // Returns false both when the file is absent and when the delete fails.
        return file.exists() && file.delete();
    }

    public static String[] getStorageVolumesPath(Context context) {
        List<String> paths = new ArrayList<String>();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // StorageVolume.getDirectory needs Android 11. Below that, or when no volume has a
        // directory, only the primary external storage path is returned.
        if (sm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (StorageVolume volume : sm.getStorageVolumes()) {
                if (volume.getDirectory() != null) {
                    paths.add(volume.getDirectory().getAbsolutePath());
                }
            }
        }
        if (paths.isEmpty()) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return paths.toArray(new String[paths.size()]);
    }

    public static String getStorageVolumeState(Context context, String path) {
        // Returns the Environment.MEDIA_* state string of the volume that holds path.
        return Environment.getExternalStorageState(new File(path));
    }
}
