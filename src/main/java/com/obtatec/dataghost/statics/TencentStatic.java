/*
 * Sends statistics through the StatService SDK using the application context captured in init.
 * init must run first, because every other method passes that stored context.
 */
package com.obtatec.dataghost.statics;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.util.LogUtil;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TencentStatic implements IStatic {
    public static final String APP_KEY = "YOUR_MTA_APP_KEY";
    private Context context;

    @Override
    public void init() {
        context = DataGhostApp.getConext();
        // The report strategy is set before startStatService so that the SDK starts with ONLY_WIFI
        // in effect.
        StatConfig.setStatSendStrategy(StatReportStrategy.ONLY_WIFI);
        try {
            StatService.startStatService(context, APP_KEY, "2.0.2");
        } catch (MtaSDkException e) {
            // A failed start is only logged, so the later calls still go to StatService.
            LogUtil.e(e);
        }
    }

    @Override
    public void submitResume() {
        StatService.onResume(context);
    }

    @Override
    public void submitPause() {
        StatService.onPause(context);
    }

    @Override
    public void submitCustomEvent(String eventId, Map<String, String> kvs) {
        // An empty event id or a null map sends nothing. The entries are copied into a Properties
        // object because trackCustomKVEvent takes Properties.
        if (!TextUtils.isEmpty(eventId) && kvs != null) {
            Properties prop = new Properties();
            for (Map.Entry<String, String> entry : kvs.entrySet()) {
                prop.setProperty(entry.getKey(), entry.getValue());
            }
            StatService.trackCustomKVEvent(context, eventId, prop);
        }
    }

    @Override
    public void submitEvent(String eventId) {
        // An empty map passes the null check, so a plain event is tracked as a custom event that
        // has no properties.
        submitCustomEvent(eventId, new HashMap<String, String>());
    }

}
