/*
 * Static network helpers for the upgrade flow: connectivity checks, the version-check request and
 * ranged package downloads. Both requests build a parameter list and an HttpClient parameter map
 * with a user agent, add a default proxy on WAP connections, and pass them to
 * HttpHelper.executeHttpGet. downloadApk is called by DownloadJob with the current file length and
 * uses Range headers to resume.
 */
package com.obtatec.appupgrade.jar.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.obtatec.appupgrade.common.utils.ApkCreater;
import com.obtatec.appupgrade.jar.config.EnvConfig;
import com.obtatec.appupgrade.jar.config.NetConfig;
import com.obtatec.appupgrade.jar.exception.AppUpgradeException;
import com.obtatec.appupgrade.jar.exception.AppUpgradeNetException;
import com.obtatec.appupgrade.jar.logic.CheckManager;
import com.obtatec.appupgrade.jar.utils.CommonUtils;
import com.obtatec.appupgrade.jar.utils.Log;
import com.obtatec.appupgrade.jar.utils.NetworkUtils;
import com.obtatec.appupgrade.jar.utils.SystemPropertiesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final boolean DEBUG = true;
    /**
     * Upper bound, 8 MB, for a single ranged request over a WAP connection.
     */
    private static final int MAX_REQ_LENGTH = 8 * 1024 * 1024;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network counts as available only when an active network exists and is connected.
        return info != null && info.isConnected();
    }

    public static boolean isWIFIConnection(Context context) {
        boolean wifi = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            int netWorkType = info.getType();
            // WiMAX is grouped with Wi-Fi, and the network must be CONNECTED, not merely
            // connecting.
            if (ConnectivityManager.TYPE_WIFI == netWorkType || ConnectivityManager.TYPE_WIMAX == netWorkType) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    wifi = true;
                }
            }
        }
        return wifi;
    }

    public static String getServerHost() {
        return EnvConfig.isTestEnv() ? "http://test1.appupdate.example" : "http://update.appupdate.example";
    }

    public static HttpEntity checkVersion(Context context, CheckManager.Request request, String clientName) throws AppUpgradeException {
        // This overload always asks for patch support when the other conditions allow it.
        return checkVersion(context, request, clientName, false);
    }

    public static HttpEntity checkVersion(Context context, CheckManager.Request request, String clientName, boolean fullOnly) throws AppUpgradeNetException {
        Log.d(TAG, "checkVersion");
        Context clientContext = CommonUtils.getClientContext(context, clientName);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        assembleNameValuePair("product", clientContext.getPackageName(), params);
        assembleNameValuePair("version", String.valueOf(CommonUtils.getVersionCode(clientContext)), params);
        assembleNameValuePair("displayVersion", CommonUtils.getVersion(clientContext), params);
        String networkType = NetworkUtils.getNetworkType(context);
        if (!TextUtils.isEmpty(networkType)) {
            assembleNameValuePair("nt", networkType, params);
        }
        assembleNameValuePair("imei", SystemPropertiesUtils.getImei(context), params);
        assembleNameValuePair("rom", getRom(), params);
        assembleNameValuePair("model", SystemPropertiesUtils.getModel(), params);
        String platform = SystemPropertiesUtils.getPlatform();
        if (!TextUtils.isEmpty(platform)) {
            assembleNameValuePair("platform", platform, params);
        }
        String channel = request.getChannel();
        if (!TextUtils.isEmpty(channel)) {
            assembleNameValuePair("chan", channel, params);
        }
        // Patch parameters are sent only when the client supports incremental upgrade, fullOnly is
        // false, the request asks for it, and the native library exists.
        if (CommonUtils.isIncUpgradeSupport(clientContext) && !fullOnly && request.isIncUpgrade() && ApkCreater.hasIncSoFile()) {
            assembleNameValuePair("patch", String.valueOf(true), params);
            assembleNameValuePair("diffVer", String.valueOf(1), params);
        }
        // The MD5 of the installed client APK is sent with the request.
        assembleNameValuePair("md5", CommonUtils.getFileMd5(new File(CommonUtils.getClientApkPath(clientContext))), params);
        String url = NetConfig.getCheckUrl();
        Map<String, Object> map = new HashMap<>();
        if (NetworkUtils.isWapConnection(context)) {
            HttpHost proxy = new HttpHost(NetworkUtils.CONNECTION_MOBILE_DEFAULT_HOST, NetworkUtils.CONNECTION_MOBILE_DEFAULT_PORT);
            map.put("http.route.default-proxy", proxy);
        }
        map.put("http.useragent", CommonUtils.getUaString(SystemPropertiesUtils.getImei(context)));
        return HttpHelper.executeHttpGet(url, params, false, map, null);
    }

    public static HttpEntity downloadApk(Context context, String requestUrl, int curlen, int fileSize) throws AppUpgradeNetException {
        Log.d(TAG, "downloadApk curlen = " + curlen + "  fileSize = " + fileSize);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Map<String, Object> map = new HashMap<>();
        map.put("http.useragent", CommonUtils.getUaString(SystemPropertiesUtils.getImei(context)));
        Map<String, String> requestHead = new HashMap<>();
        if (NetworkUtils.isWapConnection(context)) {
            Log.d(TAG, "wap download!");
            HttpHost proxy = new HttpHost(NetworkUtils.CONNECTION_MOBILE_DEFAULT_HOST, NetworkUtils.CONNECTION_MOBILE_DEFAULT_PORT);
            map.put("http.route.default-proxy", proxy);
            //前8M请求
            int rangeEnd = (curlen + MAX_REQ_LENGTH) > fileSize ? fileSize : (curlen + MAX_REQ_LENGTH);
            requestHead.put("Range", "bytes=" + curlen + "-" + rangeEnd);
        } else {
            Log.d(TAG, "-------wifi download!");
            //断点请求
            if (curlen != 0) {
                requestHead.put("Range", "bytes=" + curlen + "-");
            }
        }
        return HttpHelper.executeHttpGet(requestUrl, params, false, map, requestHead);
    }

    private static String getRom() {
        String romVn = SystemPropertiesUtils.getRomVersion();
        String regex = "\\d";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(romVn);
        // Drops any prefix before the first digit, so "V5.1" becomes "5.1"; with no digit the
        // whole string is returned.
        int index = 0;
        if (matcher.find()) {
            if (!"".equals(matcher.group())) {
                index = matcher.start();
            }
        }
        return romVn.substring(index);
    }

    private static void assembleNameValuePair(String key, String value, List<NameValuePair> params) {
        // Null values are skipped, so for example a null IMEI leaves that parameter out entirely.
        if (value != null) {
            params.add(new BasicNameValuePair(key, value));
        }
    }

    /**
     * Fire-and-forget GET with the same user agent and proxy handling; every exception is printed
     * and swallowed.
     */
    public static void sendHttpRequest(String url, Context context) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            Map<String, Object> map = new HashMap<>();
            map.put("http.useragent", CommonUtils.getUaString(SystemPropertiesUtils.getImei(context)));
            if (NetworkUtils.isWapConnection(context)) {
                HttpHost proxy = new HttpHost(NetworkUtils.CONNECTION_MOBILE_DEFAULT_HOST, NetworkUtils.CONNECTION_MOBILE_DEFAULT_PORT);
                map.put("http.route.default-proxy", proxy);
            }
            HttpEntity httpEntity = HttpHelper.executeHttpGet(url, params, false, map, null);
            Log.d(TAG, "sendHttpRequest() result = " + httpEntity.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
