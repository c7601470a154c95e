/*
 * Moves private files and apps into and out of the private space. For sending, getSendPath
 * decrypts a private file into a temp folder and returns the path of that plain copy; other types
 * pass through unchanged. For receiving, restore and restoreApps build a fresh staging folder, and
 * handOver broadcasts its path together with a Binder callback to the private-space package.
 * handOver then blocks for up to 60 seconds, deletes the staging folder whatever the outcome, and
 * throws unless the import reported success.
 */
package com.obtatec.dataghost.data.privatedata.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.privatedata.encrypt.FileCryptSDK;
import com.obtatec.dataghost.data.utils.PrivateSpaceUtil;
import com.obtatec.dataghost.sdk.AmiDataStorage;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.encryptspace.restore.IEncryptCallback;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 私密文件的收发：发送前用 FileCryptSDK 把私密空间里的密文解密到临时目录；收到后用本机密钥加密到暂存目录，
 * 交私密空间应用（encryptspace）导入，它经 IEncryptCallback 回报结果；收到并装好的私密应用以包名空文件同样交它记下。
 */
public class PrivateSpaceTransfer {
    public static final String ACTION_RESTORE = "com.obtatec.encryptspace.restore";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_CALLBACK = "callback";
    private static final long RESTORE_TIMEOUT_SECONDS = 60;

    public static boolean isPrivateFileType(DataType type) {
        for (DataType privateType : PrivateDataUtils.PRIVATE_FILE_TYPES) {
            if (privateType == type) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPrivateAppType(DataType type) {
        return Arrays.asList(PrivateDataUtils.PRIVATE_APP_TYPES).contains(type);
    }

    /** 发送路径：私密文件先解密成临时目录里的明文，其它种类原样 */
    public static String getSendPath(DataType type, String path) throws IOException, GeneralSecurityException {
        if (!isPrivateFileType(type)) {
            return path;
        }
        File dir = new File(AmiDataStorage.getTempPath(), "private/" + type.toString().toLowerCase());
        dir.mkdirs();
        // The plain copy keeps the source file's name, under temp/private/<lower-cased type>.
        File plain = new File(dir, new File(path).getName());
        // Throws if FileCryptSDK has not been initialised or if the source file is too short to
        // hold an IV.
        FileCryptSDK.decryptFile(path, plain.getAbsolutePath());
        return plain.getAbsolutePath();
    }

    /** 收到的私密文件：加密到暂存目录（<暂存>/<种类>/文件）并删去明文，交私密空间应用导入，等它回报 */
    public static void restore(Context context, DataType type, List<String> paths) throws Exception {
        // nanoTime gives each call a separate staging folder.
        File stage = new File(AmiDataStorage.getTempPath(), "private_restore/" + System.nanoTime());
        File dir = new File(stage, type.toString().toLowerCase());
        dir.mkdirs();
        for (String path : paths) {
            FileCryptSDK.encryptFile(path, new File(dir, new File(path).getName()).getAbsolutePath());
            // Each received plain file is deleted right after its encrypted copy is written. If
            // encryption throws, the loop stops, and the plain files not yet processed stay where
            // they are.
            new File(path).delete();
        }
        handOver(context, stage, type);
    }

    /** 装好的私密应用：暂存目录的 app/ 下每个包放一个以包名为名的空文件，交私密空间应用记入它的私密应用清单 */
    public static void restoreApps(Context context, List<String> packageNames) throws Exception {
        File stage = new File(AmiDataStorage.getTempPath(), "private_restore/" + System.nanoTime());
        File dir = new File(stage, PrivateDataUtils.APP_DIR);
        dir.mkdirs();
        for (String packageName : packageNames) {
            // The marker files are empty because only their names matter. This matches how
            // PrivateDataUtils reads the app folder.
            new File(dir, packageName).createNewFile();
        }
        handOver(context, stage, DataType.PRIVATE_APP);
    }

    /** 把暂存目录交私密空间应用导入，等它回报 */
    private static void handOver(Context context, File stage, DataType type) throws Exception {
        EncryptCallback callback = new EncryptCallback();
        Bundle extras = new Bundle();
        extras.putString(EXTRA_PATH, stage.getAbsolutePath());
        // The callback Binder travels inside the broadcast, so the receiving app can report back
        // across processes.
        extras.putBinder(EXTRA_CALLBACK, callback);
        Intent intent = new Intent(ACTION_RESTORE);
        // Limits delivery to the private-space package.
        intent.setPackage(PrivateSpaceUtil.ENCRYPTSPACE_PACKAGE);
        intent.putExtras(extras);
        LogUtil.i("交私密空间导入：" + stage);
        context.sendBroadcast(intent);
        // Blocks the calling thread for up to 60 s, so this should not run on the UI thread. It
        // returns false on timeout or on a failed report.
        boolean restored = callback.await(RESTORE_TIMEOUT_SECONDS);
        // The staging folder is removed before the result is checked, so it is cleaned up on both
        // success and failure. The private-space app must therefore finish reading the folder
        // before it calls back.
        deleteTree(stage);
        if (!restored) {
            throw new IOException("private space restore failed: " + type);
        }
    }

    /**
     * Depth-first: children are removed before their parent, because File.delete fails on a
     * non-empty folder.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** 私密空间应用导入（或备份）完成后回调这里 */
    static class EncryptCallback extends IEncryptCallback.Stub {
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile boolean success = false;

        @Override
        public void onRestored(boolean isRestored, String restorefilePath) {
            LogUtil.i("私密空间导入结果：" + isRestored + "，" + restorefilePath);
            success = isRestored;
            done.countDown();
        }

        @Override
        public void onBackuped(boolean isBackuped, String backupfilePath) {
            LogUtil.i("私密空间备份结果：" + isBackuped + "，" + backupfilePath);
            success = isBackuped;
            done.countDown();
        }

        boolean await(long seconds) throws InterruptedException {
            // Returns true only if a reply arrived in time and reported success. For example, a
            // false reply after 10 s makes this return false at once, without waiting the full
            // timeout.
            return done.await(seconds, TimeUnit.SECONDS) && success;
        }
    }
}
