package com.zaltavia.statistics.task;

/**
 * A task runs its work synchronously on the calling thread, then releases what it holds.
 */
public abstract class BaseTask implements Runnable {

    protected abstract void execute();

    protected void release() {
    }

    @Override
    public void run() {
        try {
            execute();
        } finally {
            release();
        }
    }
}
