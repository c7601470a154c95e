/*
 * Gives activities a shared action bar: it finds the back button and title views, sets the title
 * from the subclass's string resource and, by default, finishes the activity when back is clicked.
 */
package com.obtatec.dataghost;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseActionBarActivity extends BaseActivity {
    private TextView mTitle;
    private RelativeLayout mBack;

    @Override
    protected void getViews() {
        // The layout from getContentView must contain both ids, or setText below fails on a null
        // view.
        mBack = (RelativeLayout) findViewById(R.id.action_bar_back);
        mTitle = (TextView) findViewById(R.id.action_bar_title);
        mTitle.setText(getTitleId());
    }

    @Override
    protected void setListeners() {
        mBack.setOnClickListener(getOnBackClickLinstener());
    }

    public View.OnClickListener getOnBackClickLinstener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    public abstract int getTitleId();
}
