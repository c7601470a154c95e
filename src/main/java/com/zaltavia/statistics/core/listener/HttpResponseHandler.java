package com.zaltavia.statistics.core.listener;

import org.apache.http.HttpResponse;

/**
 * Receives the answer of a request before the connection is released.
 */
public abstract class HttpResponseHandler {

    public abstract void onFailure(Exception exp);

    public abstract void onSuccess(HttpResponse response);
}
