/*
 * Reports the state of the private-space app on this phone and on the transfer partner. Whether
 * the app is installed is probed with getPackageInfo. The password and hardware-encryption flags
 * come from Settings.Secure, where 1 means yes and any other or absent value means no. The
 * send-private-data switch comes from the app's global preferences. The password flag and the
 * switch only count when the app is installed, while the hardware flag is read regardless.
 */
package com.obtatec.dataghost.data.utils;

import android.content.pm.PackageManager;
import android.provider.Settings;

import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.sdk.vo.connect.PrivateDataInfo;

/**
 * 私密空间（encryptspace 应用）的状态：应用是否装了、是否设了密码、是否支持硬件加密（读它写在
 * Settings.Secure 里的值），本机“同时发送私密数据”开关，以及对方是否有私密空间。
 */
public class PrivateSpaceUtil {
    public static final String ENCRYPTSPACE_PACKAGE = "com.obtatec.encryptspace";
    public static final String KEY_PASSWORD_SET = "encryptspace_password_set";
    public static final String KEY_HW_ENC = "encryptspace_hw_enc_support";
    public static final String KEY_PRIVATE_SWITCH = "private_data_switch";

    public static boolean isEncryptionspaceEnabled() {
        try {
            DataGhostApp.getConext().getPackageManager().getPackageInfo(ENCRYPTSPACE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPasswordExist() {
        return isEncryptionspaceEnabled()
                && Settings.Secure.getInt(DataGhostApp.getConext().getContentResolver(), KEY_PASSWORD_SET, 0) == 1;
    }

    public static boolean isHwEncSupport() {
        return Settings.Secure.getInt(DataGhostApp.getConext().getContentResolver(), KEY_HW_ENC, 0) == 1;
    }

    /** 用户打开了“同时发送私密数据” */
    public static boolean isPrivateWitchOpen() {
        return isEncryptionspaceEnabled() && DataGhostApp.getGlobalSp().getBoolean(KEY_PRIVATE_SWITCH, false);
    }

    /** 对方（新手机）有私密空间 */
    public static boolean isClientHasPrivateSpace() {
        // A null remote info counts as the partner having no private space.
        PrivateDataInfo remote = ModelManager.getHostConnectModel().getRemotePrivateDataInfo();
        return remote != null && remote.isEncryptionspaceEnabled();
    }
}
