/*
 * Small standalone helpers on java.io.File: the hex MD5 of a file's content, file size, directory
 * creation and an existence check. None of them keeps state.
 */
package com.obtatec.dataghost.data.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具：MD5、大小、建目录、是否存在。
 */
public class FileUtil {

    /**
     * Streams the file through MD5 in 8 KB blocks, so a large file is never loaded whole, and
     * returns 32 lowercase hex digits. A path that does not exist throws IOException from the
     * FileInputStream constructor.
     */
    public static String getMd5ByFilePath(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0..255, so the byte -1 prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so that callers only have one exception type to handle.
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    public static long getFileSize(String path) {
        // File.length() returns 0 for a path that does not exist instead of throwing.
        return new File(path).length();
    }

    public static void mkDirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates absent parent folders, while mkDir below fails when the parent
            // does not exist. Both ignore the boolean result.
            dir.mkdirs();
        }
    }

    public static void mkDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
