/*
 * Robolectric tests for the NAT app-share screens. The first test checks that the navigation
 * screen shows the instructions for the caller named in the "Activity_From" extra and starts the
 * local-share screen. The second test runs the local-share screen against the shadow Wi-Fi and
 * telephony services. It checks that the screen restarts the hotspot, turns mobile data off,
 * serves the APK at the address it shows, follows hotspot drops and returns, and on destroy stops
 * both the hotspot and the HTTP server.
 */
package com.obtatec.dataghost.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.share.ui.ShareMessage;
import com.obtatec.dataghost.share.ui.nat.NatAppLocalShareActivity;
import com.obtatec.dataghost.share.ui.nat.NatAppShareNaviActivity;

@RunWith(RobolectricTestRunner.class)
public class NatAppShareTest {

    /**
     * setup() drives the activity through create, start and resume, so its views are ready for the
     * assertions.
     */
    private NatAppShareNaviActivity navi(String from) {
        return Robolectric.buildActivity(NatAppShareNaviActivity.class,
                new Intent().putExtra("Activity_From", from)).setup().get();
    }

    @Test
    public void navigationShowsTheCallersInstructionsAndOpensTheLocalShare() {
        // "Android" hides the iOS section and shows the Android one.
        NatAppShareNaviActivity android = navi("Android");
        assertEquals(View.GONE, android.findViewById(R.id.share_app_ios).getVisibility());
        assertEquals(View.VISIBLE, android.findViewById(R.id.share_app_android).getVisibility());
        // "Ios" hides the Android section and leaves the bottom area INVISIBLE, so it still takes
        // up space, unlike GONE.
        NatAppShareNaviActivity ios = navi("Ios");
        assertEquals(View.GONE, ios.findViewById(R.id.share_app_android).getVisibility());
        assertEquals(View.INVISIBLE, ios.findViewById(R.id.share_app_bottom).getVisibility());
        // "About" shows both sections.
        NatAppShareNaviActivity about = navi("About");
        assertEquals(View.VISIBLE, about.findViewById(R.id.share_app_ios).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.share_app_android).getVisibility());
        // both prompts, each once
        assertEquals(Html.fromHtml(about.getString(R.string.share_local_prompt2)).toString(),
                ((TextView) about.findViewById(R.id.local_prompt2_tv)).getText().toString());
        // The expected text goes through Html.fromHtml because the view shows the string resource
        // as rendered HTML, not as raw markup.
        assertEquals(Html.fromHtml(about.getString(R.string.share_net_prompt3)).toString(),
                ((TextView) about.findViewById(R.id.net_prompt3_tv)).getText().toString());

        // The click starts an intent that Robolectric records instead of launching, and
        // getNextStartedActivity returns it.
        about.findViewById(R.id.share_local_bt).performClick();
        assertEquals(NatAppLocalShareActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Dispatching alone only queues the work on the main looper, so idle() is needed for the
     * screen to react before the assertions.
     */
    private static void poll() {
        // what the screen's poller sends every 5 s
        ExDispatcher.dispatchMessage(ShareMessage.WIFI_AP_STATE_CHANGED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void localShareServesPageAndApkShowsSuccessAndLeavingStopsBoth() throws Exception {
        // Chooses the server port before the activity starts its server.
        ShareClient.setUp();
        // the wait screen's hotspot is up and mobile data on
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Starting the hotspot and turning data on before the screen opens makes it go through the
        // close-and-reopen path.
        wifi.startSoftAp(null);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDataEnabled(true);
        // Clears the broadcasts sent so far, so the list below holds only those the activity
        // sends.
        shadowOf(app).clearBroadcastIntents();

        ActivityController<NatAppLocalShareActivity> controller =
                Robolectric.buildActivity(NatAppLocalShareActivity.class).setup();
        NatAppLocalShareActivity a = controller.get();
        // closed (10, 11), then opened again for the share (12, 13)
        List<Integer> states = new ArrayList<Integer>();
        // Only hotspot-state broadcasts are kept. The -1 default records a broadcast that has no
        // state extra; the values 10 to 13 are WifiManager's WIFI_AP_STATE_DISABLING, DISABLED,
        // ENABLING and ENABLED.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {
                states.add(intent.getIntExtra("wifi_state", -1));
            }
        }
        assertEquals(Arrays.asList(10, 11, 12, 13), states);
        // The screen turns mobile data off while it shares.
        assertFalse(phone.isDataEnabled());
        assertNotNull(a.findViewById(R.id.ap_open_success_bottom));

        ShareClient.assertShownAddressGivesTheApk(a,
                ((TextView) a.findViewById(R.id.ap_aperate_another_phone)).getText().toString());

        // the hotspot drops and comes back: the screen follows both ways
        wifi.stopSoftAp();
        // After the hotspot stops, the success view is removed and the Wi-Fi image takes its
        // place.
        poll();
        assertNull(a.findViewById(R.id.ap_open_success_bottom));
        assertNotNull(a.findViewById(R.id.ap_open_wifi_image));
        wifi.startSoftAp(null);
        poll();
        assertNotNull(a.findViewById(R.id.ap_open_success_bottom));

        // Destroying the activity must stop the hotspot and close the server, so a new request is
        // refused with ConnectException.
        controller.pause().stop().destroy();
        assertEquals(WifiManager.WIFI_AP_STATE_DISABLED, wifi.getWifiApState());
        try {
            ShareClient.get("/");
            fail("the server still answers");
        } catch (ConnectException expected) {
        }
    }
}
