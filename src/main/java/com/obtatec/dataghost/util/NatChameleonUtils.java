/*
 * Keeps a set of activities that opt out of theme recoloring. When ChameleonColorManager says
 * colors must change, setStatusBarColor paints an activity's status bar with getAppbarColor_A1,
 * unless that activity is in the set. The set uses weak keys, so an activity that is
 * garbage-collected drops out even if it never unregisters. The synchronized wrapper lets
 * registration and lookup come from different threads.
 */
package com.obtatec.dataghost.util;

import amigoui.changecolors.ChameleonColorManager;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 变色相关：记下不变色的界面，状态栏颜色
 */
public class NatChameleonUtils {
    // 在super.onCreate之前登记，此时还不能碰窗口
    private static final Set<Activity> noChangeColor =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>()));

    public static void registerNoChangeColor(Activity activity) {
        noChangeColor.add(activity);
    }

    public static void unregisterNoChangeColor(Activity activity) {
        noChangeColor.remove(activity);
    }

    private static boolean isNoChangeColor(Activity activity) {
        return noChangeColor.contains(activity);
    }

    public static void setStatusBarColor(Activity activity) {
        if (ChameleonColorManager.isNeedChangeColor() && !isNoChangeColor(activity)) {
            activity.getWindow().setStatusBarColor(ChameleonColorManager.getAppbarColor_A1());
        }
    }
}
