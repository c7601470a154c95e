package com.zaltavia.statistics;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.zaltavia.statistics.core.AppInfo;
import com.zaltavia.statistics.core.PreferenceOperator;
import com.zaltavia.statistics.core.device.DeviceInfoHelper;
import com.zaltavia.statistics.core.storage.DatabaseManager;
import com.zaltavia.statistics.store.EventStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: fresh SDK state per test, running the SDK's worker, reading its store. */
public final class Stats {

    /** The SDK's singletons outlive a Robolectric test; each test starts from none. */
    public static void reset() throws Exception {
        ((java.util.concurrent.atomic.AtomicBoolean) field(ZaltaViaAgent.class, "sInitSuccess").get(null)).set(false);
        ZaltaViaAgent.setUploadEnabledWhenWifi(true);
        ZaltaViaAgent.setUploadEnabledWhenDataConnection(true);
        AppInfo.setAssociateUserImprovementPlan(false);
        for (Class<?> c : new Class<?>[] {AppInfo.class, PreferenceOperator.class, EventStore.class,
                DatabaseManager.class, DeviceInfoHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        field(Class.forName("com.zaltavia.statistics.core.ServiceImprovementStateReader"), "service").set(null, null);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs what is due on the SDK's worker thread, then on the main thread. */
    public static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("ZaltaViaWorker")) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored rows of one record type, oldest first. */
    public static List<ContentValues> rows(int type) {
        List<ContentValues> rows = new ArrayList<>();
        try (Cursor c = EventStore.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("events", null, "type = ?", new String[] {String.valueOf(type)}, null, null, "_id")) {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, row);
                rows.add(row);
            }
        }
        return rows;
    }
}
