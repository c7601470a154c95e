/*
 * Reads consent from the "state" column of the first row a content provider returns; only "Y"
 * means enabled.
 */
package com.zaltavia.statistics.core;

import android.content.Context;
import android.database.Cursor;

import com.zaltavia.statistics.util.CursorUtils;
import com.zaltavia.statistics.util.Logger;

public class ProviderImprovementStateReader extends ImprovementStateReader {
    public ProviderImprovementStateReader(Context ctx) {
        super(ctx);
    };
    
    private static final String TAG = ProviderImprovementStateReader.class
            .getSimpleName();
    private static final String IMPROVEMENT_CENTRE_CONTENT_URI = "content://com.obtatec.gncustomerservice/improvement";
    private static final String FETCH_COLUMN_NAME = "state";
    
    @Override
    protected boolean readImprovementState() {
        Cursor cursor = null;
        try {
            cursor = CursorUtils.query(IMPROVEMENT_CENTRE_CONTENT_URI,
                    context);
            if (CursorUtils.hasRecord(cursor)) {
                String state = CursorUtils.getString(cursor, FETCH_COLUMN_NAME);
                Logger.info(TAG, Logger.methodName("getImprovementStateFromCustomerServiceProvider") + " state = " + state);
                // Any other value that is present, including null, reads as false.
                return ("Y".equals(state));
            
            }
        } catch (Exception e) {
            Logger.info(TAG,
                    "getImprovementStateFromCustomerServiceProvider() "
                            + e.toString());
        } finally {
            CursorUtils.close(cursor);
        }
        // Reached when the cursor has no record or the query failed. The exception tells callers
        // this source cannot answer; the finally block still closes the cursor.
        throw new RuntimeException("can not get state from customer provider");
    }
    
    /**
     * Available means one read finished without throwing, whatever it returned.
     */
    public boolean isProviderAvailable() {
        try {
            readImprovementState();
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
