/*
 * Holds one shared IStatic for the app. The first getStaticImpl call creates an AllTransStatic,
 * and later calls return that same instance.
 */
package com.obtatec.dataghost.statics;

import com.obtatec.dataghost.util.LogUtil;

public class StaticCreator {
    private static IStatic staticImpl;

    public static IStatic getStaticImpl() {
        if (staticImpl == null) {
            staticImpl = new AllTransStatic();
        }
        return staticImpl;
    }

    /**
     * Reports whether ZaltaViaAgent can be loaded by name. Returns false and logs the exception
     * when the class is absent.
     */
    private static boolean zaltaviaStaticExist() {
        boolean exist = false;
        try {
            Class.forName("com.obtatec.zaltavia.statistics.sdk.ZaltaViaAgent");
            exist = true;
        } catch (ClassNotFoundException e) {
            LogUtil.e(e);
        }
        return exist;
    }

}
