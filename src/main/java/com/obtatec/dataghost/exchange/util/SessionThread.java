/*
 * Thread that records the session number from AmiEnv when it is constructed, so subclass code can
 * compare it later with the current session.
 */
package com.obtatec.dataghost.exchange.util;

import com.obtatec.dataghost.sdk.env.AmiEnv;

/**
 * 带会话号的线程：记住创建时的换机会话，旧会话的工作可以据此识别
 */
public class SessionThread extends Thread {
    /** 创建线程时的会话号 */
    protected int session = AmiEnv.getSession();

    public SessionThread() {
        super();
    }

    public SessionThread(Runnable runnable) {
        super(runnable);
    }
}
