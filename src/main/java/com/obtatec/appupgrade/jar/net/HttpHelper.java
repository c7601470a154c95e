/*
 * Builds a GET URL from a base and encoded parameters and can rewrite the upgrade server host. It
 * opens an HttpURLConnection with an optional proxy, user agent and extra headers, then wraps the
 * open response stream in an Apache BasicHttpEntity. The caller owns the returned entity and must
 * close its stream, for example through Job.consume, because here the connection is disconnected
 * only on failure. Any IOException, or a status of 400 or more, becomes an AppUpgradeNetException.
 */
package com.obtatec.appupgrade.jar.net;

import com.obtatec.appupgrade.jar.config.NetConfig;
import com.obtatec.appupgrade.jar.exception.AppUpgradeNetException;
import com.obtatec.appupgrade.jar.utils.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.entity.BasicHttpEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * HTTP GET，返回未读取的响应实体（流）。系统属性 appupgrade.host（如 http://127.0.0.1:8080）
 * 设定时，升级服务器的主机名改指该地址。
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";

    /**
     * @param flag 未用
     * @param httpParams "http.useragent" 与 "http.route.default-proxy"（HttpHost）
     * @param headers 请求头，如 Range
     */
    static HttpEntity executeHttpGet(String url, List<NameValuePair> params, boolean flag,
            Map<String, Object> httpParams, Map<String, String> headers) throws AppUpgradeNetException {
        // The query suffix is computed against the original url. A redirect only swaps the host
        // prefix, so an existing '?' is kept in either case.
        String fullUrl = redirect(url) + query(url, params);
        Log.d(TAG, "GET " + fullUrl);
        HttpURLConnection conn = null;
        try {
            // Without an HttpHost entry the connection goes direct and ignores any system proxy
            // settings.
            Proxy proxy = Proxy.NO_PROXY;
            Object host = httpParams == null ? null : httpParams.get("http.route.default-proxy");
            if (host instanceof HttpHost) {
                HttpHost h = (HttpHost) host;
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(h.getHostName(), h.getPort()));
            }
            conn = (HttpURLConnection) new URL(fullUrl).openConnection(proxy);
            conn.setConnectTimeout(NetConfig.CONNECTION_TIME_OUT);
            conn.setReadTimeout(NetConfig.SO_TIME_OUT);
            Object ua = httpParams == null ? null : httpParams.get("http.useragent");
            if (ua != null) {
                conn.setRequestProperty("User-Agent", ua.toString());
            }
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // getResponseCode sends the request, and only codes of 400 or above are rejected here.
            int code = conn.getResponseCode();
            if (code >= 400) {
                conn.disconnect();
                throw new AppUpgradeNetException("http " + code + " " + fullUrl);
            }
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(conn.getInputStream());
            // getContentLength gives -1 when the server sends no length, and the entity keeps that
            // -1.
            entity.setContentLength(conn.getContentLength());
            entity.setContentType(conn.getContentType());
            entity.setContentEncoding(conn.getContentEncoding());
            return entity;
        } catch (IOException e) {
            if (conn != null) {
                conn.disconnect();
            }
            throw new AppUpgradeNetException(e.toString());
        }
    }

    private static String redirect(String url) {
        String host = System.getProperty("appupgrade.host");
        if (host != null) {
            for (String name : new String[] {NetConfig.NORMAL_HOST, NetConfig.TEST_HOST, HttpUtils.getServerHost()}) {
                if (url.startsWith(name)) {
                    return host + url.substring(name.length());
                }
            }
        }
        return url;
    }

    /**
     * Returns the text to append and starts it with '?' or '&' only when url does not already end
     * with one of them. For example, url a?x=1 with k=v gives &k=v, and url a? gives k=v. Names
     * and values are UTF-8 form-encoded, so a space becomes +.
     */
    private static String query(String url, List<NameValuePair> params) throws AppUpgradeNetException {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (!url.endsWith("?") && !url.endsWith("&")) {
            sb.append(url.contains("?") ? '&' : '?');
        }
        try {
            for (int i = 0; i < params.size(); i++) {
                NameValuePair p = params.get(i);
                sb.append(i == 0 ? "" : "&").append(URLEncoder.encode(p.getName(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new AppUpgradeNetException(e.toString());
        }
        return sb.toString();
    }
}
