/*
 * Own-app version of the selection screen, using DataType.OWNAPP. It skips the directory list and
 * shows NatOwnAppItemFragment straight away under the fixed directory name "ownapp". Besides the
 * base item loading, prepareData also asks OwnAppManager to prepare its service binding.
 */
package com.obtatec.dataghost.data.ui.nat;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.ownApp.manager.OwnAppManager;
import com.obtatec.dataghost.data.ui.component.nat.NatOwnAppItemFragment;

public class NatOwnAppShowActivity extends NatFileShowActivity {

    @Override
    protected void prepareData() {
        super.prepareData();
        // Runs after super.prepareData, so the items task has already started when the binding is
        // prepared.
        OwnAppManager.getInstance().prepareBindService();
    }
    
    @Override
    protected void addFragment() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        NatOwnAppItemFragment itemsFragment = new NatOwnAppItemFragment();
        itemsFragment.setmDataType(getDataType());
        itemsFragment.setDirName("ownapp");
        // Added without a back stack entry, so back leaves the activity directly.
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
