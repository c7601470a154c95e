/*
 * The check hits the file system on every call, so creating or deleting the debug file takes
 * effect without a restart; the prompt must run on a thread where a Toast can be shown.
 */
package com.obtatec.dataghost.sdk.env;

import android.widget.Toast;

import com.obtatec.dataghost.sdk.AmiDataStorage;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;

/**
 * 调试模式：应用目录下有 debug 文件时打开，进入首页时提示一次
 */
public class DebugHelper {
    private static final String DEBUG_FILE = "/debug";

    public static boolean isDebugMode() {
        return new File(AmiDataStorage.getAppRootPath() + DEBUG_FILE).exists();
    }

    public static void debugModePromt() {
        if (isDebugMode()) {
            LogUtil.i("调试模式已打开");
            Toast.makeText(AmiEnv.getContext(), "Debug mode", Toast.LENGTH_LONG).show();
        }
    }
}
