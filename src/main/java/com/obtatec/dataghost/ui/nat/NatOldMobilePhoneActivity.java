/*
 * Offers two actions on the old-phone screen: sending data, which needs permission to write system
 * settings first, and opening the eraser screen. It reuses the nat_new_mobile_phone layout and
 * restyles and relabels both of its buttons in getViews, so setListeners depends on getViews
 * having filled the button fields first. When the permission request comes back, onActivityResult
 * resumes the same send path the button would have taken.
 */
package com.obtatec.dataghost.ui.nat;

import amigoui.widget.AmigoButton;

import android.content.Intent;
import android.view.View;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.eraser.ui.nat.NatErMainActivity;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.statics.StaticCreator;

public class NatOldMobilePhoneActivity extends NatBasePhoneActivity {

    private AmigoButton mSendDataToAndroidButton;
    private AmigoButton mClearDataCompleteButton;
    
    @Override
    protected int getContentView() {
        return R.layout.nat_new_mobile_phone;
    }

    protected void getViews() {
        // The field names follow the new role while the ids are those of the reused layout, so
        // receive_android_data becomes the send button and receive_apple_data the clear button.
        mSendDataToAndroidButton = (AmigoButton) findViewById(R.id.receive_android_data);
        mClearDataCompleteButton = (AmigoButton) findViewById(R.id.receive_apple_data);
        mSendDataToAndroidButton.setBackgroundResource(R.drawable.button_orange_selector);
        mClearDataCompleteButton.setBackgroundResource(R.drawable.button_red_selector);
        mSendDataToAndroidButton.setText(R.string.send_data_to_android);
        mClearDataCompleteButton.setText(R.string.clear_data);
    }

    protected void setListeners() {
        mSendDataToAndroidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without write-settings permission the send does not start; the user is asked to
                // grant it, and onActivityResult continues from there.
                if (!isCanWriteSettings()) {
                    showWriteSettingsDialog();
                } else {
                    handleOldPhone(SDKConfig.SdkType.AMI);
                }
            }
        });
        
        mClearDataCompleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs a statistics event before leaving for the eraser.
                StaticCreator.getStaticImpl().submitEvent("clearClick");
                // The action names the eraser; the class picks this family's eraser screen.
                startActivity(new Intent("com.obtatec.dataghost.eraser.ErMain").setClass(NatOldMobilePhoneActivity.this, NatErMainActivity.class));
            }
        });
    }

    public int getTitleId() {
        return R.string.i_am_old_mobile;
    }

    @Override
    protected void onActivityResult(int requestCode) {
        // 200: returned from the write-settings permission request; goes on only if it was granted
        if(requestCode == 200 && isCanWriteSettings()){
            handleOldPhone(SDKConfig.SdkType.AMI);
        }
    }

    @Override
    protected void handleMessage(
            IMessage iMessage, Object data) {

    }

    @Override
    protected boolean isPrivateActivity() {
        return false;
    }
}
