package com.zaltavia.statistics.core.listener;

/**
 * onStart is also what a maker calls when it has nothing suitable to send.
 */
public abstract class UploadListener {

    public void onStart() {
    }

    public abstract void onUploadFinished(byte[] data, int length, String digest);
}
