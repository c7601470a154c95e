package com.obtatec.appupgrade.jar;

public interface IVersionInfo {
	
    /**
     * 判断是否有新版更新
     * @return
     */
    public abstract boolean haveNewVersion();
    
    /**
     * 判断是否要强制更新
     * @return
     */
    public abstract boolean isForceMode();
    
    /**
     * 获取最新APK的版本号
     * @return
     */
    public abstract String getNewVersionNum();
    
    /**
     * 获取新版本的更新日志
     * @return
     */
    public abstract String getReleaseNote();
    
    /**
     * 获取新版本的更新日志(html)
     * @return
     */
    public abstract String getReleaseNoteForHtml();
    
    /**
     * 获取最新APK已经下载的大小
     * @return
     */
    public abstract long getDownloadFileSize();
    
    /**
     * 获取最新APK需要下载的总大小
     * @return
     */
    public abstract long getTotalFileSize();
    
    /**
     * 是否为增量包
     * @return
     */
    public abstract boolean isPatchFile();
}
