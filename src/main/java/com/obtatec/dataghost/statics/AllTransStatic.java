/*
 * Broadcasts each statistics call to two IStatic backends held as fields and created with the
 * instance. ZaltaviaStatic catches exceptions from its agent calls, so an agent failure there does
 * not stop the second backend from receiving the same call.
 */
package com.obtatec.dataghost.statics;

import java.util.Map;

/**
 * Fans every call out to both backends, always Zaltavia first, then Tencent, with the same arguments.
 */
public class AllTransStatic implements IStatic {
    private IStatic zaltaviaStatic = new ZaltaviaStatic();
    private IStatic tencentStatic = new TencentStatic();

    @Override
    public void init() {
        zaltaviaStatic.init();
        tencentStatic.init();
    }

    @Override
    public void submitResume() {
        zaltaviaStatic.submitResume();
        tencentStatic.submitResume();
    }

    @Override
    public void submitPause() {
        zaltaviaStatic.submitPause();
        tencentStatic.submitPause();
    }

    @Override
    public void submitCustomEvent(String eventId, Map<String, String> kvs) {
        zaltaviaStatic.submitCustomEvent(eventId, kvs);
        tencentStatic.submitCustomEvent(eventId, kvs);
    }

    @Override
    public void submitEvent(String eventId) {
        zaltaviaStatic.submitEvent(eventId);
        tencentStatic.submitEvent(eventId);
    }

}
