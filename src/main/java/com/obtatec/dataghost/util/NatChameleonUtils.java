package com.obtatec.dataghost.util;

import amigoui.changecolors.ChameleonColorManager;

import android.app.Activity;
import android.view.View;

/**
 * 变色相关：给不变色的界面加标记，状态栏颜色
 */
public class NatChameleonUtils {
    // 标记放在界面的根视图上，Amigo据此不给该界面变色
    private static final String NO_CHANGE_COLOR = "amigo_no_change_color";

    public static void registerNoChangeColor(Activity activity) {
        activity.getWindow().getDecorView().setTag(NO_CHANGE_COLOR);
    }

    public static void unregisterNoChangeColor(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (NO_CHANGE_COLOR.equals(decor.getTag())) {
            decor.setTag(null);
        }
    }

    public static void setStatusBarColor(Activity activity) {
        if (ChameleonColorManager.isNeedChangeColor()) {
            activity.getWindow().setStatusBarColor(ChameleonColorManager.getAppbarColor_A1());
        }
    }
}
