/*
 * Runs UpdateConfigFile against a local ConfigFileServer. The versions stored in the config_files
 * preferences go up in the request, and each file the server holds as newer comes down into
 * files/config, with its new version stored. Server and local versions are set up as follows:
 * a.json has no local version, b goes from 2 to 3, c is 5 on both sides, and d goes from 9 to 10.
 * So a, b and d are downloaded, and c is not. d.json shows that "10" counts as newer than "9", so
 * versions are not ordered as plain strings.
 */
package com.obtatec.dataghost.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.obtatec.dataghost.sdk.env.AmiEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateConfigFileTest {

    /** The local files' names and versions go up; each file the answer names as newer comes down. */
    @Test
    public void newerConfigFilesAreDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences versions = app.getSharedPreferences("config_files", 0);
        // commit writes the versions at once, before the update thread reads them.
        versions.edit().putString("b.json", "2").putString("c.json", "5").putString("d.json", "9").commit();
        ConfigFileServer server = new ConfigFileServer().put("a.json", "1", "{\"a\":1}")
                .put("b.json", "3", "{\"b\":3}").put("c.json", "5", "{\"c\":5}").put("d.json", "10", "{\"d\":10}")
                .start();
        try {
            AmiEnv.setContext(app);
            UpdateConfigFile update = new UpdateConfigFile();
            // The update runs as its own thread; join waits up to 10 s, and the server is stopped
            // in finally even if something throws.
            update.start();
            update.join(10000);
        } finally {
            server.stop();
        }

        String request = server.requests.get(0);
        // Under Robolectric, the device model is reported as robolectric.
        assertTrue(request.contains("\"mod\":\"robolectric\""));
        assertTrue(request.contains("{\"fname\":\"b.json\",\"cv\":\"2\"}"));
        assertEquals(Arrays.asList("a.json", "b.json", "d.json"), server.downloads);
        assertEquals("{\"b\":3}", new String(Files.readAllBytes(new File(app.getFilesDir(), "config/b.json").toPath()), "UTF-8"));
        assertEquals("3", versions.getString("b.json", null));
        assertEquals("10", versions.getString("d.json", null));
    }
}
