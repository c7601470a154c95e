/*
 * Runs once on its own thread: run gets the app context, update builds the request from the stored
 * versions and posts it, then for each listed file asks isNewer and, when true, download writes
 * the file before its version is recorded. A failure anywhere ends the update and is only logged.
 */
package com.obtatec.dataghost.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Brings the app's config files up to date at start-up: sends the local files' names and versions
 * (ConfigRequestVo, as JSON) to the config server and downloads each file the answer
 * (ConfigResponseVo) names with a newer version. The files live in files/config/, their versions
 * in the SharedPreferences "config_files". The system property "dataghost.config.server"
 * replaces the server's address.
 */
public class UpdateConfigFile extends Thread {
    public static final String SERVER_PROPERTY = "dataghost.config.server";
    private static final String SERVER = "http://config.analytics.example";
    private static final String PATH = "/config/update";
    private static final int TIMEOUT = 15 * 1000;

    @Override
    public void run() {
        Context context = AmiEnv.getContext();
        // Without a context there is nowhere to keep files or versions, so the thread ends at
        // once.
        if (context == null) {
            return;
        }
        try {
            update(context);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private void update(Context context) throws Exception {
        File dir = new File(context.getFilesDir(), "config");
        dir.mkdirs();
        SharedPreferences versions = context.getSharedPreferences("config_files", Context.MODE_PRIVATE);
        ConfigRequestVo request = new ConfigRequestVo();
        request.setMod(Build.MODEL);
        request.setSdid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // Each stored filename and version goes into the request; values are turned into strings
        // because getAll returns them untyped.
        for (Map.Entry<String, ?> entry : versions.getAll().entrySet()) {
            request.addConfig(entry.getKey(), String.valueOf(entry.getValue()));
        }

        // Unknown fields in the answer are skipped rather than failing the parse.
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        HttpURLConnection conn = open(System.getProperty(SERVER_PROPERTY, SERVER) + PATH);
        ConfigResponseVo response;
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            mapper.writeValue(conn.getOutputStream(), request);
            response = mapper.readValue(conn.getInputStream(), ConfigResponseVo.class);
        } finally {
            // Runs even when writing or parsing fails, so the connection is released.
            conn.disconnect();
        }
        LogUtil.i("UpdateConfigFile " + response);

        for (ConfigResponseVo.Configs config : response.configs) {
            if (isNewer(config.serverVersion, versions.getString(config.filename, null))) {
                // Only the last name part becomes the local file, so a server name such as
                // "sub/rules.json" is saved as config/rules.json, while its version is stored
                // under the full name.
                download(config.downloadurl, new File(dir, new File(config.filename).getName()));
                // Recorded only after the download has finished, so an interrupted download is
                // retried on the next run.
                versions.edit().putString(config.filename, config.serverVersion).commit();
            }
        }
    }

    // numbers compare as numbers; anything else is newer when it differs
    private static boolean isNewer(String serverVersion, String localVersion) {
        // Nothing stored for this file counts as out of date.
        if (localVersion == null) {
            return true;
        }
        try {
            // E.g. "12" against "9" is newer numerically, while "1.2" against "1.1" fails to parse
            // and counts as newer only because the strings differ.
            return Long.parseLong(serverVersion) > Long.parseLong(localVersion);
        } catch (NumberFormatException e) {
            return !localVersion.equals(serverVersion);
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static void download(String url, File file) throws Exception {
        HttpURLConnection conn = open(url);
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            conn.disconnect();
        }
    }
}
