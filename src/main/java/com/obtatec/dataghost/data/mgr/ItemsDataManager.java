/*
 * Builds the directory-to-items map for one data type and stores it in ItemsDataModel, replacing
 * whatever that type held before. Installed third-party apps and own apps each sit under one fixed
 * key. Files come from a recursive, name-sorted walk of external storage, grouped by parent path.
 * Each file kind is decided by its extension, and for audio also by its parent folder name.
 */
package com.obtatec.dataghost.data.mgr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.obtatec.dataghost.data.AppDataInfo;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.FileDataInfo;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.ownApp.OwnAppEntity;
import com.obtatec.dataghost.data.ownApp.manager.OwnAppManager;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 把一种数据的条目读进 ItemsDataModel：文件按父目录分组（扫描外部存储），应用在 "app" 下，自有应用在 "ownapp" 下。
 */
public class ItemsDataManager {
    public static final String APP_DIR = "app";
    public static final String OWNAPP_DIR = "ownapp";

    private static final List<String> IMAGE_EXT = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_EXT = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "wmv");
    private static final List<String> AUDIO_EXT = Arrays.asList("mp3", "aac", "flac", "wav", "ogg", "m4a", "amr", "mid");
    private static final List<String> DOC_EXT = Arrays.asList("txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf");
    private static final List<String> RINGTONE_DIRS = Arrays.asList("ringtones", "notifications", "alarms");

    public static void initItemDatas(DataType type) {
        Map<String, List<IDataInfo>> dirs;
        if (type == DataType.APP) {
            dirs = new LinkedHashMap<String, List<IDataInfo>>();
            // Sizes already measured by DataPrepareManager are copied into the freshly loaded
            // list, so a reload does not force them to be measured again.
            dirs.put(APP_DIR, keepSizes(type, APP_DIR, loadApps()));
        } else if (type == DataType.OWNAPP) {
            dirs = new LinkedHashMap<String, List<IDataInfo>>();
            dirs.put(OWNAPP_DIR, keepSizes(type, OWNAPP_DIR, loadOwnApps()));
        } else {
            // For types that isOfType does not know, such as the record types, the scan finds
            // nothing and the type gets an empty map.
            dirs = scanFiles(type);
        }
        ItemsDataModel.getInstance().setItemsData(type, dirs);
    }

    /** 重新加载应用时保留已算出的大小 */
    public static List<IDataInfo> keepSizes(DataType type, String dir, List<IDataInfo> apps) {
        // Every item already stored under type and dir must be an AppDataInfo, or this cast
        // throws. Matching is by ID: an old com.a.b with a measured size passes that size and its
        // max size to the new com.a.b; unmeasured or vanished entries are ignored.
        for (IDataInfo old : ItemsDataModel.getInstance().getItems(type, dir)) {
            AppDataInfo measured = (AppDataInfo) old;
            for (IDataInfo info : apps) {
                if (info.getID().equals(measured.getID()) && measured.isSizeMeasured()) {
                    ((AppDataInfo) info).setMeasuredSize(measured.getSize(), measured.getMaxSize());
                }
            }
        }
        return apps;
    }

    /** 条目个数（已加载的） */
    public static int getItemsCount(DataType type) {
        // Counts only items already loaded into the model; a type never loaded gives 0.
        int count = 0;
        ItemsDataModel model = ItemsDataModel.getInstance();
        for (String dir : model.getDirNames(type)) {
            count += model.getItems(type, dir).size();
        }
        return count;
    }

    private static List<IDataInfo> loadApps() {
        Context context = DataGhostApp.getConext();
        PackageManager pm = context.getPackageManager();
        List<IDataInfo> apps = new ArrayList<IDataInfo>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = info.applicationInfo;
            // System apps, this app itself and own apps are left out; own apps are listed
            // separately under OWNAPP_DIR by loadOwnApps.
            if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())
                    || OwnAppManager.getInstance().isOwnApp(info.packageName)) {
                continue;
            }
            apps.add(toAppInfo(pm, info, DataType.APP, APP_DIR));
        }
        return apps;
    }

    private static List<IDataInfo> loadOwnApps() {
        PackageManager pm = DataGhostApp.getConext().getPackageManager();
        List<IDataInfo> apps = new ArrayList<IDataInfo>();
        for (OwnAppEntity entity : OwnAppManager.getInstance().getOwnApps()) {
            // Own apps that are not installed on this device are logged and left out of the list.
            try {
                apps.add(toAppInfo(pm, pm.getPackageInfo(entity.getPackageName(), 0), DataType.OWNAPP, OWNAPP_DIR));
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.d("自有应用未安装：" + entity.getPackageName());
            }
        }
        return apps;
    }

    public static AppDataInfo toAppInfo(PackageManager pm, PackageInfo info, DataType type, String dir) {
        ApplicationInfo ai = info.applicationInfo;
        CharSequence label = pm.getApplicationLabel(ai);
        String apk = ai.sourceDir;
        // The apk size is the length of the source file, and is 0 when there is no source path or
        // the file cannot be read.
        long apkSize = apk == null ? 0 : new File(apk).length();
        return new AppDataInfo(type, dir, info.packageName, label == null ? info.packageName : label.toString(),
                info.versionName, apk, apkSize);
    }

    private static Map<String, List<IDataInfo>> scanFiles(DataType type) {
        Map<String, List<IDataInfo>> dirs = new LinkedHashMap<String, List<IDataInfo>>();
        scan(Environment.getExternalStorageDirectory(), type, dirs);
        return dirs;
    }

    private static void scan(File dir, DataType type, Map<String, List<IDataInfo>> dirs) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorting gives a stable order, so directory keys enter the LinkedHashMap depth-first in
        // name order.
        Arrays.sort(files);
        for (File file : files) {
            // Hidden entries are skipped, and so is any folder named exactly Android at any depth,
            // which keeps app-private storage out of file lists.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                if (!"Android".equals(file.getName())) {
                    scan(file, type, dirs);
                }
            } else if (isOfType(file, type)) {
                // The map key is the parent path, the same value FileDataInfo.getDirName returns
                // for the item.
                String key = file.getParent();
                List<IDataInfo> list = dirs.get(key);
                if (list == null) {
                    list = new ArrayList<IDataInfo>();
                    dirs.put(key, list);
                }
                list.add(new FileDataInfo(type, file));
            }
        }
    }

    static boolean isOfType(File file, DataType type) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Everything after the last dot, lower-cased; a name with no dot gives an empty extension,
        // which matches no list.
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        // Only the immediate parent folder counts. Example: /sdcard/Ringtones/Bell.MP3 has
        // extension mp3 and parent ringtones, so it is RINGTONE and not MUSIC.
        boolean inRingtoneDir = RINGTONE_DIRS.contains(file.getParentFile().getName().toLowerCase(Locale.US));
        switch (type) {
        case IMAGE:
            return IMAGE_EXT.contains(ext);
        case VIDEO:
            return VIDEO_EXT.contains(ext);
        case MUSIC:
            return AUDIO_EXT.contains(ext) && !inRingtoneDir;
        case RINGTONE:
            return AUDIO_EXT.contains(ext) && inRingtoneDir;
        case DOC:
            return DOC_EXT.contains(ext);
        default:
            return false;
        }
    }
}
