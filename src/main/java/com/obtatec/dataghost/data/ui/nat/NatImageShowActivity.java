/*
 * Image version of the selection screen: it uses DataType.IMAGE, builds the title and prompt by
 * joining two string resources each, and opens directories in NatImageItemFragment instead of the
 * generic items fragment.
 */
package com.obtatec.dataghost.data.ui.nat;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.ui.component.nat.NatImageItemFragment;

public class NatImageShowActivity extends NatFileShowActivity{
    
    /**
     * Passes only the directory name to the image fragment. Replace plus addToBackStack still lets
     * back return to the directory list.
     */
    @Override
    protected void replaceFragment(String dirName) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        
        NatImageItemFragment imageFragment = new NatImageItemFragment();
        imageFragment.setDirName(dirName);
        
        transaction.replace(R.id.fragment_show, imageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected DataType getDataType() {
        return DataType.IMAGE;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.select) + getString(R.string.photo);
    }

    @Override
    protected String getItemsSelecteText() {
        return getString(R.string.select_image_prompt) + getString(R.string.total_number);
    }
}
