/*
 * Picks one source for the user's improvement-program consent once, at construction, and sends
 * every later query to it.
 */
package com.zaltavia.statistics.core;

import android.content.Context;

public class ImprovementStateProvider{
    
    private ImprovementStateReader stateReader;
    
    public ImprovementStateProvider(Context context) {
        
        SettingImprovementStateReader settingReader = new SettingImprovementStateReader(
                context);
        // Each availability check does a real read. Settings win, then the content provider, and
        // the bound service is the fallback even if it cannot answer yet.
        if (settingReader.isSettingAvailable()) {
            stateReader = settingReader;
        } else {
            ProviderImprovementStateReader providerReader = new ProviderImprovementStateReader(
                    context);
            if (providerReader.isProviderAvailable()) {
                stateReader = providerReader;
                
            } else {
                stateReader = new ServiceImprovementStateReader(context);
            }
        }
    }
    
    public boolean isImprovementEnabled() {
        return stateReader.isImprovementEnabled();
    }
    
}
