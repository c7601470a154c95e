/*
 * Single-method callback that reports a failure as an integer error code.
 */
package com.obtatec.appupgrade.jar.logic;

/** 回调：错误码见 IAppUpgrade */
public interface ICallback {
    void onError(int errorCode);
}
