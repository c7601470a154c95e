/*
 * Loads private-space items into the shared ItemsDataModel and edits their selection there.
 * initPrivateItemsData runs on a background thread. It first scans each private file type's
 * folder, then rebuilds the private app lists from the package-name files under app/, and only
 * then dispatches the completion message, so listeners find the model already filled. Private
 * records are not loaded into the model; allIds asks their DAOs directly when a whole type is
 * selected.
 */
package com.obtatec.dataghost.data.privatedata.model;

import android.content.pm.PackageManager;
import android.os.Environment;

import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.FileDataInfo;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.mgr.ItemsDataManager;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.ownApp.manager.OwnAppManager;
import com.obtatec.dataghost.data.systemdata.SystemDataDao;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 私密空间的条目：私密空间目录（外部存储的 .encryptspace）下各种类子目录里的文件，读进 ItemsDataModel，
 * 读完发 LOAD_PRIVATE_DATA_COMPELETED；私密记录（联系人、短信、通话记录）是系统 provider 里 encrypt=1 的行，
 * 由 DaoFactory 的私密 DAO 读写。私密应用：私密空间应用在私密空间目录的 app/ 下为每个私密应用放一个以包名为名的
 * 空文件，其中已安装的读作应用条目（本厂自有应用归 PRIVATE_OWNAPP，其余归 PRIVATE_APP）。选择也写在 ItemsDataModel。
 */
public class PrivateDataUtils {
    /**
     * Types whose items are plain files in a subfolder of the private space, named by the type's
     * toString in lower case.
     */
    public static final DataType[] PRIVATE_FILE_TYPES = { DataType.PRIVATE_IMAGE };
    public static final DataType[] PRIVATE_RECORD_TYPES = { DataType.PRIVATE_CONTACT, DataType.PRIVATE_SMS,
            DataType.PRIVATE_CALL };
    public static final DataType[] PRIVATE_APP_TYPES = { DataType.PRIVATE_APP, DataType.PRIVATE_OWNAPP };
    /** 私密应用清单在私密空间目录下的子目录 */
    public static final String APP_DIR = "app";
    /** 私密记录在 provider 里的标记 */
    public static final String ENCRYPT_SELECTION = "encrypt = 1";

    public static File getPrivateSpaceDir() {
        return new File(Environment.getExternalStorageDirectory(), ".encryptspace");
    }

    public static void initPrivateItemsData() {
        // Loading runs off the calling thread, and the completion message is also sent from this
        // worker thread.
        new Thread("PrivateData") {
            public void run() {
                for (DataType type : PRIVATE_FILE_TYPES) {
                    ItemsDataModel.getInstance().setItemsData(type, load(type));
                }
                initPrivateAppsData();
                ExDispatcher.dispatchMessage(DataMessage.LOAD_PRIVATE_DATA_COMPELETED, null);
            }
        }.start();
    }

