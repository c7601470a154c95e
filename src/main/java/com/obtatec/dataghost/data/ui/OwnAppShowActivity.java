/*
 * Same flow as AppShowActivity, but for the OWNAPP data type, with FileShowActivity's default
 * layout and no root check. Once INIT_DATA_COMPLETE is handled it adds an AppItemFragment for the
 * "ownapp" directory directly, with no directory list.
 */
package com.obtatec.dataghost.data.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.ui.component.AppItemFragment;
import com.obtatec.dataghost.data.ui.component.ItemsFragment;

public class OwnAppShowActivity extends FileShowActivity {

    @Override
    protected void addFragment() {
        // Added with no back-stack entry, so back, cancel and confirm close the activity from this
        // list.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ItemsFragment itemsFragment = new AppItemFragment();
        itemsFragment.setmDataType(getDataType());
        itemsFragment.setDirName("ownapp");
        transaction.add(R.id.fragment_show, itemsFragment);
        transaction.commit();
    }

    @Override
    protected DataType getDataType() {
        return DataType.OWNAPP;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.select) + getString(R.string.app);
    }

    @Override
    protected String getItemsSelecteText() {
        return getString(R.string.select_app_prompt) + getString(R.string.total_number);
    }

}
