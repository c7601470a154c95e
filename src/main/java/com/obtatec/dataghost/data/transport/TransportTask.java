/*
 * Turns the current selection into TransportPackages and hands them to SendManager. buildPackages
 * walks each effective selected type in ItemsDataModel and picks one packer. System data goes
 * through the type's SystemDataDao, which packages the selected rows into files that become
 * SystemDataTransportItems with id and number. App types are backed up with
 * AppBackupRestoreExecutor into a per-type cache directory. Every other type sends each selected
 * path given by PrivateSpaceTransfer.getSendPath. A failing type is logged and skipped, and empty
 * packages are dropped, so the result can hold fewer packages than there are selected types.
 */
package com.obtatec.dataghost.data.transport;

import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.SendDataInfo;
import com.obtatec.dataghost.data.app.AppBackupRestoreExecutor;
import com.obtatec.dataghost.data.app.AppFileManager;
import com.obtatec.dataghost.data.app.AppRecoverManager;
import com.obtatec.dataghost.data.utils.AppUtils;
import com.obtatec.dataghost.data.utils.FileUtil;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.privatedata.model.PrivateSpaceTransfer;
import com.obtatec.dataghost.data.systemdata.SystemDataDao;
import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.exchange.mgr.SendManager;
import com.obtatec.dataghost.exchange.mgr.TransportBuilder;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发送：把有效的选择逐种打成传输包（系统数据为编号的 JSON 文件，文件原样，应用为 apk 加数据包），交给 SendManager。
 * 在 SessionThread 上调用，发送结束才返回。
 */
public class TransportTask {

    public void startTransport() {
        // Every package is built, including app backups and system-data files, before SendManager
        // sees any of them.
        List<TransportPackage> packages = buildPackages();
        SendManager.getInstance().startSend(packages);
    }

    /** 按选择打包 */
    public List<TransportPackage> buildPackages() {
        ItemsDataModel model = ItemsDataModel.getInstance();
        List<TransportPackage> packages = new ArrayList<TransportPackage>();
        // Each type is packed on its own, so a failure in one leaves the others intact.
        for (DataType type : model.getEffectiveSelectedDataType()) {
            try {
                TransportPackage transportPackage;
                if (type.isSystemData()) {
                    // System data is packed from raw row ids; the other branches need the full
                    // info objects.
                    transportPackage = packSystemData(type, model.getSelectedIds(type));
                } else if (type == DataType.APP || type == DataType.OWNAPP || PrivateSpaceTransfer.isPrivateAppType(type)) {
                    transportPackage = packApps(type, model.getSelectedItems(type));
                } else {
                    transportPackage = packFiles(type, model.getSelectedItems(type));
                }
                // A null package means the type had no DAO; a package with no items would send
                // nothing, so both are skipped.
                if (transportPackage != null && !transportPackage.getTransportItemList().isEmpty()) {
                    packages.add(transportPackage);
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return packages;
    }

    private TransportPackage packSystemData(DataType type, List<Object> ids) throws Exception {
        SystemDataDao dao = DaoFactory.getSystemDataDao(type);
        if (dao == null) {
            // Returning null rather than throwing lets buildPackages skip the type quietly.
            return null;
        }
        List<Long> rowIds = new ArrayList<Long>();
        for (Object id : ids) {
            // Each selected id must be a Number; for example Integer 42 becomes 42L. Any other
            // type throws ClassCastException, and buildPackages then drops the whole type.
            rowIds.add(((Number) id).longValue());
        }
        SystemDataTransportPackage transportPackage = new SystemDataTransportPackage(type);
        List<ITransportItem> items = new ArrayList<ITransportItem>();
        // The DAO writes the chosen rows out and returns one SendDataInfo per file, carrying the
        // path, size, id and item number copied onto the transport item.
        for (SendDataInfo info : dao.packageIds(rowIds)) {
            SystemDataTransportItem item = new SystemDataTransportItem(info.getPath(), type, info.getSize());
            item.setID(info.getId());
            item.setNumberInItem(info.getNumber());
            items.add(item);
        }
        TransportBuilder.addTransportItem(transportPackage, items);
        return transportPackage;
    }

    private TransportPackage packFiles(DataType type, List<IDataInfo> infos) throws Exception {
        TransportPackage transportPackage = new TransportPackage(type);
        List<ITransportItem> items = new ArrayList<ITransportItem>();
        for (IDataInfo info : infos) {
            // The id must be a String path; getSendPath maps it, per type, to the path actually
            // read for sending.
            FileTransportItem item = new FileTransportItem(PrivateSpaceTransfer.getSendPath(type, (String) info.getID()), type);
            item.setID((String) info.getID());
            items.add(item);
        }
        TransportBuilder.addTransportItem(transportPackage, items);
        return transportPackage;
    }

    /** 每个应用：apk（复制为 <pkg>.apk）、/data 下的数据包（有 root 时）、sd 卡数据包，各为一项，ID 为包名；最后是头文件。每种应用各用一个目录与头文件 */
    private TransportPackage packApps(DataType type, List<IDataInfo> infos) throws Exception {
        // Appends the type's string form to the cache backup path, so each app type gets its own
        // backup directory and header file.
        String backupDir = getAppBackupDir() + "/" + type;
        AppBackupRestoreExecutor executor = new AppBackupRestoreExecutor(backupDir, CommandOperations.getRootCommand());
        new File(AppUtils.getAppBackupHeaderFilePath(backupDir)).delete(); // 上次发送的头文件不再列入
        AppFileManager fileManager = new AppFileManager(backupDir);
        TransportPackage transportPackage = new TransportPackage(type);
        List<ITransportItem> items = new ArrayList<ITransportItem>();
        for (IDataInfo info : infos) {
            String packageName = info.getID().toString();
            // The map holds the files produced for this package; its "apk" entry is the installed
            // apk path.
            Map<String, String> files = executor.backupApp(packageName);
            String apkCopy = AppUtils.getAppBackupDir(packageName, backupDir) + "/" + packageName + ".apk";
            // The package's backup directory must exist before copy opens apkCopy for writing.
            FileUtil.mkDirs(AppUtils.getAppBackupDir(packageName, backupDir));
            // Removing "apk" from the map leaves only the data archives for the loop below. A map
            // with no "apk" entry makes copy throw, which drops the whole type in buildPackages.
            copy(files.remove("apk"), apkCopy);
            // Records this package in the header file that AppFileManager keeps for backupDir.
            fileManager.updateHeaderInfo(packageName, 0);
            items.add(appItem(apkCopy, type, packageName));
            for (String path : files.values()) {
                items.add(appItem(path, type, packageName));
            }
        }
        // The header is added once, after every app's items, and only when at least one app was
        // packed.
        if (!items.isEmpty()) {
            items.add(appItem(AppUtils.getAppBackupHeaderFilePath(backupDir), type, AppRecoverManager.HEADER_ID));
        }
        TransportBuilder.addTransportItem(transportPackage, items);
        return transportPackage;
    }

    private static FileTransportItem appItem(String path, DataType type, String id) {
        FileTransportItem item = new FileTransportItem(path, type);
        item.setID(id);
        return item;
    }

    /**
     * Streams the file in 64 KiB chunks and closes both streams in the finally block, whether or
     * not the copy finishes.
     */
    private static void copy(String src, String dest) throws Exception {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** 应用备份放在缓存目录下 */
    static String getAppBackupDir() {
        // For example, <cacheDir>/backup; packApps adds one subdirectory per app type below it.
        return new File(DataGhostApp.getConext().getCacheDir(), "backup").getAbsolutePath();
    }
}
