/*
 * Sends statistics through ZaltaViaAgent using the application context captured in init. Every
 * agent call is wrapped so that exceptions are logged rather than thrown to the caller, which lets
 * AllTransStatic go on to its next backend.
 */
package com.obtatec.dataghost.statics;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.util.LogUtil;
import com.zaltavia.statistics.ZaltaViaAgent;

import java.util.HashMap;
import java.util.Map;

public class ZaltaviaStatic implements IStatic {
    private Context context;

    @Override
    public void init() {
        try {
            // context is assigned inside the try, so it stays null when DataGhostApp.getConext
            // itself throws.
            context = DataGhostApp.getConext();
            ZaltaViaAgent.init(context);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void submitResume() {
        try {
            ZaltaViaAgent.onResume(context);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void submitPause() {
        try {
            ZaltaViaAgent.onPause(context);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void submitCustomEvent(String eventId, Map<String, String> kvs) {
        if (!TextUtils.isEmpty(eventId) && kvs != null) {
            // Copying into a new map is needed because a Map<String, String> cannot be passed
            // where Java generics require a Map<String, Object>.
            Map<String, Object> dataMap = new HashMap<String, Object>();
            for (Map.Entry<String, String> entry : kvs.entrySet()) {
                dataMap.put(entry.getKey(), entry.getValue());
            }
            try {
                ZaltaViaAgent.onEvent(context, eventId, null, dataMap);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    @Override
    public void submitEvent(String eventId) {
        // Unlike TencentStatic, a plain event uses the two‑argument onEvent with no data map, and
        // an empty id is skipped.
        if (!TextUtils.isEmpty(eventId)) {
            try {
                ZaltaViaAgent.onEvent(context, eventId);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

}
