/*
 * Screen for choosing installed apps, built on FileShowActivity's flow with its own layout and the
 * APP data type. Unlike the base, it skips the directory list: once INIT_DATA_COMPLETE is handled
 * it adds an AppItemFragment for the "app" directory directly. It also shows a warning when
 * CommandOperations.hasRootPermission reports no root access.
 */
package com.obtatec.dataghost.data.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.ui.component.AppItemFragment;
import com.obtatec.dataghost.data.ui.component.ItemsFragment;
import com.obtatec.dataghost.data.utils.CommandOperations;

public class AppShowActivity extends FileShowActivity {
    @Override
    protected void setContent() {
        // super.setContent sets the title and prompt first. The root check changes the icon and
        // tip only when root is missing; otherwise the layout's defaults stay.
        super.setContent();
        ImageView rootStatusImage = (ImageView) findViewById(R.id.root_status_image);
        TextView rootTipsTv = (TextView) findViewById(R.id.root_tips_tv);
        if (!CommandOperations.hasRootPermission()) {
            rootStatusImage.setImageResource(R.drawable.root_warn);
            rootTipsTv.setText(R.string.app_no_root_tips);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_app_select;
    }

    @Override
    protected DataType getDataType() {
        return DataType.APP;
    }

    @Override
    protected void addFragment() {
        // No back-stack entry is added, so back, cancel and confirm close the screen instead of
        // returning to a directory list.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ItemsFragment itemsFragment = new AppItemFragment();
        itemsFragment.setmDataType(getDataType());
        itemsFragment.setDirName("app");
        transaction.add(R.id.fragment_show, itemsFragment);
        transaction.commit();
    }

    @Override
    protected String getActionBarTitle() {
        // The title and prompt are built by joining two string resources.
        return getString(R.string.select) + getString(R.string.app);
    }

    @Override
    protected String getItemsSelecteText() {
        return getString(R.string.select_app_prompt) + getString(R.string.total_number);
    }

}
