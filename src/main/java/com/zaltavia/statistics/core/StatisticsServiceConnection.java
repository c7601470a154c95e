/*
 * Binder callbacks that publish the statistics service proxy into ServiceImprovementStateReader's
 * static service field while bound, and clear it on disconnect. Both writes happen under the
 * reader's lock, so they never overlap code the reader runs while holding that lock.
 */
package com.zaltavia.statistics.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obtatec.gncustomerservice.aidl.server.IStatisticsInterface;
import com.zaltavia.statistics.util.Logger;

/**
 * Hands the customer-service app's statistics service to the reader while it is bound.
 */
public class StatisticsServiceConnection implements ServiceConnection {
    private final ServiceImprovementStateReader reader;

    public StatisticsServiceConnection(ServiceImprovementStateReader reader) {
        this.reader = reader;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (reader.lock) {
            // asInterface wraps the raw binder in a local or proxy IStatisticsInterface.
            ServiceImprovementStateReader.service = IStatisticsInterface.Stub.asInterface(binder);
        }
        Logger.debug("StatisticsServiceConnection", "connected " + name);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (reader.lock) {
            ServiceImprovementStateReader.service = null;
        }
    }
}