    /** 读入私密应用（保留已算出的大小）；DataPrepareManager 算私密应用大小之前先调用 */
    public static void initPrivateAppsData() {
        PackageManager pm = DataGhostApp.getConext().getPackageManager();
        List<IDataInfo> apps = new ArrayList<IDataInfo>();
        List<IDataInfo> ownApps = new ArrayList<IDataInfo>();
        // list returns null when the folder is missing or unreadable; that case is treated as
        // having no apps.
        String[] names = new File(getPrivateSpaceDir(), APP_DIR).list();
        for (String name : names == null ? new String[0] : names) {
            try {
                // The own-app check comes first, so a package listed in the own-app config never
                // also appears as an ordinary private app.
                if (OwnAppManager.getInstance().isOwnApp(name)) {
                    ownApps.add(ItemsDataManager.toAppInfo(pm, pm.getPackageInfo(name, 0), DataType.PRIVATE_OWNAPP,
                            ItemsDataManager.OWNAPP_DIR));
                } else {
                    apps.add(ItemsDataManager.toAppInfo(pm, pm.getPackageInfo(name, 0), DataType.PRIVATE_APP,
                            ItemsDataManager.APP_DIR));
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.d("私密应用未安装：" + name);
            }
        }
        // Both types are reset on every run, even to empty lists, so apps that are no longer
        // listed or installed drop out of the model.
        setApps(DataType.PRIVATE_APP, ItemsDataManager.APP_DIR, apps);
        setApps(DataType.PRIVATE_OWNAPP, ItemsDataManager.OWNAPP_DIR, ownApps);
    }

    private static void setApps(DataType type, String dir, List<IDataInfo> apps) {
        Map<String, List<IDataInfo>> dirs = new LinkedHashMap<String, List<IDataInfo>>();
        // All apps of one type are stored under a single folder key.
        dirs.put(dir, ItemsDataManager.keepSizes(type, dir, apps));
        ItemsDataModel.getInstance().setItemsData(type, dirs);
    }

    /**
     * Returns an empty map, not a map holding an empty list, when the folder is missing or
     * contains no plain files. Subfolders are ignored.
     */
    static Map<String, List<IDataInfo>> load(DataType type) {
        Map<String, List<IDataInfo>> dirs = new LinkedHashMap<String, List<IDataInfo>>();
        File dir = new File(getPrivateSpaceDir(), type.toString().toLowerCase());
        List<IDataInfo> items = new ArrayList<IDataInfo>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    items.add(new FileDataInfo(type, file));
                }
            }
        }
        if (!items.isEmpty()) {
            // Keyed by the folder's absolute path, so each private file type has at most one
            // entry.
            dirs.put(dir.getAbsolutePath(), items);
        }
        return dirs;
    }

    public static void selecteAllPrivateData(boolean selected) {
        ItemsDataModel model = ItemsDataModel.getInstance();
        // Records, files and apps are all filled or all cleared in one pass. Unselecting stores an
        // empty list rather than removing the type's entry.
        for (DataType[] types : new DataType[][] { PRIVATE_RECORD_TYPES, PRIVATE_FILE_TYPES, PRIVATE_APP_TYPES }) {
            for (DataType type : types) {
                model.updateSelectedDataMap(type, selected ? allIds(type) : new ArrayList<Object>());
            }
        }
    }

    /** 一种的全部 ID：私密记录问 DAO，私密文件取已读入的条目 */
    private static List<Object> allIds(DataType type) {
        List<Object> ids = new ArrayList<Object>();
        // Records come from the provider through the type's DAO because they are not kept in the
        // model. query(null) returns every row the DAO's selection matches.
        if (type.isSystemData()) {
            SystemDataDao dao = DaoFactory.getSystemDataDao(type);
            for (IDataInfo info : dao.query(null)) {
                ids.add(info.getID());
            }
            return ids;
        }
        ItemsDataModel model = ItemsDataModel.getInstance();
        // Files and apps use the items already loaded in the model, across every folder of that
        // type.
        for (String dir : model.getDirNames(type)) {
            for (IDataInfo info : model.getItems(type, dir)) {
                ids.add(info.getID());
            }
        }
        return ids;
    }

    /** 选中或取消一项；id 为该种类的整种时（种类名）选中整种 */
    public static void selectePrivateData(DataType type, boolean selected, Object id) {
        ItemsDataModel model = ItemsDataModel.getInstance();
        List<Object> ids = model.getSelectedIds(type);
        // An id equal to the type's toString stands for the whole type. With selected true it
        // replaces the list with every id; with false it empties the list.
        if (type.toString().equals(id)) {
            ids = selected ? allIds(type) : new ArrayList<Object>();
        } else if (selected && !ids.contains(id)) {
            ids.add(id);
        } else if (!selected) {
            // remove(Object) matches by equality, so the id must have the same boxed type as the
            // stored one. For example, an Integer 5 does not remove a stored Long 5.
            ids.remove(id);
        }
        model.updateSelectedDataMap(type, ids);
    }
}
