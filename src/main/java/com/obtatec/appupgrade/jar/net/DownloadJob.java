/*
 * Runs one app-package download for a package and reports each outcome through messages that the
 * handler turns into state changes and callback events. run() gates on the shared upgrade state,
 * switches it to DOWNLOADING and holds a partial wake lock around execute(). execute() settles the
 * local file path, then loops while the state stays DOWNLOADING and the job is not canceled. Each
 * pass either finishes (a full file, or a patch applied through PatchJob) or calls executeHttp(),
 * which appends the bytes after the current file length. pause(), errors and completion act only
 * by sending messages, so the loop ends when the handler changes the state or on an exception.
 */
package com.obtatec.appupgrade.jar.net;

import android.content.Context;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.obtatec.appupgrade.jar.IAppUpgrade;
import com.obtatec.appupgrade.jar.exception.AppUpgradeDownloadException;
import com.obtatec.appupgrade.jar.exception.AppUpgradeNetException;
import com.obtatec.appupgrade.jar.exception.AppUpgradeStrogeException;
import com.obtatec.appupgrade.jar.logic.DownloadManager;
import com.obtatec.appupgrade.jar.logic.State;
import com.obtatec.appupgrade.jar.logic.StrogeManager;
import com.obtatec.appupgrade.jar.logic.vo.NewVersion;
import com.obtatec.appupgrade.jar.storage.NewVersionPrefs;
import com.obtatec.appupgrade.jar.storage.UpgradePrefs;
import com.obtatec.appupgrade.jar.utils.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class DownloadJob extends Job {
    private static final String TAG = "DownloadJob";

    /**
     * Supplies the target local directory and the callback that receives every event and error
     * from handleJobMessage.
     */
    private DownloadManager.Request mRequest;

    public DownloadJob(Context context, String packageName, DownloadManager.Request request) {
        super(context, packageName);
        mRequest = request;
    }

    /**
     * Only posts a message; the handler sets DOWNLOAD_PAUSED, after which the read loop in
     * executeHttp fails checkDownloadState at the next chunk and the execute loop exits.
     */
    public void pause() {
        sendMessage(MSG.MSG_DOWNLOAD_PAUSED);
    }

    @Override
    public void run() {
        // The checks rely on State values being ordered: below READY_TO_DOWNLOAD means checking
        // has not finished, DOWNLOAD_COMPLETE or above means done, and only READY, PAUSED or
        // INTERRUPT may start.
        State state = mAppUpgrade.getState();
        Log.d(TAG, "@_@ start download state = " + state);
        if (state.value() < State.READY_TO_DOWNLOAD.value()) {
            sendMessage(MSG.MSG_NOT_CHECK_COMPLETE);
        } else if (state.value() >= State.DOWNLOAD_COMPLETE.value()) {
            sendMessage(MSG.MSG_ALREADY_DOWNLOAD_COMPLETE);
        } else if (state != State.READY_TO_DOWNLOAD
                && state != State.DOWNLOAD_PAUSED
                && state != State.DOWNLOAD_INTERRUPT) {
            Log.e(TAG, "download error state = " + mAppUpgrade.getState());
            sendMessage(MSG.MSG_ALREADY_DOWNLOADING);
        } else {
            // The state is set here on this thread before any network check, so a second
            // concurrent run() sees DOWNLOADING and reports ALREADY_DOWNLOADING.
            mAppUpgrade.setState(State.DOWNLOADING);
            sendMessage(MSG.MSG_DOWNLOADING);
            if (!HttpUtils.isNetworkAvailable(mContext)) {
                // The handler resets the state to READY_TO_DOWNLOAD for this message, undoing the
                // DOWNLOADING set above.
                sendMessage(MSG.MSG_NETWORK_UNAVAILABLE);
            } else {
                // WakeLock
                PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running while the screen is off; the thread id
                // makes the tag distinct per thread.
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DownloadJob" + Thread.currentThread().getId());
                wakeLock.acquire();
                try {
                    execute();
                } finally {
                    // Release happens in finally so the lock is dropped even if execute() throws.
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
            }
        }
    }

    public boolean cancel(boolean delefile) {
        // Deletes the file named in prefs only when asked and it exists; the prefs entry itself is
        // left unchanged.
        boolean cancel = cancel();
        UpgradePrefs upgredePrefs = new UpgradePrefs(mContext, mPackageName);
        String localFileName = upgredePrefs.getString("key_download_local_filename", "");
        File file = new File(localFileName);
        if (delefile && file.exists()) {
            file.delete();
        }
        return cancel;
    }

    private void execute() {
        UpgradePrefs upgredePrefs = new UpgradePrefs(mContext, mPackageName);
        String localFileName = upgredePrefs.getString("key_download_local_filename", "");
        StrogeManager strogeManager = new StrogeManager(mContext, mPackageName);
        String savePath = null;
        try {
            // A new path is generated and stored in prefs only when the stored one is unusable, so
            // later runs resume into the same file.
            if (isInvalidateLocalFileName(localFileName, strogeManager)) {
                Log.d(TAG, "prefs localFileName isEmpty or the file path is different! localFilePath = " + localFileName);
                savePath = strogeManager.getLocalFileName(mRequest.getLocalDirectory());
                upgredePrefs.setString("key_download_local_filename", savePath);
            } else {
                savePath = strogeManager.getLocalDir(localFileName);
            }
        } catch (AppUpgradeStrogeException e) {
            Log.e(TAG, e.getMessage());
            // Error code 10 is reported as a file error and 11 as lack of space; any other code
            // ends the job with no message.
            if (e.getErrorCode() == 10) {
                sendMessage(MSG.MSG_FILE_ERROR);
                return;
            } else if (e.getErrorCode() == 11) {
                sendMessage(MSG.MSG_STORAGE_HAS_NO_ENOUGH_SPACE);
            }
            return;
        }
        Log.d(TAG, "download localPath = " + savePath);
        // Looping lets WAP downloads, which fetch at most 8 MB per request, continue with the next
        // range until the file reaches the expected size.
        while (mAppUpgrade.getState() == State.DOWNLOADING && !isCanceled()) {
            try {
                NewVersionPrefs prefs = new NewVersionPrefs(mContext, mPackageName);
                NewVersion version = prefs.getNewVersion();
                // The size is read from prefs on each pass; a file that already matches the
                // expected size skips the network.
                if (checkFileFinish(savePath, version.getFileSize())) {
                    downloadCompleteOperate(version);
                    break;
                }
                executeHttp(savePath);
                Log.d(TAG, "state:" + mAppUpgrade.getState() + ":" + isCanceled());
            } catch (IOException e) {
                // Both failure kinds are handled alike: a READY state after the network reset is
                // not reached here, so only INTERRUPT or DOWNLOADING produce a message.
                if (mAppUpgrade.getState() == State.DOWNLOAD_INTERRUPT) {
                    sendMessage(MSG.MSG_DOWNLOAD_INTERRUPT);
                } else if (mAppUpgrade.getState() == State.DOWNLOADING) {
                    sendMessage(MSG.MSG_NETWORK_UNAVAILABLE);
                }
                break;
            } catch (AppUpgradeNetException e) {
                if (mAppUpgrade.getState() == State.DOWNLOAD_INTERRUPT) {
                    sendMessage(MSG.MSG_DOWNLOAD_INTERRUPT);
                } else if (mAppUpgrade.getState() == State.DOWNLOADING) {
                    sendMessage(MSG.MSG_NETWORK_UNAVAILABLE);
                }
                break;
            }
        }
    }

    private boolean isInvalidateLocalFileName(String localFileName, StrogeManager strogeManager) {
        // Invalid when nothing is stored, or when the request names a directory and the stored
        // file's directory differs from it.
        return TextUtils.isEmpty(localFileName) ||
                (!TextUtils.isEmpty(mRequest.getLocalDirectory()) &&
                        !strogeManager.getLocalPath(localFileName).equals(mRequest.getLocalDirectory()));
    }

    private void downloadCompleteOperate(NewVersion version) {
        // A patch result runs PatchJob synchronously on this thread, and its listener posts the
        // final message.
        if (version.isPatchFile()) {
            PatchJob patchJob = new PatchJob(mContext, mPackageName, mPatchListener);
            patchJob.run();
        } else {
            sendMessage(MSG.MSG_DOWNLOAD_COMPLETE);
        }
    }

    private PatchJob.PatchListener mPatchListener = new PatchJob.PatchListener() {
        @Override
        public void onPatchResult(int resultCode) {
            // Codes not listed here post no message, so the state stays DOWNLOADING.
            switch (resultCode) {
                case PatchJob.PATCH_SUCCESS:
                    sendMessage(MSG.MSG_DOWNLOAD_COMPLETE);
                    break;
                case PatchJob.PATCH_FAILED:
                case 202:
                case 205:
                    sendMessage(MSG.MSG_FILE_ERROR);
                    break;
                case 203:
                    Log.e(DownloadJob.TAG, "PATCH_FAILED_NO_SDCARD");
                    sendMessage(MSG.MSG_FILE_ERROR);
                    break;
                case 204:
                    Log.e(DownloadJob.TAG, "PATCH_FAILED_SPACE_NOT_ENOUGH");
                    sendMessage(MSG.MSG_STORAGE_HAS_NO_ENOUGH_SPACE);
                    break;
            }
        }
    };

    private void executeHttp(String localPath) throws AppUpgradeNetException, IOException {
        NewVersionPrefs prefs = new NewVersionPrefs(mContext, mPackageName);
        NewVersion version = prefs.getNewVersion();
        File f = new File(localPath);
        // The existing file length is the resume offset passed to downloadApk as the Range start.
        int curlen = (int) f.length();
        int fileSize = (int) version.getFileSize();
        // Sets a process-wide system property before every request, not only for this job.
        System.setProperty("http.keepAlive", "false");
        FileOutputStream fos = null;
        HttpEntity entity = null;
        InputStream is = null;
        try {
            entity = HttpUtils.downloadApk(mContext, version.getStrUrl(), curlen, fileSize);
            String contentType = entity.getContentType() == null ? null : entity.getContentType().getValue();
            Log.d(TAG, "contentType = " + contentType);
            // Only HTML or XML types are rejected; a missing header or any other type is written
            // to the file.
            if (contentType != null && !contentType.equals("application/vnd.android.package-archive")) {
                if (contentType.contains("text/html") || contentType.contains("text/xml")) {
                    throw new AppUpgradeNetException("not a package: " + contentType);
                }
            }
            byte buffer[] = new byte[16 * 1024];
            int readSize = 0;
            // Append mode makes the bytes continue at curlen, matching the Range offset sent to
            // the server.
            fos = new FileOutputStream(f, true);
            is = entity.getContent();
            BufferedInputStream bis = new BufferedInputStream(is);
            while ((readSize = bis.read(buffer, 0, buffer.length)) != -1) {
                Log.d(TAG, "readSize:" + readSize);
                //检查下载状态
                if (!checkDownloadState() || isCanceled()) {
                    throw new AppUpgradeDownloadException("state error or job is canceled");
                }
                // A file removed mid-download is reported once here; writing to the open stream
                // would otherwise go on unseen.
                if (!f.exists()) {
                    sendMessage(MSG.MSG_FILE_ERROR);
                    throw new AppUpgradeDownloadException("file deleted when downloading");
                }
                fos.write(buffer, 0, readSize);
                curlen += readSize;
                // Progress is posted per chunk; with 2,500 of 10,000 bytes the handler reports 25
                // percent.
                android.os.Message message = obtainMessage(MSG.MSG_DOWNLOAD_PROGRESS);
                message.arg1 = curlen;
                message.arg2 = fileSize;
                sendMessage(message);
            }
        } catch (AppUpgradeDownloadException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            Log.d(TAG, "executeHttp finally begin!");
            if (fos != null) {
                // Runs even after an IOException from read, which then propagates to execute()
                // once cleanup ends.
                fos.flush();
                fos.close();
            }

            // The input stream and the entity are closed through synchronous messages handled in
            // handleJobSyncMessage.
            Message ioCloseMessage = obtainSyncMessage(MSG.MSG_IO_CLOSE);
            ioCloseMessage.obj = is;
            sendSyncMessage(ioCloseMessage);

            Message entityCloseMessage = obtainMessage(MSG.MSG_ENTITY_STREAMING_CLOSE);
            entityCloseMessage.obj = entity;
            sendSyncMessage(entityCloseMessage);

            Log.d(TAG, "executeHttp finally end!");
        }
    }

    /**
     * 检查状态
     */
    private boolean checkDownloadState() {
        boolean ret = false;
        State state = mAppUpgrade.getState();
        // Any state other than DOWNLOADING stops the read; INTERRUPT also notifies the callback.
        if (state == State.DOWNLOADING) {
            ret = true;
        } else {
            if (state == State.DOWNLOAD_INTERRUPT) {
                sendMessage(MSG.MSG_DOWNLOAD_INTERRUPT);
            }
            Log.e(TAG, "checkDownloadState state = " + state);
        }
        return ret;
    }

    /**
     * 检查下载文件是否完成
     *
     * @param fileSize long
     * @return boolean
     */
    private boolean checkFileFinish(String localPath, long fileSize) {
        File f = new File(localPath);
        // With an expected size of 1,000 bytes, a 1,200-byte file is deleted and refetched from
        // zero, 1,000 bytes means finished, and 600 bytes resumes.
        if (f.exists()) {
            int curlen = (int) f.length();
            if (fileSize > 0) {
                if (curlen > fileSize) {
                    f.delete();
                } else if (curlen == fileSize) {
                    return true;
                }
            } else {
                // A non-positive expected size cannot be verified, so any existing file is
                // deleted.
                f.delete();
            }
        }
        return false;
    }

    /**
     * Codes are offsets from 100 and must stay distinct, since both handlers switch on them; 103
     * is the network-unavailable code.
     */
    private static final class MSG {
        private static final int BASE_DOWNLOAD_MSG = 100;
        static final int MSG_NOT_CHECK_COMPLETE = BASE_DOWNLOAD_MSG + 1;
        static final int MSG_ALREADY_DOWNLOADING = BASE_DOWNLOAD_MSG + 2;
        static final int MSG_DOWNLOAD_COMPLETE = BASE_DOWNLOAD_MSG + 4;
        static final int MSG_FILE_ERROR = BASE_DOWNLOAD_MSG + 5;
        static final int MSG_ALREADY_DOWNLOAD_COMPLETE = BASE_DOWNLOAD_MSG + 6;
        static final int MSG_DOWNLOAD_PAUSED = BASE_DOWNLOAD_MSG + 7;
        static final int MSG_DOWNLOAD_INTERRUPT = BASE_DOWNLOAD_MSG + 8;
        static final int MSG_DOWNLOAD_PROGRESS = BASE_DOWNLOAD_MSG + 9;
        static final int MSG_DOWNLOADING = BASE_DOWNLOAD_MSG + 10;
        static final int MSG_STORAGE_HAS_NO_ENOUGH_SPACE = BASE_DOWNLOAD_MSG + 11;
        static final int MSG_IO_CLOSE = BASE_DOWNLOAD_MSG + 12;
        static final int MSG_ENTITY_STREAMING_CLOSE = BASE_DOWNLOAD_MSG + 13;
        static final int MSG_NETWORK_UNAVAILABLE = BASE_DOWNLOAD_MSG + 3;
    }

    @Override
    void handleJobMessage(Message msg) {
        DownloadManager.DownloadCallBack callback = mRequest.getCallBack();
        switch (msg.what) {
            case MSG.MSG_NOT_CHECK_COMPLETE:
                if (callback != null) {
                    callback.onError(IAppUpgrade.ERROR_NOT_CHECK_COMPLETE);
                }
                break;
            case MSG.MSG_ALREADY_DOWNLOADING:
                if (callback != null) {
                    callback.onError(IAppUpgrade.ERROR_DOWNLOADING);
                }
                break;
            case MSG.MSG_NETWORK_UNAVAILABLE:
                // Errors that end the download return the state to READY_TO_DOWNLOAD so a later
                // run() passes the start gate.
                mAppUpgrade.setState(State.READY_TO_DOWNLOAD);
                if (callback != null) {
                    callback.onError(IAppUpgrade.ERROR_NETWORK_UNAVAILABLE);
                }
                break;
            case MSG.MSG_ALREADY_DOWNLOAD_COMPLETE:
                if (callback != null) {
                    callback.onEvent(DownloadManager.EventType.DOWNLOAD_COMPLETE);
                }
                break;
            case MSG.MSG_DOWNLOAD_COMPLETE:
                // Completion is applied only if still DOWNLOADING, so a pause handled first keeps
                // the state PAUSED.
                if (mAppUpgrade.getState() == State.DOWNLOADING) {
                    mAppUpgrade.setState(State.DOWNLOAD_COMPLETE);
                    if (callback != null) {
                        callback.onEvent(DownloadManager.EventType.DOWNLOAD_COMPLETE);
                    }
                }
                break;
            case MSG.MSG_FILE_ERROR:
                mAppUpgrade.setState(State.READY_TO_DOWNLOAD);
                if (callback != null) {
                    callback.onError(IAppUpgrade.ERROR_FILE_ERROR);
                }
                break;
            case MSG.MSG_DOWNLOAD_PAUSED:
                // Pausing is accepted only from DOWNLOADING or INTERRUPT; in other states the
                // message is dropped silently.
                if (mAppUpgrade.getState() == State.DOWNLOADING
                        || mAppUpgrade.getState() == State.DOWNLOAD_INTERRUPT) {
                    mAppUpgrade.setState(State.DOWNLOAD_PAUSED);
                    if (callback != null) {
                        callback.onEvent(DownloadManager.EventType.DOWNLOAD_PAUSED);
                    }
                }
                break;
            case MSG.MSG_DOWNLOAD_INTERRUPT:
                if (callback != null) {
                    callback.onEvent(DownloadManager.EventType.DOWNLOAD_INTERRUPT);
                }
                break;
            case MSG.MSG_DOWNLOAD_PROGRESS:
                if (callback != null) {
                    int curlen = msg.arg1;
                    int fileSize = msg.arg2;
                    // The multiplication is done in long so curlen * 100 cannot overflow int; a
                    // size of zero reports 0 percent.
                    callback.onDownloading(fileSize > 0 ? (int) (curlen * 100L / fileSize) : 0, curlen);
                }
                break;
            case MSG.MSG_DOWNLOADING:
                if (callback != null) {
                    callback.onEvent(DownloadManager.EventType.DOWNLOADING);
                }
                break;
            case MSG.MSG_STORAGE_HAS_NO_ENOUGH_SPACE:
                mAppUpgrade.setState(State.READY_TO_DOWNLOAD);
                if (callback != null) {
                    callback.onError(IAppUpgrade.ERROR_STORAGE_SPACE_NOT_ENOUGH);
                }
                break;
        }
    }

    @Override
    protected void handleJobSyncMessage(Message message) {
        switch (message.what) {
            case MSG.MSG_IO_CLOSE:
                InputStream is = (InputStream) message.obj;
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MSG.MSG_ENTITY_STREAMING_CLOSE:
                HttpEntity entity = (HttpEntity) message.obj;
                consume(entity);
                break;
        }
    }
}
