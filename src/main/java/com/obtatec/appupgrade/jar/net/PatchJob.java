/*
 * Patch step that reports through a listener. run calls the listener synchronously on the caller's
 * thread, so the callback has finished before run returns.
 */
package com.obtatec.appupgrade.jar.net;

import android.content.Context;

import com.obtatec.appupgrade.jar.utils.Log;

/**
 * 由旧安装包和差分包合成新安装包。合成需要本地库（ApkCreater），本库未带，
 * 故结果总是 201（合成失败），下载任务据此报文件错误。
 */
public class PatchJob {
    private static final String TAG = "PatchJob";
    /**
     * Result codes passed to PatchListener.onPatchResult.
     */
    public static final int PATCH_SUCCESS = 200;
    public static final int PATCH_FAILED = 201;
    private final PatchListener mListener;

    public PatchJob(Context context, String packageName, PatchListener listener) {
        mListener = listener;
    }

    public void run() {
        Log.e(TAG, "no patch library, cannot build the apk");
        mListener.onPatchResult(PATCH_FAILED);
    }

    public interface PatchListener {
        void onPatchResult(int resultCode);
    }
}
