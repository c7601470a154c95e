/*
 * Static entry point that only forwards to AppUpgradeImpl.getInstance. The private constructor
 * prevents instances.
 */
package com.obtatec.appupgrade.jar.logic;

import android.content.Context;

/**
 * 升级库的入口：取得 AppUpgradeImpl 单例。首次调用须在有 Looper 的线程（一般是主线程），
 * packageName 应为调用方自己的包名。
 */
public final class AppUpgrade {
    private AppUpgrade() {
    }

    public static AppUpgradeImpl getInstance(Context context, String packageName) {
        return AppUpgradeImpl.getInstance(context, packageName);
    }
}
