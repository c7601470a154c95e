package com.obtatec.dataghost.statics;

import java.util.Map;

/**
 * What the screens report to the statistics SDKs.
 */
public interface IStatic {

    void init();

    void submitResume();

    void submitPause();

    void submitCustomEvent(String eventId, Map<String, String> kvs);

    void submitEvent(String eventId);
}
