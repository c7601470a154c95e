/*
 * Reads consent by reflection from a system settings class, looking up the "user_experience"
 * integer; a missing class or method also makes the read throw.
 */
package com.zaltavia.statistics.core;

import android.content.ContentResolver;
import android.content.Context;

import com.zaltavia.statistics.util.Logger;

import java.lang.reflect.Method;

public class SettingImprovementStateReader extends ImprovementStateReader {
    public SettingImprovementStateReader(Context ctx) {
        super(ctx);
    }

    private static final String TAG = SettingImprovementStateReader.class
            .getSimpleName();
    
    @Override
    protected boolean readImprovementState() {
        try {
            Class<?> settingsClass = Class.forName("amigo.provider.AmigoSettings");
            
            Method getIntMethod = settingsClass.getMethod("getInt",
                    new Class[] { ContentResolver.class, String.class,
                            Integer.TYPE });
            // getInt is static, so the class object passed as receiver is ignored; -1 is the
            // default when the key is absent.
            int status = ((Integer) getIntMethod.invoke(settingsClass, new Object[] {
                    context.getContentResolver(), "user_experience", -1 }))
                    .intValue();
            
            // Only 0 and 1 count as answers. Any other value, including the -1 default, falls
            // through to the exception, which marks this source unavailable.
            if (status == 0) {
                return false;
            } else if (status == 1) {
                return true;
            }
        } catch (Exception e) {
            Logger.debug(TAG,
                    "getImprovementStateFromSetting() " + e.toString());
        }
        throw new RuntimeException("can not get state from setting");
    }
    
    /**
     * Available means the read returned 0 or 1.
     */
    public boolean isSettingAvailable() {
        try {
            readImprovementState();
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
