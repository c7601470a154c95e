/*
 * Process-wide executor for Job objects. submit marks a job running before it is queued, and the
 * worker clears the flag when run returns or throws. A cached pool gives each concurrent job its
 * own thread, and the threads are daemon threads named AppUpgradeWork.
 */
package com.obtatec.appupgrade.jar.net;

import com.obtatec.appupgrade.jar.exception.AppUpgradeException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/** 在后台线程执行升级任务，任务执行期间 isRunning() 为 true */
public class AsyncWorkService {
    private static AsyncWorkService sInstance;
    private final ExecutorService mExecutor;

    private AsyncWorkService() {
        // Daemon threads do not keep the JVM alive after the other threads have ended.
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "AppUpgradeWork");
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls still create only one pool.
     */
    public static synchronized AsyncWorkService getInstance() {
        if (sInstance == null) {
            sInstance = new AsyncWorkService();
        }
        return sInstance;
    }

    public void submit(final Job job) throws AppUpgradeException {
        if (job == null) {
            throw new AppUpgradeException("job is null");
        }
        // The flag is set before execute, so isRunning is already true when submit returns, even
        // if the worker has not started yet.
        job.setRunning(true);
        try {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        job.run();
                    } finally {
                        job.setRunning(false);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // The running flag is cleared when the pool refuses the task, so the job does not look
            // busy forever.
            job.setRunning(false);
            throw new AppUpgradeException("job rejected");
        }
    }
}
