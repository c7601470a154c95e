/*
 * Shows upgrade download progress and results in the status bar. UpgradeManager posts
 * Object[]{UpgradeMsg, data} messages to the Handler from getUpgradeHandler, which hands them to
 * show. show picks a text for the message, builds a notification and posts it under one fixed ID.
 * Messages with no text here, such as check results and install errors, are dropped.
 */
package com.obtatec.dataghost.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostApp;

/**
 * 通知栏显示新版本下载：进度、完成、中断或出错。收 UpgradeManager 发来的
 * Object[]{UpgradeMsg, 附带数据} 消息，DOWNLOADING 的附带数据是百分比
 */
public class UpgradeNotification {
    private static final String CHANNEL_ID = "upgrade";
    private static UpgradeNotification sInstance;
    /**
     * Bound to the main looper, so show runs on the UI thread whichever thread sent the message.
     */
    private final Handler mUpgradeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            show((UpgradeMsg) objs[0], objs[1]);
        }
    };

    public static synchronized UpgradeNotification getInstance() {
        if (sInstance == null) {
            sInstance = new UpgradeNotification();
        }
        return sInstance;
    }

    public Handler getUpgradeHandler() {
        return mUpgradeHandler;
    }

    private void show(UpgradeMsg upgradeMsg, Object data) {
        Context context = DataGhostApp.getConext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int text;
        // Only DOWNLOADING is ongoing, with a progress bar and the download icon. Every other
        // shown message is dismissable and uses the done icon.
        boolean ongoing = false;
        switch (upgradeMsg) {
            case DOWNLOADING:
                text = R.string.upgrade_btn_downloading;
                ongoing = true;
                break;
            case DOWNLOAD_COMPLETE:
                text = R.string.upgrade_install_prompt;
                break;
            case ERROR_NOSPACE:
                text = R.string.upgrade_error_no_space;
                break;
            case ERROR_NET_CONNECT:
            case DOWNLOAD_INTERRUPT:
                text = R.string.upgrade_error_net_connect;
                break;
            case ERROR_VERIFY_FILE_ERROR:
            case ERROR_PATCH_FILE_ERROR:
            case ERROR_UNKNOWN:
                text = R.string.data_error_please_try_again;
                break;
            default:
                return; // 检查结果与安装由界面提示
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a channel is required. Creating one with an existing ID does
            // not add another, so this runs on every message.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.upgrade_new_app_title), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(context.getString(R.string.upgrade_new_app_title))
                .setContentText(context.getString(text))
                .setOngoing(ongoing)
                .setSmallIcon(ongoing ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done);
        if (ongoing) {
            // data is the percent from UpgradeManager, so 42 draws 42 of 100; non-Integer data
            // draws 0.
            builder.setProgress(100, data instanceof Integer ? (Integer) data : 0, false);
        }
        // Every message uses the same ID, so completion or an error replaces the progress
        // notification instead of adding a second one.
        nm.notify(R.id.upgrade_notification_id, builder.build());
    }
}
