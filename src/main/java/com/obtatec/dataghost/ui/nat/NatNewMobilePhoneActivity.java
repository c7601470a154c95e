/*
 * Screen for the receiving phone, where the user picks the sender's platform. An Android sender
 * goes straight to handleNewPhone. An Apple sender first needs permission to write system
 * settings. With it, handleOldPhone runs with the IOS SDK type; without it, a dialog asks for the
 * permission and the choice is taken up again in onActivityResult.
 */
package com.obtatec.dataghost.ui.nat;

import amigoui.widget.AmigoButton;

import android.os.Bundle;
import android.view.View;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.statics.StaticCreator;

public class NatNewMobilePhoneActivity extends NatBasePhoneActivity {

    private AmigoButton mReceiveAndroidButton;
    private AmigoButton mReceiveAppleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticCreator.getStaticImpl().submitEvent("mainPage");
    }

    /**
     * Empty override, so the base class's after-create step does not run on this screen.
     */
    @Override
    protected void processAfterCreate() {
    }

    @Override
    protected int getContentView() {
        return R.layout.nat_new_mobile_phone;
    }

    @Override
    protected void getViews() {
        mReceiveAndroidButton = (AmigoButton) findViewById(R.id.receive_android_data);
        mReceiveAppleButton = (AmigoButton) findViewById(R.id.receive_apple_data);
        // Background and label are set in code rather than taken from the layout.
        mReceiveAndroidButton.setBackgroundResource(R.drawable.button_green_selector);
        mReceiveAppleButton.setBackgroundResource(R.drawable.button_blue_selector);
        mReceiveAndroidButton.setText(R.string.receive_android_data);
        mReceiveAppleButton.setText(R.string.receive_apple_data);
    }

    @Override
    protected void setListeners() {
        mReceiveAndroidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNewPhone();
            }
        });
        mReceiveAppleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apple data is received through handleOldPhone with the IOS SDK type, even though
                // this phone is the receiver.
                if (isCanWriteSettings()) {
                    handleOldPhone(SDKConfig.SdkType.IOS);
                } else {
                    showWriteSettingsDialog();
                }
            }
        });
    }

    @Override
    public int getTitleId() {
        return R.string.i_am_new_mobile;
    }

    @Override
    protected void handleMessage(IMessage iMessage, Object data) {
    }

    @Override
    protected void onActivityResult(int requestCode) {
        // Acts only on request code 200, and only if the settings permission is now granted;
        // otherwise nothing happens and the user must tap again.
        if (requestCode == 200 && isCanWriteSettings()) {
            handleOldPhone(SDKConfig.SdkType.IOS);
        }
    }
    
    @Override
    protected boolean isPrivateActivity() {
        return false;
    }
}
