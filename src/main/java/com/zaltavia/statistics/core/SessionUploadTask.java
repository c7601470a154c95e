/*
 * A background task that switches the device info helper on or off according to the flag fixed
 * when the task was built; execute does nothing else.
 */
package com.zaltavia.statistics.core;

import com.zaltavia.statistics.core.device.DeviceInfoHelper;
import com.zaltavia.statistics.task.BaseTask;

class SessionUploadTask extends BaseTask {
    
    SessionUploadTask(AppInfo statistics, boolean enabled) {
        this.owner = statistics;
        this.enabled = enabled;
    }
    
    final AppInfo owner;
    final boolean enabled;
    
    @Override
    protected void execute() {
        if (enabled) {
            DeviceInfoHelper.getInstance(owner.context).enable();
        } else {
            DeviceInfoHelper.getInstance(owner.context).disable();
        }
        
    }
    
}
