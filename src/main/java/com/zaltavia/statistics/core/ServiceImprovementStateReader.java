/*
 * Reads consent through a bound remote service interface. The constructor starts binding at once.
 * Reads return false while the static service reference is null, and each such read asks to bind
 * again. A failed remote call clears the reference and unbinds, so the next read binds afresh.
 */
package com.zaltavia.statistics.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.obtatec.gncustomerservice.aidl.server.IStatisticsInterface;
import com.zaltavia.statistics.util.Logger;

public class ServiceImprovementStateReader extends ImprovementStateReader {
    public ServiceImprovementStateReader(Context ctx) {
        super(ctx);
        bindStatisticsService();
    }
    
    protected static final String TAG = ServiceImprovementStateReader.class
            .getSimpleName();
    
    private ServiceConnection connection = new StatisticsServiceConnection(this);
    /**
     * Static, so all instances share one reference; this class itself only ever clears it.
     */
    static IStatisticsInterface service = null;
    /**
     * Keeps binding, unbinding and reading from overlapping on one instance. Being per instance,
     * it does not guard the static field across instances.
     */
    Object lock = new Object();
    
    private boolean isServiceUnbound() {
        return service == null;
    }
    
    private void bindStatisticsService() {
        synchronized (lock) {
            try {
                Logger.debug(TAG,
                        "Thread " + Thread.currentThread().getId()
                                + " bindIStatisticsService ");
                Intent intent = new Intent(
                        IStatisticsInterface.class.getName());
                // The intent uses the interface's class name as its action and is limited to one
                // package.
                intent.setPackage("com.obtatec.gncustomerservice");
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                Logger.debug(TAG, Logger.methodName("bindIStatisticsService") + e.toString());
            }
        }
    }
    
    private void unbindStatisticsService() {
        synchronized (lock) {
            try {
                Logger.debug(TAG, "unbindIStatisticsService");
                service = null;
                context.unbindService(connection);
            } catch (Exception e) {
                Logger.debug(TAG,
                        Logger.methodName("unbindIStatisticsService") + e.toString());
            }
        }
    }
    
    @Override
    protected boolean readImprovementState() {
        try {
            synchronized (lock) {
                if (isServiceUnbound()) {
                    bindStatisticsService();
                    Logger.info(
                            TAG,
                            "getImprovementStateFromCustomerService() sIStatisticsInterface is null");
                    // False here means the answer is not yet known, not that the user declined.
                    return false;
                }
                return (service.getUserImprovementState());
            }
        } catch (Exception e) {
            Logger.error(TAG,
                    "getImprovementStateFromCustomerService ", e);
            unbindStatisticsService();
            return false;
        }
    }
    
}
