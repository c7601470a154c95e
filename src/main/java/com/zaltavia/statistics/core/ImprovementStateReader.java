/*
 * Base for the consent readers: a subclass supplies one read, and isImprovementEnabled turns any
 * exception from that read into false.
 */
package com.zaltavia.statistics.core;

import android.content.Context;

public abstract class ImprovementStateReader{
    public ImprovementStateReader(Context ctx) {
        this.context = ctx;
    }

    protected Context context;
    protected abstract boolean readImprovementState();
    
    public boolean isImprovementEnabled() {
        try {
            return readImprovementState();
        } catch (Exception e) {

        }
        return false;
    }

}
