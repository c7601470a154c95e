/*
 * Reports whether the native library for building an apk from an old apk and a patch is present,
 * and it always answers false.
 */
package com.obtatec.appupgrade.common.utils;

/** 由旧包和差分包生成新包的本地库；本库未带该 so，故不请求增量包 */
public class ApkCreater {
    public static boolean hasIncSoFile() {
        return false;
    }
}
