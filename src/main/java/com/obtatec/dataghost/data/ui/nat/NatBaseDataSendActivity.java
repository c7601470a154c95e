/*
 * Abstract base for send screens that handles private-space verification, exit, AP shutdown and
 * connection loss around a subclass-defined startSend. handlePrivateSpace starts the flow. If a
 * password exists, a verify dialog opens the encrypt-space screen with request code 1001.
 * Otherwise the password wait screen opens with 1003. onActivityResult routes OK results by
 * request code. A 1001 result leads to the wait screen when the client has a private space, and to
 * startSend when it does not. A 1002 or 1003 result calls startSend directly. The exit dialog
 * clears the selected data, stops the host and waits for the AP to close. Connection loss sends
 * the user back to the matching entrance screen.
 */
package com.obtatec.dataghost.data.ui.nat;

import amigoui.app.AmigoAlertDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.utils.PrivateSpaceUtil;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.model.ApCloseStatus;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.ui.nat.NatSetPasswordWaitActivity;
import com.obtatec.dataghost.nat.NatBaseActivity;
import com.obtatec.dataghost.ui.nat.NatEntranceActivity;
import com.obtatec.dataghost.ui.nat.NatEntrancePrivateActivity;
import com.obtatec.dataghost.util.DataGhostUtil;

public abstract class NatBaseDataSendActivity extends NatBaseActivity {
    /**
     * Request codes tell onActivityResult which screen returned; 1001 and 1002 mark whether
     * private space is supported, and 1003 marks the wait screen.
     */
    protected static final int SUPPORT_SPACE_VERIFICAT_REQUEST_CODE = 1001;
    protected static final int WAIT_REQUEST_CODE = 1003;
    protected static final int NOT_SUPPORT_SPACE_VERIFICAT_REQUEST_CODE = 1002;
    /**
     * The exit dialog and its builder are created on the first showExitDialog call and reused
     * afterwards.
     */
    protected AmigoAlertDialog mDialog;
    protected AmigoAlertDialog.Builder mDialogBuilder;

    public abstract void startSend();

    public void handlePrivateSpace() {
        // With a stored password, sending waits for verification; without one, it goes straight to
        // the wait screen.
        if (PrivateSpaceUtil.isPasswordExist()) {
            showPrivateDataSupportedDialog();
        } else {
            goToWaitAcitivity();
        }
    }

    /**
     * Resets the shared connection state: the host model becomes AP_CLEARED, the global status
     * becomes Nil and the host info is cleared.
     */
    protected void handleApClosedUI() {
        ModelManager.getHostConnectModel().setConnectStatus(HostConnectStatus.AP_CLEARED);
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.Nil);
        HostConnectManager.getInstance().clearHostInfo();
    }

    protected void handleApClearedUI() {
        // A toast is shown only when the AP did not close normally; the timer is removed and the
        // screen finishes in every case.
        if (ModelManager.getHostConnectModel().getApStatus() != ApCloseStatus.NORMAL_CLOSED) {
            Toast.makeText(this, R.string.ap_closed, Toast.LENGTH_LONG).show();
        }
        removeTimerHandler();
        finish();
    }

    protected void showPrivateDataSupportedDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.verify_password);
        dialog.setMessage(R.string.verify_password_prompt);
        dialog.setPositiveButton(R.string.verify_and_send,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The from-other-app flag is set before the encrypt-space screen is
                        // launched.
                        DataGhostUtil.setFromOtherApp(true);
                        intentToEncryptspace(SUPPORT_SPACE_VERIFICAT_REQUEST_CODE);
                        dialog.dismiss();
                    }
                });
        // Cancel only closes the dialog, so nothing is sent.
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    protected void showPrivateDataNoSupportedDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.private_data);
        dialog.setMessage(R.string.private_data_no_support_prompt);
        dialog.setPositiveButton(R.string.decryption_and_send,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handlePrivateNoSupported();
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    protected void showExitDialog() {
        if (mDialogBuilder == null) {
            mDialogBuilder = new AmigoAlertDialog.Builder(this);
            mDialogBuilder.setTitle(R.string.system_prompt);
            mDialogBuilder.setCancelable(false);
            mDialogBuilder.setMessage(R.string.drop_send_notification);
            mDialogBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming the drop clears the selected items, stops the host and shows a
                    // waiting message until the AP closes.
                    ItemsDataModel.getInstance().clearItemsDatas();
                    HostConnectManager.getInstance().stopHost();
                    showQuitDialog(getString(R.string.waiting_for_ap_closing));
                }
            });
            mDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            mDialog = mDialogBuilder.create();
        }
        mDialog.show();
    }

    protected void handlePrivateNoSupported() {
        DataGhostUtil.setFromOtherApp(true);
        intentToEncryptspace(NOT_SUPPORT_SPACE_VERIFICAT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK are ignored here, so backing out of a launched screen never
        // starts sending.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SUPPORT_SPACE_VERIFICAT_REQUEST_CODE:
                    // After verification, a client with its own private space first goes through
                    // the wait screen (1003), whose OK result then calls startSend.
                    if (PrivateSpaceUtil.isClientHasPrivateSpace()) {
                        goToWaitAcitivity();
                    } else {
                        startSend();
                    }
                    break;
                case NOT_SUPPORT_SPACE_VERIFICAT_REQUEST_CODE:
                case WAIT_REQUEST_CODE:
                    startSend();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    protected void goToWaitAcitivity() {
        Intent intent = new Intent(this, NatSetPasswordWaitActivity.class);
        startActivityForResult(intent, WAIT_REQUEST_CODE);
    }

    protected void handleConnectBreak() {
        // The dialog is shown only when the model no longer reports CONNECTED.
        if(ModelManager.getHostConnectModel().getConnectStatus() != HostConnectStatus.CONNECTED) {
            showConnectBreakDialog();
        }
    }

    private void showConnectBreakDialog() {
        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
        dialog.setTitle(R.string.connect_exception_prompt);
        dialog.setCancelable(false);
        dialog.setMessage(R.string.send_receive_fail_alert);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The screen finishes, then the private or the normal entrance screen is opened,
                // depending on DataGhostEnv.isFromPrivate.
                finish();
                Intent intent;
                if(DataGhostEnv.isFromPrivate()){
                    intent = new Intent(NatBaseDataSendActivity.this, NatEntrancePrivateActivity.class);
                }else{
                    intent = new Intent(NatBaseDataSendActivity.this, NatEntranceActivity.class);
                }
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
