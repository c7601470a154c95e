package com.zaltavia.statistics.util;

import com.zaltavia.statistics.core.listener.HttpResponseHandler;

import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Sends a request and hands the answer to the handler before returning. The system property
 * "zaltavia.stats.server" (e.g. http://127.0.0.1:8080) sends every request to that server
 * instead of the host in its URL.
 */
public class HttpUtils {
    public static final String SERVER_PROPERTY = "zaltavia.stats.server";
    private static final int TIMEOUT = 15 * 1000;

    public static void execute(HttpUriRequest request, HttpResponseHandler handler) {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
                .setSocketTimeout(TIMEOUT).build();
        // plain http only: the code's servers are http
        Registry<ConnectionSocketFactory> http = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
        CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config)
                .setConnectionManager(new BasicHttpClientConnectionManager(http))
                .setUserAgent(Utils.getUserAgent(Utils.getImei())).build();
        try {
            String server = System.getProperty(SERVER_PROPERTY);
            HttpHost target = server != null ? HttpHost.create(server)
                    : URIUtils.extractHost(request.getURI());
            CloseableHttpResponse response;
            try {
                response = client.execute(target, request);
            } catch (Exception e) {
                handler.onFailure(e);
                return;
            }
            try {
                handler.onSuccess(response);
            } finally {
                Utils.closeQuietly(response);
            }
        } finally {
            Utils.closeQuietly(client);
        }
    }
}
