/*
 * Keeps a list of app backup records for one backup directory and writes it out as JSON. Each
 * record holds the package, label, version, and the path, MD5 and size of a saved APK and data
 * archive. The path-taking constructor loads an existing header when the directory exists.
 * updateHeaderInfo then rebuilds one app's record from the files under App/<package>/, swaps it
 * into the list and rewrites App/App_config.json in full. The shared state is the in-memory
 * appHeaderInfo, and the public methods that touch it are synchronized on the instance.
 */
package com.obtatec.dataghost.data.app;

import android.content.pm.PackageInfo;

import com.obtatec.dataghost.data.app.AppHeaderInfo.AppInfo;
import com.obtatec.dataghost.data.utils.AppUtils;
import com.obtatec.dataghost.data.utils.FileUtil;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class AppFileManager implements Serializable{
	public  static  final String FILE_TYPE_JSON = "json";
	
	private static final String TAG = "HeaderFileManager";
	private static final String BusinessHeaderFileBaseName = "_config." + FILE_TYPE_JSON;
	private static final String APP = "App";
	private static final String TotalHeaderFileName = "/backup_config." + FILE_TYPE_JSON;
	
	private String backupDirPath;
	/**
	 * Starts as an empty header so the getters work before any load; a successful load replaces it
	 * wholesale, and updateAppHeader recreates it if it is null.
	 */
	private AppHeaderInfo appHeaderInfo = new AppHeaderInfo();
	
	/**
	 * Only sets the default path and loads nothing, so the list stays empty until updates add
	 * records.
	 */
	public AppFileManager() {
		backupDirPath = getDefaultPath();
	}
	
	public AppFileManager(String backupDirPath) {
		this.backupDirPath = backupDirPath;
		// Load failures are only logged; the header is assigned last, so on failure the empty one
		// stays and the object is still usable.
		try {
			initDataIfNeed();
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
	
	private void initDataIfNeed() throws Exception {
		File backupDir = new File(backupDirPath);
		// A missing backup directory means there is no earlier header, so the fresh empty one is
		// kept.
		if (backupDir.exists()) {
			initAppHeaderInfo();
		}
	}
	
	private synchronized void initAppHeaderInfo() throws Exception {
		String appHeaderFilePath = AppUtils.getAppBackupHeaderFilePath(backupDirPath);
		File appHeaderFile = new File(appHeaderFilePath);
		String fileContent = getFileContent(appHeaderFile);
		appHeaderInfo = CommonUtil.getEntity(fileContent, AppHeaderInfo.class);
	}
	
	/**
	 * Returns null when the file does not exist; otherwise decodes its bytes as UTF-8. Read and
	 * decode errors are logged and leave null, and only a failure to close propagates.
	 */
	private String getFileContent(File file) throws Exception {
		String result = null;
		if(!file.exists()){
			return result;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			Long fileLength = file.length();
			byte[] fileContent = new byte[fileLength.intValue()];
			fis.read(fileContent);
			result = new String(fileContent, "utf-8");
		} catch (FileNotFoundException e) {
			LogUtil.e(e);
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(e);
		} catch (IOException e) {
			LogUtil.e(e);
		} catch (Exception e) {
			LogUtil.e(e);
		}finally{
			if(fis != null){
				fis.close();
			}
		}
		
		return result;
	}

	/**
	 * PackageManager throws if the package is not installed, so no record is written for unknown
	 * packages.
	 */
	public synchronized void updateHeaderInfo(String packageName,long createTime) throws Exception{
		PackageInfo packageInfo = DataGhostApp.getConext().getPackageManager().getPackageInfo(packageName, 0);  
		updateAppHeader(packageInfo,createTime);
	}
	
	private void updateAppHeader(PackageInfo packageInfo,long createTime) throws Exception{		
		if(appHeaderInfo == null){
			appHeaderInfo = new AppHeaderInfo();
		}
		// Zero means the caller gave no time, e.g. updateHeaderInfo("x", 0) stamps the current
		// milliseconds; the stamp applies to the whole header, not just this app.
		if(createTime == 0){
			appHeaderInfo.setCreateTime(System.currentTimeMillis());
		}else{
			appHeaderInfo.setCreateTime(createTime);
		}
		AppInfo appInfo = getAppInfo(packageInfo);
		appHeaderInfo.getApplications().remove(getAppInfoByPackageName(packageInfo.packageName)); // one record per app: a new backup replaces the old one
		// A null record means neither the APK nor the data archive exists, so the app ends up
		// removed rather than re-added.
		if(appInfo != null){
			appHeaderInfo.getApplications().add(appInfo);
		}
		
		// The whole list is rewritten on each update, e.g. the default base
		// "/sdcard/backup/localbackup/" gives "/sdcard/backup/localbackup//App/App_config.json".
		String headerfilePath = backupDirPath + "/" + APP + "/" + APP + BusinessHeaderFileBaseName;
		serializeHeaderInfo(appHeaderInfo, headerfilePath);
	}

	/**
	 * Builds a record only when <pkg>.apk or <pkg>.tar.gz exists under App/<pkg>/, and returns
	 * null otherwise. Each file present adds its path, MD5 and size; a missing one leaves those
	 * fields unset, which lets validate skip it later.
	 */
	private AppInfo getAppInfo(PackageInfo packageInfo) throws Exception {
		AppInfo appInfo = new AppInfo();

		String apkPath  = backupDirPath  +  "/" + APP + "/" + packageInfo.packageName + "/" + packageInfo.packageName +".apk";
		File   apkFile  = new File(apkPath);
		
		String dataPath  = backupDirPath  +  "/" + APP + "/" + packageInfo.applicationInfo.packageName + "/" + 
				packageInfo.applicationInfo.packageName + ".tar.gz";
		File   dataFile  = new File(dataPath);

		if(apkFile.exists() || dataFile.exists()){
			if(apkFile.exists()){
				String apkMD5   = FileUtil.getMd5ByFilePath(apkPath);
				long   apkSize  = FileUtil.getFileSize(apkPath);
				appInfo.setApkPath(apkPath);
				appInfo.setApkMD5(apkMD5);
				appInfo.setApkSize(apkSize);
			}
			
			if(dataFile.exists()){
				String dataMD5  = FileUtil.getMd5ByFilePath(dataPath);
				long   dataSize = FileUtil.getFileSize(dataPath);
				appInfo.setDataPath(dataPath);
				appInfo.setDataMD5(dataMD5);
				appInfo.setDataSize(dataSize);
			}
			
			String packageName = packageInfo.packageName;
			String appName     = DataGhostApp.getConext().getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString();
			String versionName = packageInfo.versionName;
			int    versionCode = packageInfo.versionCode;
			appInfo.setPackageName(packageName);
			appInfo.setAppName(appName);
			appInfo.setVersionName(versionName);
			appInfo.setVersionCode(versionCode);
		}else{
			appInfo = null;
		}
		return appInfo;
	}
	
	private void serializeHeaderInfo(Object headerInfo, String filePath) throws Exception{
		String content = CommonUtil.serialize(headerInfo);
		File file = new File(filePath);
		createFileIfNeed(file);
		saveFile(file,content);
	}
	
	/**
	 * Opening the stream truncates the file, so the content replaces it; the finally block closes
	 * the streams even if the write fails.
	 */
	public synchronized void saveFile(File file,String content) throws Exception{
		FileOutputStream  foStream = new FileOutputStream(file);
		BufferedOutputStream  bos = new BufferedOutputStream(foStream);
		byte[] bytes = content.getBytes("utf-8");
		try {
			bos.write(bytes);
			
			bos.flush();
		} finally {
			bos.close();
			foStream.close();
		}
	}
	
	/**
	 * The boolean results of mkdirs and createNewFile are only logged, so a failure shows up later
	 * when saveFile opens the stream.
	 */
	private void createFileIfNeed(File file)  throws Exception{
		File dir = file.getParentFile();
		if (!dir.exists()){
			boolean mkdirs = dir.mkdirs();
			if(mkdirs){
				LogUtil.e("mkdirs");
			}
		}
		if (!file.exists()){
			boolean createNewFile = file.createNewFile();
			if(createNewFile){
				LogUtil.e("createNewFile");
			}
		}
	}

	/**
	 * Returns the live list, not a copy, so changes made by callers are written out on the next
	 * update.
	 */
	public synchronized   List<AppInfo> getApplications() {
		return appHeaderInfo.getApplications();
	}
	
	/**
	 * Scans the whole list and keeps the last match, so with duplicates the later record wins;
	 * returns null when nothing matches, which makes the remove in updateAppHeader a no-op.
	 */
	public synchronized AppInfo getAppInfoByPackageName(String packageName){
		AppInfo result = null;
		List<AppInfo> apps = appHeaderInfo.getApplications();
		for(AppInfo app : apps){
			if (packageName.equals(app.getPackageName())) {
				result = app;
			}
		}
		return result;
	}

	/**
	 * Fixed storage location with a trailing slash: "/sdcard/backup/localbackup/".
	 */
	public static String getDefaultPath(){
		String STORAGE_PATH = "/sdcard";
		String BACKUP_ROOT_DIR = "/backup/localbackup";
		StringBuffer sb = new StringBuffer();
		sb.append(STORAGE_PATH).append(BACKUP_ROOT_DIR).append("/");
		return sb.toString();
	}
}
