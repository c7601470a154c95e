/*
 * Reads the appupgrade.env system property on every call, so a change takes effect at once. An
 * unset property reads as empty, which selects the production server.
 */
package com.obtatec.appupgrade.jar.config;

/**
 * 服务器环境：系统属性 appupgrade.env 为 test（测试服务器）、testall（测试服务器全量）、
 * prodall（正式服务器全量），否则为正式服务器
 */
public final class EnvConfig {
    private static String env() {
        return System.getProperty("appupgrade.env", "");
    }

    public static boolean isTestEnv() {
        // This is a prefix test, so both test and testall return true.
        return env().startsWith("test");
    }

    public static boolean isTestAllEnv() {
        return "testall".equals(env());
    }

    public static boolean isProdAllEnv() {
        return "prodall".equals(env());
    }
}
