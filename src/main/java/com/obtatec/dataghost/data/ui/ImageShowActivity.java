/*
 * Photo picker on FileShowActivity's flow, keeping the base layout and the DirectoryFragment start
 * page. Only the items step differs: choosing a directory opens an ImageItemFragment, and the
 * title and prompt use image strings.
 */
package com.obtatec.dataghost.data.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.ui.component.ImageItemFragment;

public class ImageShowActivity extends FileShowActivity {

    @Override
    protected void replaceFragment(String dirName) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ImageItemFragment fragment = new ImageItemFragment();
        fragment.setDirName(dirName);
        transaction.replace(R.id.fragment_show, fragment);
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
