/*
 * Registers one dynamic receiver for screen-on, screen-off and unlock broadcasts and forwards each
 * one to the current listener. Calling begin again swaps the listener without registering a second
 * receiver. unregisterListener removes the receiver and drops the listener, so call it before the
 * context goes away.
 */
package com.obtatec.dataghost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏幕状态监听：亮屏、灭屏、解锁
 */
public class ScreenListener {
    private final Context mContext;
    private ScreenStateListener mListener;
    private BroadcastReceiver mReceiver;

    public interface ScreenStateListener {
        void onUserPresent();

        void onScreenOn();

        void onScreenOff();
    }

    public ScreenListener(Context context) {
        mContext = context;
    }

    public void begin(ScreenStateListener listener) {
        mListener = listener;
        // With a receiver already registered, only the listener is replaced, so repeated begin
        // calls never add a second receiver.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A broadcast that arrives after the listener has been cleared is ignored.
                if (mListener == null) {
                    return;
                }
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    mListener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    mListener.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    mListener.onUserPresent();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // These screen actions reach only receivers registered in code, so this registration
        // cannot be moved to the manifest.
        mContext.registerReceiver(mReceiver, filter);
    }

    public void unregisterListener() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mListener = null;
    }
}
