/*
 * Screen that makes this phone a Wi-Fi share point and shows how another phone can connect. Before
 * the layout is set, it closes any hotspot, turns mobile data off, starts a Wi-Fi share and starts
 * a background poller. The poller posts WIFI_AP_STATE_CHANGED five times, once every five seconds.
 * Each message, like reFresh, makes updateStatus read the hotspot state from WifiManager and show
 * either the SSID and address or a starting notice. A bundled web page gets role-specific
 * instructions through a JavaScript call once loaded, and the share is ended in onDestroy.
 */
package com.obtatec.dataghost.share.ui;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.dataghost.BaseActionBarActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.util.AmiApUtil;
import com.obtatec.dataghost.sdk.util.AmiWifiUtil;
import com.obtatec.dataghost.share.managers.ShareManager;
import com.obtatec.dataghost.share.managers.ShareType;
import com.obtatec.dataghost.util.LogUtil;

public class AppLocalShareActivity extends BaseActionBarActivity {

    private TextView statusTv;
    private TextView addressTv;
    private WebView webview;
    private ImageView apStatusIv;
    private WifiManager wifiManager;
    private ShareManager shareManager;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        shareManager = ShareManager.getInstance();
        AmiApUtil.closeAP();
        AmiWifiUtil.setMobileDataStatus(false);
        shareManager.startShare(ShareType.WIFI);
        startListenerApState();
        // Assigned after the poller starts; updateStatus needs wifiManager, and the poller's first
        // message only comes after a five-second sleep.
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
    }

    // Polls the hotspot state a few times so the status view gets refreshed
    private void startListenerApState() {
        new SessionThread(new Runnable() {

            @Override
            public void run() {
                // Five rounds of 5000 ms put the last refresh about 25 seconds after start;
                // hotspot changes after that are not reported by this loop.
                for (int i = 0; i < 5; i++) {
                    try {
                        // Sleeps before dispatching, so the first status update from here arrives
                        // after five seconds.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop goes on and still dispatches this
                        // round.
                        LogUtil.e(e);
                    }
                    ExDispatcher.dispatchMessage(ShareMessage.WIFI_AP_STATE_CHANGED);
                }
            }
        }).start();
    }

    @Override
    protected void getViews() {
        super.getViews();
        statusTv = (TextView) findViewById(R.id.ap_status_tv);
        addressTv = (TextView) findViewById(R.id.ap_aperate_another_phone);
        webview = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        // JavaScript is enabled because setRoleInfo calls setTitle inside the loaded page.
        webSettings.setJavaScriptEnabled(true);
        apStatusIv = (ImageView) findViewById(R.id.ap_icon);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Called after loading because setTitle is defined by the page, which must be
                // loaded before it can be invoked.
                setRoleInfo();
            }
        });
        webview.loadUrl(getResources().getString(R.string.appsharehtml_path));
    }

    protected void setRoleInfo() {
        String data = null;
        // The text names the other phone: the NewPhone role gets the old-phone step text, OldPhone
        // gets the new-phone one, and any other role gets the generic text.
        switch (DataGhostEnv.getDataGhostRole()) {
            case NewPhone:
                data = getString(R.string.two_step_on_old_phone);
                break;
            case OldPhone:
                data = getString(R.string.two_step_on_new_phone);
                break;
            default:
                data = getString(R.string.two_step_on_another_phone);
        }
        // Passes the text as a single-quoted JavaScript string argument to the page's setTitle.
        webview.loadUrl("javascript:setTitle('" + data + "')");
    }

    @Override
    public int getTitleId() {
        // Mirrors the cross mapping in setRoleInfo: NewPhone shows the old-phone title and
        // OldPhone the new-phone title.
        switch (DataGhostEnv.getDataGhostRole()) {
            case NewPhone:
                return R.string.app_share_title_old_phone;
            case OldPhone:
                return R.string.app_share_title_new_phone;
            default:
                return R.string.app_share_title_another_phone;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_share_local;
    }

    @Override
    protected void handleMessage(IMessage msg, Object data) {
        if (msg == ShareMessage.WIFI_AP_STATE_CHANGED) {
            updateStatus();
        }
    }

    private void updateStatus() {
        int status = wifiManager.getWifiApState();
        // Any state other than enabled, including enabling, disabled or failed, shows the starting
        // text, clears the address and uses the off icon.
        if (WifiManager.WIFI_AP_STATE_ENABLED == status) {
            statusTv.setText(getString(R.string.start_ap_success));
            // The address line fills the share_local_address format with the SSID and address from
            // ShareManager.
            addressTv.setText(getString(R.string.share_local_address, shareManager.getSsid(), shareManager.getAddress()));
            apStatusIv.setImageResource(R.drawable.wifi_ap_icon);
        } else {
            statusTv.setText(getString(R.string.starting_ap));
            addressTv.setText(null);
            apStatusIv.setImageResource(R.drawable.wifi_ap_icon_off);
        }
    }

    @Override
    protected void reFresh() {
        updateStatus();
    }

    @Override
    protected IMessage[] getIMessages() {
        // Lists the one message that handleMessage acts on; it ignores all others.
        return new IMessage[]{ShareMessage.WIFI_AP_STATE_CHANGED};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the share started in beforeSetContentView.
        shareManager.destroy();
    }

}
