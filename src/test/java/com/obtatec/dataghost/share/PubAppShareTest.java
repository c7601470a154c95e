/*
 * Robolectric tests for the public app-share screens, whose behaviour depends on the global
 * DataGhostEnv role. One test sets the role to OldPhone and checks that the navigation screen's
 * title names the new phone and that the share button starts the local-share screen. The other
 * test sets the role to NewPhone, starts the local-share screen, and checks the hotspot status
 * text, the download address shown and the WebView page. It then fetches the served page, follows
 * its first link to the APK, and checks that destroying the screen stops both the hotspot and the
 * server.
 */
package com.obtatec.dataghost.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.ConnectException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.env.DataGhostEnv.DataGhostRole;
import com.obtatec.dataghost.share.ui.AppLocalShareActivity;
import com.obtatec.dataghost.share.ui.AppShareNaviActivity;

@RunWith(RobolectricTestRunner.class)
public class PubAppShareTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The role is static state shared by all tests, so it is reset after each test to keep one
     * test's role out of the next.
     */
    @After
    public void unassignRole() {
        DataGhostEnv.setDataGhostRole(DataGhostRole.UnAssign);
    }

    @Test
    public void navigationNamesTheOtherPhoneAndOpensTheLocalShare() {
        DataGhostEnv.setDataGhostRole(DataGhostRole.OldPhone);
        AppShareNaviActivity a = Robolectric.buildActivity(AppShareNaviActivity.class).setup().get();
        assertEquals(a.getString(R.string.app_share_title_new_phone), text(a, R.id.action_bar_title));
        assertEquals(Html.fromHtml(a.getString(R.string.share_net_prompt3)).toString(), text(a, R.id.net_prompt3_tv));
        a.findViewById(R.id.share_local_bt).performClick();
        assertEquals(AppLocalShareActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void localShareServesPageAndApkShowsSuccessAndLeavingStopsBoth() throws Exception {
        ShareClient.setUp();
        // The role must be set before the activity is built, because the screen reads it while it
        // is created.
        DataGhostEnv.setDataGhostRole(DataGhostRole.NewPhone);
        ActivityController<AppLocalShareActivity> controller =
                Robolectric.buildActivity(AppLocalShareActivity.class).setup();
        AppLocalShareActivity a = controller.get();
        assertEquals(a.getString(R.string.start_ap_success), text(a, R.id.ap_status_tv));
        ShareClient.assertShownAddressGivesTheApk(a, text(a, R.id.ap_aperate_another_phone));
        WebView web = (WebView) a.findViewById(R.id.webview);
        assertEquals(a.getString(R.string.appsharehtml_path), shadowOf(web).getLastLoadedUrl());
        // Robolectric does not call page callbacks itself, so onPageFinished is called by hand,
        // and the client then loads a javascript: URL that sets the page title.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:setTitle('" + a.getString(R.string.two_step_on_old_phone) + "')",
                shadowOf(web).getLastLoadedUrl());

        String page = new String(ShareClient.get("/"), "UTF-8");
        // Takes the first href value from the served page. It is treated as a path relative to the
        // root, so "app.apk" is fetched as "/app.apk".
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        // The installed APK is the file at sourceDir, and the served bytes must match it exactly.
        File apk = new File(RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), ShareClient.get("/" + link.group(1)));

        // Destroying the activity must disable the hotspot and close the server, so the next
        // request fails with ConnectException.
        controller.pause().stop().destroy();
        WifiManager wifi = (WifiManager) a.getSystemService(Context.WIFI_SERVICE);
        assertEquals(WifiManager.WIFI_AP_STATE_DISABLED, wifi.getWifiApState());
        try {
            ShareClient.get("/");
            fail("the server still answers");
        } catch (ConnectException expected) {
        }
    }
}
