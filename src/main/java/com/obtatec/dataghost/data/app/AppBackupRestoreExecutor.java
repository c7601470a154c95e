/*
 * Backs up and restores installed Android apps by running a bundled busybox binary from the app's
 * files directory. backupApp records the APK source path, tars the private data directory through
 * the root command when one was given, and tars each external-storage data folder that
 * AppSDDataManager reports, without root. It returns a map of the archive paths it produced.
 * restoreApp needs root: it uninstalls any installed copy, installs the APK, extracts the data
 * archive, relabels it with restorecon and chowns it to the package uid, while restoreAppSdData
 * extracts external archives on its own. The path field is the backup root from which every
 * archive location is derived, and lastExecuteTime, shared through needWait, makes a shell step
 * sleep a second when the previous recorded step began under a second earlier.
 */
package com.obtatec.dataghost.data.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.text.TextUtils;

import com.obtatec.dataghost.data.utils.AppUtils;
import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.data.utils.CommandOperations.CommandResult;
import com.obtatec.dataghost.data.utils.FileUtil;
import com.obtatec.dataghost.data.utils.LastModifiedComparator;
import com.obtatec.dataghost.data.utils.PackageUtil;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.sdk.AmiDataStorage;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.RuntimePermissionsManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppBackupRestoreExecutor implements Serializable {
    
    private static final long serialVersionUID = 1L;
    /**
     * Null or empty means no root: backupApp then skips the private data archive, and restoreApp
     * refuses to do anything.
     */
    private String rootCommand = null;
    /**
     * Backup root handed to AppUtils to derive every backup directory and archive path, so backup
     * and restore must use the same value.
     */
    private String path;
    
    public AppBackupRestoreExecutor(String path, String rootCommand) {
        this.path = path;
        this.rootCommand = rootCommand;
    }
    
    /**
     * The map always holds "apk" (the installed source APK path). It holds "value" only when the
     * private data archive was written. It holds "sdvalueN" for each external folder that
     * succeeded, where N is that folder's index in the list, so with three folders and the second
     * failing the keys are sdvalue0 and sdvalue2.
     */
    public Map<String, String> backupApp(String packageName) throws NameNotFoundException {
        PackageInfo packageInfo;
        Map<String, String> result = new HashMap<String, String>();
        packageInfo = CommonUtil.getPackageInfo(packageName, 5);
        LogUtil.d("备份应用apk路径" + packageInfo.applicationInfo.sourceDir);
        result.put("apk", packageInfo.applicationInfo.sourceDir);
        createBackupDirParent(); // the sd data backup below writes here too, with or without root
        // createBackupDir uses mkDir rather than mkDirs, so the parent created on the previous
        // line must already exist.
        createBackupDir(packageName);
        if (!TextUtils.isEmpty(rootCommand)) {
            if (doBackupAppData(packageInfo)) {
                LogUtil.d("备份应用数据成功");
                String dataPath = AppUtils.getAppDataBackupDestPath(packageInfo.packageName, path);
                result.put("value", dataPath);
            } else {
                LogUtil.e("备份应用数据失败");
            }
        } else {
            LogUtil.d("由于没有权限，不进行应用数据备份");
        }
        
        // Runs whether or not root is available, because external storage is archived without the
        // root command.
        AppSDDataManager appSDDataManager=new AppSDDataManager();
        if (appSDDataManager.isSupportSdData(packageName)) {
            LogUtil.i("应用"+packageName+"支持sd卡数据");
            List<String> sdDataPaths=appSDDataManager.getAppSdPaths(packageName);
            for (int i = 0; i < sdDataPaths.size(); i++) {
                if (doBackupAppSdData(packageName, sdDataPaths.get(i))) {
                    LogUtil.d("备份应用sd卡数据成功,sdDataPath="+sdDataPaths.get(i));
                    String dataPath= AppUtils.getAppSdDataBackupDestPath(packageName, path,sdDataPaths.get(i));
                    result.put("sdvalue"+i, dataPath);
                }else {
                    LogUtil.e("备份应用sd卡数据失败");
                }
            }
        }
        
        return result;
    }
    
    private synchronized void createBackupDirParent() {
        String dirPath = AppUtils.getAppBackupDirParent(path);
        FileUtil.mkDirs(dirPath);
    }
    
    private void createBackupDir(String packageName) {
        String dirPath = AppUtils.getAppBackupDir(packageName, path);
        FileUtil.mkDir(dirPath);
    }

    
    /**
     * Returns true only when tar exits with 0 and the archive file then exists; a zero exit alone
     * is not accepted.
     */
    private boolean doBackupAppData(PackageInfo packageInfo) {
        boolean success = true;
        if (needWait()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtil.e(e);
            }
        }
        // Drops the leading slash, so that "/data/data/com.x" becomes "data/data/com.x" and the
        // archive entries carry a relative path.
        String srcPath = packageInfo.applicationInfo.dataDir.substring(1);
        String desPath = AppUtils.getAppDataBackupDestPath(packageInfo.packageName, path);
        // gzip-compressed tar of the whole data directory, with the lib and cache entries left
        // out.
        final String command = DataGhostApp.getConext().getFilesDir().getAbsolutePath() + "/busybox tar -zcf "
                + shellQuote(desPath) + " " + shellQuote(srcPath) + " --exclude=lib --exclude=cache";
        CommonUtil.setBusyboxExecutableIfNeed();
        String[] commands = 
            {
                command
            };
        CommandResult commandResult = CommandOperations.execCommand(commands, true, true, rootCommand);
        // The exit code is checked first, and the archive's presence is then checked as well.
        if (commandResult.getResult() == 0) {
            if (!isFileExist(desPath)) {
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }

    
    /**
     * srcRelativePath is split at its last slash: "/Android/data/com.x" gives the parent
     * "/Android/data", which getSrcPath resolves on a storage volume, and the member "com.x". tar
     * then runs with -C on the parent, so entries start at the folder name. A path with no slash
     * makes the substring call throw.
     */
    private boolean doBackupAppSdData(String packageName,String srcRelativePath) {
        boolean success = false;
        String srcPath = getSrcPath(srcRelativePath.substring(0, srcRelativePath.lastIndexOf("/")));
        if (srcPath!=null) {
            String  desPath = AppUtils.getAppSdDataBackupDestPath(packageName, path, srcRelativePath);
            String srcName=srcRelativePath.substring(srcRelativePath.lastIndexOf("/")+1);
            final String command = DataGhostApp.getConext().getFilesDir().getAbsolutePath() + "/busybox tar czvf "
                    + shellQuote(desPath) + " -C " + shellQuote(srcPath) + " " + shellQuote(srcName);
            CommonUtil.setBusyboxExecutableIfNeed();
            String[] commands = 
                {
                    command
                };
            // Uses the two-argument execCommand, which is not given rootCommand, so this step does
            // not depend on root.
            CommandResult commandResult = CommandOperations.execCommand(commands, false);
            if (commandResult.getResult() == 0) {
                if (isFileExist(desPath)) {
                    success = true;
                }
            } 
        }
        return success;
    }
    
    /**
     * srcRelativePath格式如：/android/data/com.league.eleven 
     */
    private String getSrcPath(String srcRelativePath) {
        // Each storage root is prefixed to the relative path, and only the candidates that exist
        // on disk are kept; null is returned when none exist.
        List<String> paths = AmiDataStorage.getStoragePaths();
        List<String> srcPaths=new ArrayList<String>();
        for (String path : paths) {
            String srcPath=path+srcRelativePath;
            if (new File(srcPath).exists()) {
                srcPaths.add(srcPath);
            }
        }
        String selectedPath=null;
        if (CommonUtil.isEmpty(srcPaths)) {
            LogUtil.e("内部存储器和sd卡中均没有数据"+srcRelativePath);
        } else if (srcPaths.size()==1) {
            selectedPath=srcPaths.get(0);
        }else if (srcPaths.size()==2) {
            selectedPath=srcPaths.get(0);
            String sd2=srcPaths.get(1);
            if (new File(selectedPath).lastModified()>new File(sd2).lastModified()) {
                selectedPath=selectedPath;
            }else if (new File(selectedPath).lastModified()<new File(sd2).lastModified()) {
                selectedPath=sd2;
            }else if (new File(sd2).list() == null || new File(sd2).list().length == 0) {
                // an empty or unreadable folder gives no file to compare: the other one is used
                selectedPath=selectedPath;
            }else if (new File(selectedPath).list() == null || new File(selectedPath).list().length == 0) {
                selectedPath=sd2;
            }else {
                File[] files1=new File(selectedPath).listFiles();
                Collections.sort(Arrays.asList(files1), new LastModifiedComparator());
                File[] files2= new File(sd2).listFiles();
                Collections.sort(Arrays.asList(files2), new LastModifiedComparator());
                if (files1[0].lastModified()>files2[0].lastModified()) {
                    selectedPath= selectedPath;
                }else if (files1[0].lastModified()<files2[0].lastModified()) {
                    selectedPath= sd2;
                }else {
                    //时间无法区分时使用外部存储路径
                    selectedPath=Environment.getExternalStorageDirectory().toString().substring(1)+srcRelativePath;
                }
            }
        }else {
            //多于两个路径时使用外部存储路径
            selectedPath=Environment.getExternalStorageDirectory().toString().substring(1)+srcRelativePath;
        }
        return selectedPath;
    }
    
    private boolean isFileExist(String desPath) {
        File file = new File(desPath);
        return file.exists();
    }
    
    /**
     * Wraps the argument in single quotes and rewrites each embedded quote as '\'' (close, escaped
     * quote, reopen), so "it's" becomes 'it'\''s' and the shell sees one literal word.
     */
    private static String shellQuote(String arg) {
        return "'" + arg.replace("'", "'\\''") + "'";
    }
    
    /**
     * Shared by every shell step through needWait; it is only advanced when no wait is requested.
     */
    long lastExecuteTime = 0;
    
    /**
     * Example: last recorded at 10000 and now 10400 gives an offset of 400, so the step waits and
     * the timestamp stays unchanged. Now 11000 gives an offset of 1000, so there is no wait and
     * the timestamp becomes 11000. A zero or negative offset never waits.
     */
    private boolean needWait() {
        boolean wait;
        long time = System.currentTimeMillis();
        long timeOffset = time - lastExecuteTime;
        if (0 < timeOffset && timeOffset < 1000) {
            wait = true;
        } else {
            lastExecuteTime = time;
            wait = false;
        }
        return wait;
    }


    /**
     * Returns false without root, when uninstalling fails, when installing fails, or when data
     * restore fails. It returns true once the APK is installed and either appDataPath is empty or
     * the data restore succeeds.
     */
    public boolean restoreApp(String packageName,String apkPath,String appDataPath) {
        boolean success = false;
        if (TextUtils.isEmpty(rootCommand)) {
            LogUtil.e("没有root权限，停止静默安装应用："+packageName);
        } else {
            // An installed copy is removed before installing; if removal fails, nothing is
            // installed.
            boolean isAppInstalled=isAppInstalled(packageName);
            if (isAppInstalled) {
                LogUtil.d(packageName + "已安装，先卸载该应用");
                if (!doUninstallApplication(packageName)) {
                    LogUtil.d(packageName + "应用卸载失败");
                    return success;
                }
            }
            if (!doInstallApk(apkPath, packageName)) {
                LogUtil.d(packageName+"应用apk恢复失败，并终止应用数据的恢复");
            } else {
                if (TextUtils.isEmpty(appDataPath)) {
                    LogUtil.d(packageName+"没有数据文件，终止应用数据恢复");
                    // The app counts as restored when there is no data archive, since the APK is
                    // already installed at this point.
                    return true;
                }
                if (!doRestoreAppData(appDataPath,packageName)) {
                    LogUtil.d(packageName+"应用数据恢复失败");
                    return success;
                }
                success = true;
            } 
        }
        return success;
    }
    
    /**
     * Each archive is attempted in turn, and the per-archive results are discarded.
     */
    public void restoreAppSdData(List<String> sdDataPathList) {
        for (String sdDataPath : sdDataPathList) {
            doRestoreAppSdData(sdDataPath);
        }
    }
    
    // 数据恢复
    private boolean doRestoreAppData(String appDataPath,String packageName) {
        boolean success = false;
        if (FileUtil.isFileExist(appDataPath)) {
            if (needWait()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogUtil.e(e);
                }
            }
            // No -C target is given, so where the relative entries stored at backup land depends
            // on the directory the root shell runs in.
            String command = DataGhostApp.getConext().getFilesDir().getAbsolutePath() + "/busybox tar -zxf "
                    + shellQuote(appDataPath);
            CommonUtil.setBusyboxExecutableIfNeed();
            String[] commands = 
                {
                   command
               };
            CommandResult commandResult = CommandOperations.execCommand(commands, true, true, rootCommand);
            if (commandResult.getResult() == 0) {
                restorecon(packageName);
                // Archived files keep the owner recorded at backup, while the reinstalled package
                // can have another uid, so ownership is reset after extraction.
                if (changeOwner(packageName)) {
                    success = true;
                }
            }
        }
        return success;
    }
    
    // 数据恢复
    private boolean doRestoreAppSdData(String appSdDataPath) {
        // The destination is rebuilt from the archive file name. The name is split on "_", the
        // first segment is dropped, and the rest are appended to the root storage. For a name such
        // as a_Android_data_com.x this yields root/Android/data/com.x, which is then cut to
        // root/Android/data, because the archive entries already start with the folder name.
        boolean success = false;
        if (FileUtil.isFileExist(appSdDataPath)) {
            
            //获取目标路径
            String desPath = AmiDataStorage.getRootStorage();
            String[] paths = new File(appSdDataPath).getName().split("_");
            StringBuffer buf = new StringBuffer();
            buf.append(desPath);
            // A name without "_" leaves only the storage root in the buffer, and the trim below
            // then cuts that to the root's parent.
            if (paths.length > 1) {
                for (int i = 0 ; i < paths.length; i++) {
                    if (i > 0) {
                        buf.append("/").append(paths[i]);
                    }
                }
            }
            desPath = buf.toString();
            int index = desPath.lastIndexOf("/");
            desPath = desPath.substring(0, index);
            // The mkdirs result is only logged; extraction runs regardless, and its exit code
            // alone decides success.
            if (!new File(desPath).exists()) {
                boolean mkdirs = new File(desPath).mkdirs();
                if (mkdirs) {
                    LogUtil.i("mkdirs");
                }
            }

            LogUtil.i("恢复应用SD卡数据，从" + appSdDataPath + "  恢复到  " + desPath);
            
            String command = DataGhostApp.getConext().getFilesDir().getAbsolutePath() + "/busybox tar -zxvf "
                    + shellQuote(appSdDataPath) + " -C " + shellQuote(desPath);
            CommonUtil.setBusyboxExecutableIfNeed();
            String[] commands = 
                {
                   command
               };
            // Extraction to shared storage runs without rootCommand, like the external backup.
            CommandResult commandResult = CommandOperations.execCommand(commands, false);
            if (commandResult.getResult() == 0) {
                success = true;
            }
        }
        return success;
    }

    /**
     * Looks up the package's current uid and data directory and runs a recursive chown uid:uid on
     * that directory through root. A NameNotFoundException or a nonzero exit yields false.
     */
    private boolean changeOwner(String packageName) {
        boolean success = true;
        try{
            if (needWait()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogUtil.e(e);
                }
            }
            int uid = CommonUtil.getUID(packageName);
            String filePath = CommonUtil.getDataDir(packageName);
            String command = DataGhostApp.getConext().getFilesDir().getAbsolutePath() + "/busybox chown -R " + uid + ":" + uid
                    + " " + shellQuote(filePath);
            CommonUtil.setBusyboxExecutableIfNeed();
            String[] commands = 
                {
                    command
                };
            CommandResult commandResult = CommandOperations.execCommand(commands, true, true, rootCommand);
            if (commandResult.getResult() != 0) {
                success = false;
            }
        }catch (NameNotFoundException e) {
            LogUtil.e(e);
            return false;
        }
        return success;
    }
    
    /**
     * Only acts when RuntimePermissionsManager reports a build that needs it. The relabel runs on
     * a separate thread, and the caller sleeps two seconds instead of joining, so true is returned
     * whatever the command did. Errors inside the thread are only logged, and false comes only
     * from an exception in the calling thread, such as an interrupted sleep.
     */
    private boolean restorecon(final String packageName) {
        try {
            if(!RuntimePermissionsManager.isBuildSysNeedRequiredPermissions()) {
                LogUtil.i("手机系统较低不需要执行restorecon");
            } else {
                if (needWait()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        LogUtil.e(e);
                    }
                }
                new Thread(){
                    public void run() {
                        try{
                            PackageInfo packageInfo=CommonUtil.getPackageInfo(packageName, 5);
                            String filePath = packageInfo.applicationInfo.dataDir;
                            LogUtil.i("restorecon命令恢复文件的安全上下文,filePath=" + filePath);
                            String command = "restorecon -RDF " + shellQuote(filePath);
                            CommonUtil.setBusyboxExecutableIfNeed();
                            String[] commands = 
                                {
                                    command
                                };
                            CommandOperations.execCommand(commands, true, true, rootCommand);
                        } catch (Exception e) {
                            LogUtil.e(e);
                        }
                    }
                }.start();
                Thread.sleep(2000);
            }
        }  catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
        return true;
    }

    /**
     * Requires the APK file to exist. When this app is a system app, it installs through
     * PackageUtil.installSlient; otherwise it runs "pm install -r" through root. Success needs a
     * zero result and a resolvable uid for the package afterwards.
     */
    public boolean doInstallApk(String apkPath,String packageName) {
        boolean success = false;
        if (FileUtil.isFileExist(apkPath)) {
            if (needWait()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogUtil.e(e);
                }
            }
            int installResult = -1;
            if (PackageUtil.isSystemApp(DataGhostApp.getConext(), DataGhostApp.getConext().getPackageName())) {
                installResult = PackageUtil.installSlient(DataGhostApp.getConext(), apkPath);
            } else {
                String command = "pm install -r " + shellQuote(apkPath);
                String[] commands = 
                    {
                        command
                    };
                CommandResult commandResult = CommandOperations.execCommand(commands, true, true, rootCommand);
                installResult = commandResult.getResult();
            }
            if (installResult == 0) {
                if (ifAppInstallSuccess(packageName)) {
                    success = true;
                }
            }
        }
        return success;
    }

    
    /**
     * Being able to look up the package's uid is taken as proof of installation;
     * NameNotFoundException means it is not installed.
     */
    private boolean ifAppInstallSuccess(String packageName) {
        boolean success = true;
        try {
            CommonUtil.getUID(packageName);
        } catch (NameNotFoundException e) {
            LogUtil.e("应用" + packageName + "可能没有安装成功，因为uid无法获取到，e="+e.toString());
            success = false;
        }
        return success;
    }
    
    /**
     * Success is judged only by the pm exit code being zero.
     */
    private boolean doUninstallApplication(String pakcageName) {
        String command = "pm uninstall " + shellQuote(pakcageName);
        String[] commands = 
            {
                command
            };
        CommandResult commandResult = CommandOperations.execCommand(commands, true, true, rootCommand);
        return commandResult.getResult() == 0;
    }
    
    /**
     * Returns 0 when the package is not installed, since the lookup then yields null.
     */
    private int getInstalledAppVersionCode(String packageName) {
        PackageInfo app = getPackageInfoByPackageName(packageName);
        return app != null ? app.versionCode : 0;
    }
    
    private boolean isAppInstalled(String packageName) {
        PackageInfo app = getPackageInfoByPackageName(packageName);
        return app != null ? true : false;
    }
    
    /**
     * Linear scan of the installed package list with an exact name match; null means the package
     * is not installed.
     */
    private PackageInfo getPackageInfoByPackageName(String packageName) {
        List<PackageInfo> installedApps = CommonUtil.getInstalledPackages(5);
        for (PackageInfo info : installedApps) {
            if (packageName.equals(info.packageName)) {
                return info;
            }
        }
        return null;
    }
}
