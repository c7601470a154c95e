/*
 * Empties the temp directory by deleting each entry recursively, children before parents, because
 * File.delete does not remove a non-empty directory.
 */
package com.obtatec.dataghost.sdk.util;

import com.obtatec.dataghost.sdk.AmiDataStorage;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;

/**
 * 文件工具
 */
public class AmiFileUtil {

    /** 清空临时目录 */
    public static void clearTempDir() {
        File dir = new File(AmiDataStorage.getTempPath());
        // listFiles is null when the path is missing or is not a directory; then nothing is
        // deleted. The directory itself is always kept.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
        LogUtil.d("清空临时目录：" + dir);
    }

    /** 删除文件或整个目录 */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result covers only this file; a child that failed to delete is not reported on its
        // own, but it leaves this directory undeletable.
        return file.delete();
    }
}
