/*
 * Provides a base for screens that start a phone-to-phone transfer or ask for the system
 * write-settings permission. handleOldPhone and handleNewPhone both set the role, start a new
 * session, turn sound on and open the next screen. The old phone then starts a host for the chosen
 * SDK type, while the new phone inits the host manager with AMI and starts a client. The
 * write-settings dialog sends the user to the system page and reports back through
 * onActivityResult(int). Destroying the screen destroys the SDK.
 */
package com.obtatec.dataghost.ui.nat;

import amigoui.app.AmigoAlertDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.BasicSDKManager;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.SDKConfig;
import com.obtatec.dataghost.exchange.ui.nat.NatFindPhonesActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatWaitPhonesActivity;
import com.obtatec.dataghost.ios.ui.NatIosWaitPhonesActivity;
import com.obtatec.dataghost.nat.NatBaseActivity;
import com.obtatec.dataghost.sdk.util.AmiCommonUtil;

public abstract class NatBasePhoneActivity extends NatBaseActivity {
    protected static final int DIALOG_TYPE_ACCESS_AP = 1;
    protected static final int DIALOG_TYPE_ACCESS_WIFI = 2;
    protected static final int DIALOG_TYPE_ERASE_DATA = 3;

    public void handleOldPhone (SDKConfig.SdkType sdkType) {
        DataGhostEnv.setDataGhostRole(DataGhostEnv.DataGhostRole.OldPhone);
        AmiCommonUtil.increaseSession();
        DataGhostApp.getSoundManager().setNeedPlay(true);
        // Only the IOS type gets the iOS wait screen; every other type uses the common one.
        if (sdkType == SDKConfig.SdkType.IOS) {
            startActivity(new Intent(NatBasePhoneActivity.this, NatIosWaitPhonesActivity.class));
        } else {
            startActivity(new Intent(NatBasePhoneActivity.this, NatWaitPhonesActivity.class));
        }
        HostConnectManager.getInstance().init(sdkType);
        HostConnectManager.getInstance().startHost();
    }

    public void handleNewPhone () {
        DataGhostEnv.setDataGhostRole(DataGhostEnv.DataGhostRole.NewPhone);
        AmiCommonUtil.increaseSession();
        startActivity(new Intent(NatBasePhoneActivity.this, NatFindPhonesActivity.class));
        DataGhostApp.getSoundManager().setNeedPlay(true);
        // The new phone also inits the host manager, always with AMI, before it starts the client.
        HostConnectManager.getInstance().init(SDKConfig.SdkType.AMI);
        ClientConnectManager.getInstance().startClient();
    }

    protected void showWriteSettingsDialog () {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this, 3);
        // The dialog has only a positive button and cannot be cancelled, so the only way to close
        // it is to go to settings.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.write_setting_prompt_title);
        dialog.setMessage(R.string.write_setting_prompt_message);
        dialog.setPositiveButton(R.string.setting_go, new DialogInterface.OnClickListener() {

            @Override
            public void onClick (DialogInterface dialog, int which) {
                startWriteSettings();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public boolean isCanWriteSettings () {
        try {
            // Throwable is caught as well, which covers errors such as a missing method and not
            // only exceptions.
            return Settings.System.canWrite(this);
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        // Older systems without this API are treated as writable
        return true;
    }

    private void startWriteSettings () {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        // Request code 200 comes back through onActivityResult below.
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Only the request code reaches subclasses; the result code and data are dropped, so a
        // subclass must re-check with isCanWriteSettings.
        onActivityResult(requestCode);
    }

    protected void onActivityResult (int requestCode) {
    }

    @Override
    protected boolean isSupportHomeWatcher () {
        return false;
    }
    @Override
    protected boolean isSupportChameleonColor () {
        return true;
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Runs for every subclass screen, so leaving any of them destroys the SDK instance.
        BasicSDKManager.getInstance().destorySDK();
    }
}
