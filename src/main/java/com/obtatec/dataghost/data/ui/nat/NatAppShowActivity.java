/*
 * Specializes the file-selection screen for apps: it sets the layout, the APP data type and the
 * title texts, and it hosts an app item fragment. It also shows a warning when root permission is
 * missing. Confirming waits for app sizes to be computed. If apps are selected and
 * DataPrepareManager reports the size pass incomplete, a progress dialog is shown instead.
 * LOAD_SIZE_COMPELETED cancels the dialog and re-runs handleConfirmBtnClick, which by then reaches
 * the superclass. ITEMS_SELECTED_CHANGE keeps the selected-app count that drives this choice.
 */
package com.obtatec.dataghost.data.ui.nat;

import amigoui.app.AmigoProgressDialog;
import amigoui.widget.AmigoTextView;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.mgr.DataPrepareManager;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.msg.SelectDataMessageInfo;
import com.obtatec.dataghost.data.ui.component.nat.NatAppItemFragment;
import com.obtatec.dataghost.data.ui.component.nat.NatItemsFragment;
import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.util.LogUtil;

public class NatAppShowActivity extends NatFileShowActivity {

    private AmigoProgressDialog mProgressDialog = null;

    /**
     * Holds the count from the latest ITEMS_SELECTED_CHANGE; while it is 0, confirm goes straight
     * to the superclass.
     */
    private int mSelectAppCount = 0;

    protected void setContent() {
        super.setContent();
        ImageView rootImage = (ImageView) findViewById(R.id.root_status_image);
        AmigoTextView rootTips = (AmigoTextView) findViewById(R.id.root_tips_tv);
        // Without root, the root status image and tip are replaced by warning versions.
        if(!CommandOperations.hasRootPermission()) {
            rootImage.setImageResource(R.drawable.root_warn);
            rootTips.setText(R.string.app_no_root_tips);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.nat_activity_app_select;
    }

    @Override
    protected DataType getDataType() {
        return DataType.APP;
    }

    protected String getActionBarTitle() {
        return getString(R.string.select) + getString(R.string.app);
    }

    protected String getItemsSelecteText() {
        return getString(R.string.select_app_prompt) + getString(R.string.total_number);
    }

    @Override
    protected void addFragment() {
        LogUtil.i("addFragment---------");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        NatItemsFragment fragment = new NatAppItemFragment();
        // The fragment receives its data type and directory name before it is added, so they are
        // set when it first runs.
        fragment.setmDataType(getDataType());
        fragment.setDirName("app");
        transaction.add(R.id.fragment_show, fragment);
        transaction.commit();
    }

    @Override
    protected void handleConfirmBtnClick() {
        // For example, with 3 apps selected and sizes still pending, the dialog is shown; once
        // LOAD_SIZE_COMPELETED arrives, cancelProgressDialog calls this again and it proceeds to
        // the superclass.
        if (mSelectAppCount != 0) {
            if (DataPrepareManager.getInstance().isGetAppSizeCompleted()) {
                super.handleConfirmBtnClick();
            } else {
                showProgressDialog();
            }
        } else {
            super.handleConfirmBtnClick();
        }
    }

    @Override
    protected IMessage[] getIMessages() {
        return new IMessage[] {
                DataMessage.ITEMS_SELECTED_CHANGE, DataMessage.ITEMS_DATA_SHOW,
                DataMessage.INIT_DATA_COMPLETE, DataMessage.LOAD_SIZE_COMPELETED,
                DataMessage.ITEMS_SELECTED_CHANGE
        };
    }

    @Override
    protected void handleMessage(IMessage msg, Object info) {
        // The superclass handles every message first; only the size and selection messages are
        // handled here as well.
        super.handleMessage(msg, info);
        if (msg == DataMessage.LOAD_SIZE_COMPELETED) {
            cancelProgressDialog();
        } else if (msg == DataMessage.ITEMS_SELECTED_CHANGE) {
            SelectDataMessageInfo datas = (SelectDataMessageInfo) info;
            // The selected count arrives as a string and is parsed into the field.
            mSelectAppCount = Integer.parseInt(datas.getSelectedCount());
        }
    }

    private void showProgressDialog() {
        // The dialog is created once and reused on later confirms.
        if (mProgressDialog == null) {
            mProgressDialog = new AmigoProgressDialog(this, 7);
            mProgressDialog.setMessage(getString(R.string.calculating));
        }
        mProgressDialog.show();
    }

    private void cancelProgressDialog() {
        // Confirm is re-run only if a dialog was ever created, so a LOAD_SIZE_COMPELETED before
        // any pending confirm does not trigger sending.
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
            handleConfirmBtnClick();
        }
    }
}
