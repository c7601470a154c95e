/*
 * Holds the serializable header of an app backup: a creation time plus a list of per-app records
 * that AppFileManager fills and writes as JSON. Each record carries the package, label and
 * version, plus the path, MD5 and size of an optional APK and an optional data archive. A record
 * can check itself against the files on disk by recomputing their MD5.
 */
package com.obtatec.dataghost.data.app;

import android.text.TextUtils;

import com.obtatec.dataghost.data.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:(APP备份数据).<br>
 * 
 */
public class AppHeaderInfo implements Serializable{

	private long createTime;
	/**
	 * Starts empty so add and remove work on a fresh header; setApplications swaps in the caller's
	 * list as is.
	 */
	private List<AppInfo> applications = new ArrayList<AppInfo> ();


	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public List<AppInfo> getApplications() {
		return applications;
	}
	public void setApplications(List<AppInfo> applications) {
		this.applications = applications;
	}
	
	/**
	 * Fields for a file that was absent when the record was built keep their defaults, so an
	 * APK-only backup has a null dataPath and dataMD5 and a zero dataSize.
	 */
	public static class AppInfo implements Serializable{
		private long   apkSize;
		private long   dataSize;
		private String packageName;
		private String appName;
		private String apkPath;
		private String dataPath;
		private String versionName;
		private int    versionCode;
		private String apkMD5;
		private String dataMD5;

		public long getApkSize() {
			return apkSize;
		}
		public void setApkSize(long apkSize) {
			this.apkSize = apkSize;
		}

		public long getDataSize() {
			return dataSize;
		}

		public void setDataSize(long dataSize) {
			this.dataSize = dataSize;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public String getApkPath() {
			return apkPath;
		}

		public void setApkPath(String apkPath) {
			this.apkPath = apkPath;
		}

		public String getDataPath() {
			return dataPath;
		}

		public void setDataPath(String dataPath) {
			this.dataPath = dataPath;
		}
		public String getVersionName() {
			return versionName;
		}
		public void setVersionName(String versionName) {
			this.versionName = versionName;
		}
		public int getVersionCode() {
			return versionCode;
		}
		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}
		public String getApkMD5() {
			return apkMD5;
		}
		public void setApkMD5(String apkMD5) {
			this.apkMD5 = apkMD5;
		}
		public String getDataMD5() {
			return dataMD5;
		}

		public void setDataMD5(String dataMD5) {
			this.dataMD5 = dataMD5;
		}
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("packageName=").append(packageName).append("\r\n")
			  .append("versionCode=").append(versionCode).append("\r\n")
			  .append("versionName=").append(versionName).append("\r\n")
			  .append("appName="    ).append(appName).append("\r\n")
			  .append("apkMD5="	    ).append(apkMD5).append("\r\n")
			  .append("apkPath="	).append(apkPath).append("\r\n")
			  .append("apkSize="	).append(apkSize).append("\r\n")
			  .append("dataMD5="	).append(dataMD5).append("\r\n")
			  .append("dataPath="	).append(dataPath).append("\r\n")
			  .append("dataSize="	).append(dataSize);
			return sb.toString();
		}

		
		/**
		 * Returns true only if every part the record claims is still on disk with an unchanged
		 * MD5. A missing file or a hash mismatch returns false at once, and a record with no APK
		 * or data fields at all passes.
		 */
		public boolean validate() throws IOException {
			boolean result = false;
			if (needValidateApk()) {
				File file = new File(apkPath);
				if (!file.exists()) {
					return result;
				}
				String currentMd5 = FileUtil.getMd5ByFilePath(apkPath);
				// The stored hash is compared with equals, so it must match FileUtil's string form
				// exactly, including case.
				if (!currentMd5.equals(apkMD5)) {
					return result;
				}
			} 
			if (needValidateDataFile()) {
				File file = new File(dataPath);
				if (!file.exists()) {
					return result;
				}
				String currentMd5 = FileUtil.getMd5ByFilePath(dataPath);
				if (!currentMd5.equals(dataMD5)) {
					return result;
				}
			}
			return true;
		}

		/**
		 * A part counts as claimed if either its hash or its path is non-empty; when both apkPath
		 * and apkMD5 are empty, the APK check is skipped entirely.
		 */
		private boolean needValidateApk() {
			return !TextUtils.isEmpty(apkMD5) || !TextUtils.isEmpty(apkPath);
		}

		private boolean needValidateDataFile() {
			return !TextUtils.isEmpty(dataMD5) || !TextUtils.isEmpty(dataPath);
		}
	}
}
