/*
 * Runs a local Wi‑Fi hotspot share and shows either a "connecting" animation or a success panel
 * with the hotspot SSID and address. beforeSetContentView closes any open hotspot, turns mobile
 * data off, starts a ShareType.WIFI share and starts a background poll. The poll dispatches
 * WIFI_AP_STATE_CHANGED messages, and the activity receives them because getIMessages lists that
 * message. handleMessage and reFresh both call updateStatus, which needs wifiManager from
 * beforeSetContentView and the layouts and animation from getViews. onDestroy calls
 * ShareManager.destroy to pair with the startShare call made at creation.
 */
package com.obtatec.dataghost.share.ui.nat;

import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.nat.NatBaseActivity;
import com.obtatec.dataghost.sdk.util.AmiApUtil;
import com.obtatec.dataghost.sdk.util.AmiWifiUtil;
import com.obtatec.dataghost.share.managers.ShareManager;
import com.obtatec.dataghost.share.managers.ShareType;
import com.obtatec.dataghost.share.ui.ShareMessage;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.util.LogUtil;

public class NatAppLocalShareActivity extends NatBaseActivity {
    private ShareManager shareManager;
    private WifiManager wifiManager;

    private RelativeLayout local_Layout;
    private LinearLayout local_successLayout;
    private LinearLayout local_dimLayout;
    private ImageView connectingImage;
    private AnimationDrawable animationConnect;
    private boolean isPlay = false;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        shareManager = ShareManager.getInstance();
        AmiApUtil.closeAP();
        AmiWifiUtil.setMobileDataStatus(false);
        shareManager.startShare(ShareType.WIFI);

        // The poll can start before wifiManager is assigned on the next line because its first
        // dispatch only comes after a 5‑second sleep.
        startListenerApState();
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        StaticCreator.getStaticImpl().submitEvent("zeroTrafficPage");
    }

    // Polls the hotspot state a few times by posting state-change messages
    private void startListenerApState() {
        new SessionThread(new Runnable() {
            @Override
            public void run() {
                // Five rounds of 5000 ms give dispatches at about 5, 10, 15, 20 and 25 seconds,
                // after which the thread ends and only reFresh triggers further checks.
                for (int i = 0; i < 5; i++) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, so that round still goes on to dispatch its
                        // message.
                        LogUtil.e(e);
                    }
                    ExDispatcher.dispatchMessage(ShareMessage.WIFI_AP_STATE_CHANGED);
                }
            }
        }).start();
    }

    @Override
    protected void getViews() {
        local_Layout = (RelativeLayout) findViewById(R.id.nat_activ_share_local_layout);
        // The connecting layout is inflated once and kept in a field, so updateStatus can re‑add
        // the same view whenever the hotspot is not enabled.
        local_dimLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.nat_activity_share_local_starting, null);
        connectingImage = (ImageView) local_dimLayout.findViewById(R.id.ap_open_wifi_image);
        connectingImage.setImageResource(R.anim.natlocalshare_connecting);
        // The cast holds only while R.anim.natlocalshare_connecting is a frame animation, which
        // the ImageView exposes as an AnimationDrawable.
        animationConnect = (AnimationDrawable) connectingImage.getDrawable();
        animationConnect.start();
        local_Layout.addView(local_dimLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int getTitleId() {
        return R.string.m2017_app_share_title;
    }

    @Override
    protected int getContentView() {
        return R.layout.nat_activity_share_local;
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void handleMessage(IMessage msg, Object data) {
        if (msg == ShareMessage.WIFI_AP_STATE_CHANGED) {
            updateStatus();
        }
    }

    private void updateStatus() {
        int apState = wifiManager.getWifiApState();
        if (WifiManager.WIFI_AP_STATE_ENABLED == apState) {
            // Stopping the frame animation on every enabled poll is also what lets the else branch
            // later detect that the success panel is showing.
            animationConnect.stop();
            // isPlay keeps repeated "enabled" polls from re-inflating the success layout and
            // replaying its animation.
            if (!isPlay) {
                // Clearing the container first means only the success panel is shown, never
                // stacked over the connecting layout.
                local_Layout.removeAllViews();
                local_successLayout = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.nat_activity_share_lacal_success, null);
                ((TextView) local_successLayout.findViewById(R.id.ap_aperate_another_phone)).setText(
                        getString(R.string.share_local_address, shareManager.getSsid(), shareManager.getAddress()));
                LinearLayout successBottomLayout = (LinearLayout) local_successLayout
                        .findViewById(R.id.ap_open_success_bottom);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.natlocalshare_success);
                successBottomLayout.startAnimation(animation);
                isPlay = true;
                local_Layout.addView(local_successLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        } else {
            // isRunning acts as the "connecting view shown" flag. After enabled → disabled, the
            // animation is stopped, so the views are swapped back and isPlay is reset. A further
            // disabled poll finds it running and leaves the views alone.
            if (!animationConnect.isRunning()) {
                isPlay = false;
                local_Layout.removeAllViews();
                animationConnect.start();
                local_Layout.addView(local_dimLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    protected void reFresh() {
        updateStatus();
    }

    @Override
    protected IMessage[] getIMessages() {
        return new IMessage[] { ShareMessage.WIFI_AP_STATE_CHANGED };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareManager.destroy();

    }
}
