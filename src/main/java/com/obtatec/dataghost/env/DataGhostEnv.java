/*
 * Holds session flags for the whole process: which phone role this device plays, and whether the
 * user came in from the private space. Both are volatile statics, starting at UnAssign and Others,
 * so every thread sees the latest set call, and they keep their values until set again.
 */
package com.obtatec.dataghost.env;

/**
 * 当前会话的角色（新/旧手机）和入口来源（普通/私密空间）
 */
public class DataGhostEnv {
    public enum DataGhostRole {
        OldPhone, NewPhone, UnAssign
    }

    public enum DataGhostFrom {
        Others, PrivateSpace
    }

    private static volatile DataGhostRole dataGhostRole = DataGhostRole.UnAssign;
    private static volatile DataGhostFrom dataGhostFrom = DataGhostFrom.Others;

    public static void setDataGhostRole(DataGhostRole role) {
        dataGhostRole = role;
    }

    public static DataGhostRole getDataGhostRole() {
        return dataGhostRole;
    }

    public static void setDataGhostFrom(DataGhostFrom from) {
        dataGhostFrom = from;
    }

    public static boolean isFromPrivate() {
        return dataGhostFrom == DataGhostFrom.PrivateSpace;
    }
}
