/*
 * Upgrade states with fixed integer values, which are saved and later turned back into states by
 * getState.
 */
package com.obtatec.appupgrade.jar.logic;

/** 升级状态；value 保存在 prefs 中，顺序不可改变 */
public enum State {
    INITIAL(0),
    CHECKING(1),
    READY_TO_DOWNLOAD(2),
    DOWNLOADING(3),
    DOWNLOAD_PAUSED(4),
    DOWNLOAD_INTERRUPT(5),
    DOWNLOAD_COMPLETE(6),
    INSTALLING(7);

    private final int mValue;

    State(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    /**
     * Scans the eight states one by one, and an unknown saved value such as 9 falls back to
     * INITIAL instead of throwing.
     */
    public static State getState(int value) {
        for (State state : values()) {
            if (state.mValue == value) {
                return state;
            }
        }
        return INITIAL;
    }
}
