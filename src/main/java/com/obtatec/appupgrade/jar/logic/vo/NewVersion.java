/*
 * Holds one parsed version-check result. CheckVersionJob gets it from CheckVersionParser, logs it
 * via toString and stores it through NewVersionPrefs. StrogeManager reads the display version,
 * patch flag and sizes from it to build and check the download path. Every field starts as an
 * empty string, 0 or false, so getters return those defaults until a setter runs.
 */
package com.obtatec.appupgrade.jar.logic.vo;

public class NewVersion {
    /** 旧版本的md5*/
    private String oldApkMd5           = "";
    /** 更新日志*/
    private String releaseNote         = "";
    /** 更新日志(html 格式)*/
    private String releaseNoteForHtml  = "";
    /** 新版本名称*/
    private String displayVersion      = "";
    /** 新版本号*/
    private int    version             = 0;
    /** 下载路径 */
    private String strUrl              = "";
    /** 下载文件的大小*/
    private long   fileSize            = 0L;
    /** 升级模式*/
    private int    upgradeMode         = 0;
    /**
     * When true, StrogeManager names the download file with ".patch" instead of ".apk".
     */
    private boolean isPatchFile        = false;
    /**
     * StrogeManager only logs this beside fileSize; its free-space check uses fileSize.
     */
    private long   totalFileSize       = 0L;
    private String md5 = "";
    /** 完整包的md5*/
    private String fullPackageMd5 = "";
    private String patchId        = "";

    
    public void setOldApkMd5(String oldApkMd5){
    	this.oldApkMd5 = oldApkMd5;
    }
    
    public String getOldApkMd5(){
    	return this.oldApkMd5;
    }
    
    public void setReleaseNote(String releaseNote){
        this.releaseNote = releaseNote;
    }
    
    public String getReleaseNote(){
        return this.releaseNote;
    }
    
    public void setReleaseNoteForHtml(String releaseNoteForHtml){
        this.releaseNoteForHtml = releaseNoteForHtml;
    }
    
    public String getReleaseNoteForHtml(){
        return this.releaseNoteForHtml;
    }
    
    /**
     * An empty display version drops the "_version" part from the file name StrogeManager builds.
     */
    public void setDisplayVersion(String displayVersion){
        this.displayVersion = displayVersion;
    }
    
    public String getDisplayVersion(){
        return this.displayVersion;
    }
    
    public void setVersion(int version){
        this.version = version;
    }
    
    public int getVersion(){
        return this.version;
    }
    
    public void setStrUrl(String strUrl){
        this.strUrl = strUrl;
    }
    
    public String getStrUrl(){
        return this.strUrl;
    }
    
    /**
     * This is the size StrogeManager compares against the free space at the target path.
     */
    public void setFileSize(long fileSize){
        this.fileSize = fileSize;
    }
    
    public long getFileSize(){
        return this.fileSize;
    }
    
    public void setUpgradeMode(int upgradeMode){
        this.upgradeMode = upgradeMode;
    }
    
    public int getUpgradeMode(){
        return this.upgradeMode;
    }

	public void setIsPatchFile(boolean isPatchFile) {
		this.isPatchFile = isPatchFile;
	}

	public boolean isPatchFile() {
		return this.isPatchFile;
	}

	public void setTotalFileSize(long totalFileSize) {
		this.totalFileSize = totalFileSize;
	}

	public long getTotalFileSize() {
		return totalFileSize;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getMd5() {
		return md5;
	}

	public void setFullPackageMd5(String fullPackageMd5) {
		this.fullPackageMd5 = fullPackageMd5;
	}

	public String getFullPackageMd5() {
		return fullPackageMd5;
	}

	public void setPatchId(String patchId) {
		this.patchId = patchId;
	}

	public String getPatchId() {
		return patchId;
	}

    /**
     * Writes every field in declaration order as "name = value" pairs separated by two spaces;
     * CheckVersionJob logs the result right after parsing.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("oldApkMd5 = ").append(oldApkMd5);
        sb.append("  releaseNote = ").append(releaseNote);
        sb.append("  releaseNoteForHtml = ").append(releaseNoteForHtml);
        sb.append("  displayVersion = ").append(displayVersion);
        sb.append("  version = ").append(version);
        sb.append("  strUrl = ").append(strUrl);
        sb.append("  fileSize = ").append(fileSize);
        sb.append("  upgradeMode = ").append(upgradeMode);
        sb.append("  isPatchFile = ").append(isPatchFile);
        sb.append("  totalFileSize = ").append(totalFileSize);
        sb.append("  md5 = ").append(md5);
        sb.append("  fullPackageMd5 = ").append(fullPackageMd5);
        sb.append("  patchId = ").append(patchId);
        
        return sb.toString();
    }
}
