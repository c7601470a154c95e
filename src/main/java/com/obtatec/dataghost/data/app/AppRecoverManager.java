/*
 * Restores apps from received transport items in two passes. The first pass keeps only file items
 * that have a receive path, takes the item with HEADER_ID as the checksum header, and groups every
 * other path by item ID, which is the package name. The second pass sorts each group into apk,
 * data archive and sd archives, checks them against the header, and passes them to
 * AppBackupRestoreExecutor working in cache/restore. The returned list holds packages whose app
 * restore reported success, in arrival order.
 */
package com.obtatec.dataghost.data.app;

import com.obtatec.dataghost.data.app.AppHeaderInfo.AppInfo;
import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新手机上恢复收到的应用：按包名（项的 ID）分组，<pkg>.apk 安装，<pkg>.tar.gz 为 /data 数据，其余 .tar.gz 为 sd 卡数据；
 * 收到了头文件时先按其中的 MD5 校验。没有 root 时只能留下 apk 让用户安装。
 */
public class AppRecoverManager {
    public static final String HEADER_ID = "App_config.json";
    private static final AppRecoverManager instance = new AppRecoverManager();

    private AppRecoverManager() {
    }

    public static AppRecoverManager getInstance() {
        return instance;
    }

    /** 返回恢复成功的应用的包名 */
    public List<String> recover(List<ITransportItem> items) {
        Map<String, List<String>> byPackage = new LinkedHashMap<String, List<String>>();
        AppHeaderInfo header = null;
        for (ITransportItem item : items) {
            // Items that are not files, or that were never received, are ignored without any log
            // entry.
            if (!(item instanceof FileTransportItem) || ((FileTransportItem) item).getReceivePath() == null) {
                continue;
            }
            String id = item.getID();
            String path = ((FileTransportItem) item).getReceivePath();
            // The header can arrive anywhere in the list, because validation only runs after this
            // loop has read it.
            if (HEADER_ID.equals(id)) {
                header = readHeader(path);
                continue;
            }
            // LinkedHashMap keeps packages in the order their first file arrived, and that is also
            // the restore order.
            List<String> paths = byPackage.get(id);
            if (paths == null) {
                paths = new ArrayList<String>();
                byPackage.put(id, paths);
            }
            paths.add(path);
        }
        String rootCommand = CommandOperations.getRootCommand();
        String dir = new File(DataGhostApp.getConext().getCacheDir(), "restore").getAbsolutePath();
        AppBackupRestoreExecutor executor = new AppBackupRestoreExecutor(dir, rootCommand);
        List<String> restored = new ArrayList<String>();
        for (Map.Entry<String, List<String>> entry : byPackage.entrySet()) {
            String packageName = entry.getKey();
            String apk = null;
            String data = null;
            List<String> sdData = new ArrayList<String>();
            for (String path : entry.getValue()) {
                // Example for package com.a.b: com.a.b.apk becomes the apk and com.a.b.tar.gz
                // becomes the data; any other name, such as sd.tar.gz, goes to sdData.
                String name = new File(path).getName();
                if (name.equals(packageName + ".apk")) {
                    apk = path;
                } else if (name.equals(packageName + ".tar.gz")) {
                    data = path;
                } else {
                    sdData.add(path);
                }
            }
            // A group with no apk is always skipped, even when its data files arrived.
            if (apk == null || !isValid(header, packageName, apk, data)) {
                LogUtil.e("应用文件不全或校验失败：" + packageName);
                continue;
            }
            // SD data is restored only after the app restore succeeds, and its own result does not
            // affect whether the package counts as restored.
            if (executor.restoreApp(packageName, apk, data)) {
                executor.restoreAppSdData(sdData);
                restored.add(packageName);
            }
        }
        return restored;
    }

    /**
     * Reads the whole file as UTF-8 and parses it with CommonUtil.getEntity. Any failure logs and
     * returns null, and a null header makes every package pass validation.
     */
    private AppHeaderInfo readHeader(String path) {
        try {
            return CommonUtil.getEntity(new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "utf-8"),
                    AppHeaderInfo.class);
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    /** 头文件里有这个应用时，按收到的路径校验其 MD5 */
    private boolean isValid(AppHeaderInfo header, String packageName, String apk, String data) {
        // No header at all, or a header that does not list this package (the final return), means
        // the files are accepted unchecked.
        if (header == null) {
            return true;
        }
        for (AppInfo info : header.getApplications()) {
            if (packageName.equals(info.getPackageName())) {
                // The header's paths are replaced with the received paths before validating. A
                // data path the header lists but that never arrived is set to null, so validation
                // sees it as missing.
                info.setApkPath(apk);
                if (data != null || info.getDataPath() != null) {
                    info.setDataPath(data);
                }
                try {
                    return info.validate();
                } catch (Exception e) {
                    LogUtil.e(e);
                    return false;
                }
            }
        }
        return true;
    }
}
