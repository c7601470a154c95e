/*
 * Chooses where a downloaded update is written. getLocalFileName resolves the folder, using the
 * public Downloads folder when none is given. It asks getFileName for an unused name built from
 * the package, the stored NewVersion's display version and its patch flag. It then creates missing
 * parent folders and rejects the path if free space is below the stored file size. getLocalDir
 * only makes sure the parent of a caller's folder exists.
 */
package com.obtatec.appupgrade.jar.logic;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obtatec.appupgrade.jar.exception.AppUpgradeStrogeException;
import com.obtatec.appupgrade.jar.logic.vo.NewVersion;
import com.obtatec.appupgrade.jar.storage.NewVersionPrefs;
import com.obtatec.appupgrade.jar.utils.CommonUtils;
import com.obtatec.appupgrade.jar.utils.Log;

import java.io.File;

public class StrogeManager {
    /**
     * A file number equal to this adds no "(n)" suffix to the name.
     */
    private final static int DEF_FILE_NUMBER = 0;
    private final static String TAG = "StrogeManager";
    private String  mPackageName;
    private Context mContext;
    
    public StrogeManager (Context context, String packageName){
        mContext = context;
        mPackageName = packageName; 
    }
    
    /**
     * Cuts at the last separator, so "/a/b/x.apk" gives "/a/b". A name with no separator makes
     * lastIndexOf return -1, and substring then throws.
     */
    public String getLocalPath(String localFileName) {
        return localFileName.substring(0, localFileName.lastIndexOf(File.separator));
    }
    
    public String getLocalFileName(String inputPath) throws AppUpgradeStrogeException{
    	Log.d(TAG, "path = " + inputPath);
        NewVersionPrefs newVersionPrefs = new NewVersionPrefs(mContext, mPackageName);
        NewVersion newVersion = newVersionPrefs.getNewVersion();
        String path = getFilePath(inputPath);
        // getFileName starts at number 0 and counts up past files that already exist.
        String absPath = getFileName(path, newVersion, DEF_FILE_NUMBER);
        File file = new File(absPath);
        if (!file.getParentFile().exists()){
            // mkdirs also creates missing folders above it.
            if (!file.getParentFile().mkdirs()) {
                throw new AppUpgradeStrogeException(10);
            }
        }
        
        Log.d(TAG, "fileSize = " + newVersion.getFileSize() + "  totalSize = " + newVersion.getTotalFileSize());
        // The check uses fileSize, not totalFileSize. Too little space fails with code 11, while a
        // failed mkdirs fails with code 10.
        if(!CommonUtils.isStorageAvailableSpaceEnough(newVersion.getFileSize(),absPath)){
        	throw new AppUpgradeStrogeException(11);
        }
        
        return absPath;
    }
    
    //这个方法用来检查下载目录可用性，和有效性；可以用来做下载目录参数的有效性验证；
    public String getLocalDir(String dir) throws AppUpgradeStrogeException {
        Log.d(TAG, "dir = " + dir);
        File file = new File(dir);
        // Only the parent of dir is created; dir itself is returned as given, whether or not it
        // exists.
        if (!file.getParentFile().exists()){
            if (!file.getParentFile().mkdirs()) {
                throw new AppUpgradeStrogeException(10);
            }
        }
        
        return dir;
    }
    
    /**
     * Example: path "/sdcard/Download", package "com.demo.app", display version "2.1", not a
     * patch. num 0 gives "/sdcard/Download/com.demo.app_2.1.apk". If that file exists, the call
     * repeats with num 1 for "com.demo.app_2.1(1).apk", and so on until a free name is found.
     */
    private String getFileName(final String path, NewVersion newVersion, int num){
        String dir = path;
        if (!dir.endsWith(File.separator)){
            dir = dir + File.separator;
        }
        
        StringBuilder result = new StringBuilder(dir);
        result.append(mPackageName);
        
        if (!TextUtils.isEmpty(newVersion.getDisplayVersion())) {
            result.append("_");
            result.append(newVersion.getDisplayVersion()); 
        }
        
        if (num != DEF_FILE_NUMBER){
            result.append('(');
            result.append(num); 
            result.append(')');
        }
        
        if (!newVersion.isPatchFile()) {
            result.append(".apk");
        } else {
            result.append(".patch");
        }
        
        String absPath = result.toString();
        File file = new File(absPath);
        Log.d(TAG, "file exist = " + file.exists() + "   absPath = " + absPath);
        // Recursion passes dir, which already ends with the separator, so the separator is not
        // added twice.
        if (file.exists()){
            absPath = getFileName(dir, newVersion, num+1);
        }
        
        return absPath;
    }
    
    /**
     * Null or empty input falls back to the external storage root plus the standard Download
     * folder.
     */
    private static String getFilePath(String path){
        return TextUtils.isEmpty(path)?Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + Environment.DIRECTORY_DOWNLOADS : path;
    }
}
